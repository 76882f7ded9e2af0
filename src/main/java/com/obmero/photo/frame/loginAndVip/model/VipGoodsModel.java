/*
 * Plain holder for one purchasable VIP product: app name, two separate key fields, name, original
 * and current price, and state. Every field is a string, including the prices, so this class does
 * no number formatting, comparison or validation.
 */
package com.obmero.photo.frame.loginAndVip.model;

public class VipGoodsModel {
    /**
     * Fixed display names for the three VIP durations. Nothing in this class links them to
     * productName, so matching is up to callers.
     */
    public final static String MONTH_VIP = "月度会员";
    public final static String YEAR_VIP = "年度会员";
    public final static String FOREVER_VIP = "永久会员";
    private String  appName;// --应用名称
    /**
     * Separate from productKey. The two are stored independently and neither setter touches the
     * other.
     */
    private String key;
    private String  productKey;//	--产品key
    private String  productName;//	--产品名称
    /**
     * Stored as text, so computing a discount such as original 30 against current 18 needs parsing
     * by the caller.
     */
    private String  productOriginalPrice;//	--产品原价
    private String  productPrice;//	--产品现价
    private String  productState;//	--产品状态
    public String getAppName() {
        return appName;
    }

    public String getKey() {
        return key;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductOriginalPrice() {
        return productOriginalPrice;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProductState() {
        return productState;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductOriginalPrice(String productOriginalPrice) {
        this.productOriginalPrice = productOriginalPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setProductState(String productState) {
        this.productState = productState;
    }

}
