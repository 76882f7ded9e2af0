/*
 * Decides the answer only from the static paidForTest flag: when it is set the listener hears code
 * 0, otherwise code -2. The listener is called synchronously, before wechatPayUnifyOrder returns,
 * and the flag stays as set for the rest of the process.
 */
package com.obmero.photo.frame.loginAndVip.wechatpay;

import android.app.Activity;

/**
 * Stand-in for the WeChat Pay service, which is not rebuilt here: no order is placed and no money
 * moves. It answers "not paid" (code -2) through the listener; only a test's own call to
 * setPaidForTest makes it answer paid (code 0).
 */
public final class WechatPayTools {
    private static boolean paidForTest = false;

    private WechatPayTools() {
    }

    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public static void wechatPayUnifyOrder(Activity activity, String appId, String mchId, String mchKey,
                                           WechatModel order, OnRequestListener listener) {
        if (paidForTest) {
            listener.onCallback(0, "支付成功");
        } else {
            listener.onCallback(-2, "支付未完成");
        }
    }
}
