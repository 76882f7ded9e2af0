/*
 * Runnable posted by VipUpdateCallback after a non-200 reply; when run, it calls updateVip again
 * with that callback's activity and order number.
 */
package com.obmero.photo.frame.loginAndVip.ui;

final class UpdateVipRetryTask
        implements Runnable
{
    final VipUpdateCallback callback;
    
    UpdateVipRetryTask(VipUpdateCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void run() {
        VipActivity.updateVipRetry(callback.vipActivity,callback.orderNo);
    }
}
