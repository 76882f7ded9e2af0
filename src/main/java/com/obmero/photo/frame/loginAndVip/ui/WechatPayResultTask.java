/*
 * Acts on the payment result on the UI thread: code 0 starts the server VIP update for the paid
 * order, and any other code hides the loading dialog and shows the message as an error tip on the
 * top bar.
 */
package com.obmero.photo.frame.loginAndVip.ui;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.obmero.photo.frame.ViewIds;

final class WechatPayResultTask
            implements Runnable
{
        
    final WechatPayCallback callback;
    final int code;
    final String message;
        
    WechatPayResultTask(WechatPayCallback callback, int code, String msg) {
        this.callback = callback;
        this.code = code;
        this.message = msg;
    }
        
    @Override
    public void run() {
        if (code == 0) {
            VipActivity.updateVipRetry(callback.vipActivity, callback.orderNo);
        }else {
            VipActivity.hideLoading(callback.vipActivity);
            VipActivity.showTip(callback.vipActivity,((QMUITopBarLayout)callback.vipActivity.findCachedViewById(ViewIds.topBar)),message);
        }
    }
}
