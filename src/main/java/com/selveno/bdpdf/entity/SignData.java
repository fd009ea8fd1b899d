package com.selveno.bdpdf.entity;

/**
 * The signed-in user's stored signature picture url.
 */
public class SignData {
    /**
     * There is no setter, so only deserialization fills sign, and it is null when the response
     * lacks it.
     */
    private String sign;

    public String getSign() {
        return sign;
    }
}
