/*
 * Account record built from the obj part of the login and password-change responses, then handed
 * to UserManager.saveUser. Each field is a plain slot with a getter and setter, and no method
 * checks or converts a value. Dates, VIP days and verification flags stay as strings, so any
 * parsing or comparison happens in the callers. The two activities read only username and isVip.
 * They write only password, and only after a successful call.
 */
package com.obmero.photo.frame.loginAndVip.model;

public class User {
    private String appid;//	应用id
    private String createDate;//	创建时间
    private String email;//	邮箱
    private String emailVerified;//	邮箱是否认证
    private String fromType;//	来源
    private String isOldUser;
    /**
     * LoginActivity treats 0 here as "not VIP" when it decides whether to open the VIP screen
     * after login, so any nonzero value skips that screen.
     */
    private int isVip;//	是否是VIP
    private String loginType;//	登录类型
    private String mobilePhoneNumber;//	手机号码
    private String mobilePhoneNumberVerified;//	手机号码是否验证
    private String nickName;//	昵称
    /**
     * A primitive boolean, so it reads false until something sets it.
     */
    private boolean openVipFaild;//	开通Vip失败
    private String orderNo;//	订单编号
    /**
     * Both activities overwrite this with the PasswordEncrypter output before saving, so the saved
     * copy never holds the typed text. For example, after a password change it holds the encrypted
     * new password, not the value the server returned.
     */
    private String password;//	密码
    private String remark;//	备注
    private String state;//	状态
    private String updateDate;//	修改时间
    private String username;//	用户名
    /**
     * Kept as a string, so arithmetic on it needs parsing by the caller.
     */
    private String vipDay;//	vip天数
    private String vipDeadline;//	Vip截止时间
    private String vipType;//	Vip模式

    public String getAppid() {
        return appid;
    }


    public String getCreateDate() {
        return createDate;
    }

    public String getEmail() {
        return email;
    }

    public String getEmailVerified() {
        return emailVerified;
    }

    public String getFromType() {
        return fromType;
    }

    public String getIsOldUser() {
        return isOldUser;
    }

    /**
     * Returns the raw int. Only the == 0 test in LoginActivity gives it meaning in this code.
     */
    public int getIsVip() {
        return isVip;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public String getMobilePhoneNumberVerified() {
        return mobilePhoneNumberVerified;
    }

    public String getNickName() {
        return nickName;
    }

    public boolean isOpenVipFaild() {
        return openVipFaild;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * Returns whatever was last set. After the flows shown, that is the encrypted form.
     */
    public String getPassword() {
        return password;
    }

    public String getRemark() {
        return remark;
    }

    public String getState() {
        return state;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUsername() {
        return username;
    }

    public String getVipDay() {
        return vipDay;
    }

    public String getVipDeadline() {
        return vipDeadline;
    }

    public String getVipType() {
        return vipType;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailVerified(String emailVerified) {
        this.emailVerified = emailVerified;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public void setIsOldUser(String isOldUser) {
        this.isOldUser = isOldUser;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public void setMobilePhoneNumberVerified(String mobilePhoneNumberVerified) {
        this.mobilePhoneNumberVerified = mobilePhoneNumberVerified;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOpenVipFaild(boolean openVipFaild) {
        this.openVipFaild = openVipFaild;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVipDay(String vipDay) {
        this.vipDay = vipDay;
    }

    public void setVipDeadline(String vipDeadline) {
        this.vipDeadline = vipDeadline;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }
}
