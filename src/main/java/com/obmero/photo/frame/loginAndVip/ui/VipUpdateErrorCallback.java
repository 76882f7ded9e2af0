/*
 * Handles a failed updateVip request the way a non-200 reply is handled: it retries after one
 * second while retryCount is above zero, and otherwise marks the current user VIP locally with the
 * failure flag and calls onVipOpened.
 */
package com.obmero.photo.frame.loginAndVip.ui;

import com.obmero.photo.frame.ViewIds;
import com.obmero.photo.frame.loginAndVip.model.User;
import com.obmero.photo.frame.util.UserManager;
import com.obmero.photo.frame.manager.VipTypeConfig;

import io.reactivex.rxjava3.functions.Consumer;

final class VipUpdateErrorCallback<T>
        implements Consumer<Throwable>
{
    
    final VipActivity vipActivity;
    final String orderNo;
    
    VipUpdateErrorCallback(VipActivity vipActivity,String orderNo) {
        this.vipActivity = vipActivity;
        this.orderNo = orderNo;
    }
    
    @Override
    public void accept(Throwable ignored) {
        VipActivity.hideLoading(vipActivity);
        if (VipActivity.getRetryCount(vipActivity) > 0) {
            VipActivity.setRetryCount(vipActivity, VipActivity.getRetryCount(vipActivity) - 1);
            // Starting from 3, this path allows three more requests; the loading dialog is hidden
            // before each of them.
            vipActivity.findCachedViewById(ViewIds.topBar).postDelayed(new UpdateVipErrorRetryTask(this), 1000);
        }else {
            VipActivity.hideLoading(vipActivity);
            User user = UserManager.getInstance().getCurUser();
            user.setIsVip(1);
            user.setVipType(VipTypeConfig.getVipType(VipActivity.getVipType(vipActivity)));
            user.setOrderNo(orderNo);
            //重试之后依旧失败
            user.setOpenVipFaild(true);
            VipActivity.onVipOpened(vipActivity, user);
        }
    }
}
