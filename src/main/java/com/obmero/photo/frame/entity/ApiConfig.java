/*
 * Keeps the server base address and the relative endpoint paths as string constants. The paths
 * have no leading slash and baseUrl ends with one, so a full address is baseUrl plus a path joined
 * directly.
 */
package com.obmero.photo.frame.entity;

public class ApiConfig {
    public static final String baseUrl = "https://203.0.113.10/m/";
    /**
     * 注册
     */
    public static final String register = "api/doRegister";

    /**
     * 登陆
     */
    public static final String login = "api/dologin";

    /**
     * 修改密码
     */
    public static final String modifyPw = "api/updatePsw";

    /**
     * 注销账号
     */
    public static final String delAccount = "api/delAccount";

    /**
     * 修改会员类型
     */
    public static final String modifyVip = "api/updateVip";

    public static final String queryVipPriceByKey = "api/queryVipPriceByKey";
    public static final String queryConfigByKey = "api/queryConfigByKey";
}
