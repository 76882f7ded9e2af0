/*
 * Receives the WeChat Pay result and passes the code and message to WechatPayResultTask on the UI
 * thread, together with this order's activity and number.
 */
package com.obmero.photo.frame.loginAndVip.ui;

import com.obmero.photo.frame.loginAndVip.wechatpay.OnRequestListener;

final class WechatPayCallback
            implements OnRequestListener
{
        
    final VipActivity vipActivity;
    final String orderNo;
        
    WechatPayCallback(VipActivity vipActivity,String orderNo) {
        this.vipActivity = vipActivity;
        this.orderNo = orderNo;
    }
        
    @Override
    public void onCallback(final int errCode, final String tip) {
        vipActivity.runOnUiThread(new WechatPayResultTask(this, errCode, tip));
    }
}
