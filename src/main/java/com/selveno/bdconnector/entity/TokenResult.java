package com.selveno.bdconnector.entity;

/**
 * Tokens returned by the login and token-refresh endpoints.
 */
public class TokenResult {
    /**
     * The field names keep the underscored keys of the login and refresh answers.
     */
    public String access_token;
    public String refresh_token;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
