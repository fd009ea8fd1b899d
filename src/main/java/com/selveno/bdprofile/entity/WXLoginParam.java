package com.selveno.bdprofile.entity;

import com.selveno.bdbase.entity.WXUser;

/**
 * WeChat login fields handed to the web login page as JSON.
 */
public class WXLoginParam {
    public String openid;
    public String unionid;
    public String nickname;
    public String headimgurl;
    public int sex;

    /**
     * Copies each field once, so later changes to the user are not seen. A null user throws
     * NullPointerException.
     */
    public WXLoginParam(WXUser user) {
        this.openid = user.getOpenid();
        this.unionid = user.getUnionid();
        this.nickname = user.getNickname();
        this.headimgurl = user.getHeadimgurl();
        this.sex = user.getSex();
    }
}
