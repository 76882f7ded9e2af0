/*
 * Immutable bundle of the five order values handed to WechatPayTools.wechatPayUnifyOrder.
 */
package com.obmero.photo.frame.loginAndVip.wechatpay;

/**
 * One order to pay: number, price in fen, description, the paying app's package and the URL the
 * pay service notifies.
 */
public class WechatModel {
    private final String orderNo;
    private final String price;
    private final String body;
    private final String packageName;
    private final String notifyUrl;

    /**
     * All five arguments are Strings taken as given, so swapping two of them still compiles; keep
     * the order number, price, body, package, notify URL order.
     */
    public WechatModel(String orderNo, String price, String body, String packageName, String notifyUrl) {
        this.orderNo = orderNo;
        this.price = price;
        this.body = body;
        this.packageName = packageName;
        this.notifyUrl = notifyUrl;
    }

}
