package com.selveno.bdconnector.entity;

/**
 * The envelope every API call answers with: a status code (200 = success, 401/413 = login needed
 * or expired, 429 = too many requests), a message and the payload.
 */
public class Result<T> {
    /**
     * An Integer, not an int, so an answer without a code leaves it null rather than 0.
     */
    public Integer code;
    public String msg;
    public T data;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
