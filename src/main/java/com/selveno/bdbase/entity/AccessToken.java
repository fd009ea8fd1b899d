package com.selveno.bdbase.entity;

/**
 * WeChat sns/oauth2/access_token answer (Gson target of WeChatApi.fetchAccessToken, which nothing
 * calls yet); access_token and openid are what sns/userinfo takes.
 */
public class AccessToken {
    /**
     * No annotations map these fields, so the names must match the JSON keys exactly.
     */
    private String access_token;
    private int expires_in;
    private String refresh_token;
    private String openid;
    private String scope;
    private String unionid;
}
