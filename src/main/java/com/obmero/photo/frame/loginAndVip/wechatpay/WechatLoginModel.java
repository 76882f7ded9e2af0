/*
 * Plain holder of login-response fields, including tokens, lifetime, ids and an error code and
 * message; it has no behaviour.
 */
package com.obmero.photo.frame.loginAndVip.wechatpay;

public class WechatLoginModel {
    public String access_token;
    public int expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
    public String errcode;
    public String errmsg;
}
