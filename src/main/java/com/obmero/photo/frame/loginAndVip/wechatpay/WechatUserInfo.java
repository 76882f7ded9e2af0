/*
 * Plain mutable holder of user identity fields plus error code and message strings.
 */
package com.obmero.photo.frame.loginAndVip.wechatpay;

public class WechatUserInfo {

    public String openid;
    public String nickname;
    public String headimgurl;

    /**
     * The error code is kept as text, not as a number.
     */
    public String errcode;
    public String errmsg;
}
