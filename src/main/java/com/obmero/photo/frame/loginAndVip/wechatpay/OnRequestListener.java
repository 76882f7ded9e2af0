/*
 * Callback that receives a result code and message.
 */
package com.obmero.photo.frame.loginAndVip.wechatpay;

public interface OnRequestListener {
    void onCallback(int code, String msg);
}
