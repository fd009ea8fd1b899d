package com.selveno.bdconnector.entity;

/**
 * Body of an HTTP error response; BaseObserver shows its message.
 */
public class ErrResult {
    /**
     * Stays null when nothing fills it, so whoever shows it must expect null.
     */
    public String message;

    public String getMessage() {
        return message;
    }
}
