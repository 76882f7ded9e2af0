/*
 * Runnable posted by VipUpdateErrorCallback after a failed request; when run, it calls updateVip
 * again with that callback's activity and order number.
 */
package com.obmero.photo.frame.loginAndVip.ui;

final class UpdateVipErrorRetryTask
        implements Runnable
{
    final VipUpdateErrorCallback callback;
    
    UpdateVipErrorRetryTask(VipUpdateErrorCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void run() {
        VipActivity.updateVipRetry(callback.vipActivity, callback.orderNo);
    }
}
