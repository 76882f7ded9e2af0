/*
 * Shows the signed-in user's profile and membership state, and handles the screen's buttons.
 * initData sets up the top bar and registers a launcher that re-reads membership when VipActivity
 * returns RESULT_OK, then fills both sections from UserManager's current user. userBtnClick
 * matches the clicked view against cached views. Logout and account deletion both end the
 * UserManager session, post a UserEvent on EventBus and close the screen. Deletion first asks for
 * confirmation, then sends a form POST whose reply code 200 means success.
 */
package com.obmero.photo.frame.loginAndVip.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.rxjava.rxlife.RxLife;
import com.obmero.photo.frame.R;
import com.obmero.photo.frame.ViewIds;
import com.obmero.photo.frame.base.BaseActivity;
import com.obmero.photo.frame.util.UserManager;
import com.obmero.photo.frame.manager.VipTypeConfig;
import com.obmero.photo.frame.loginAndVip.model.AdConfigModel;
import com.obmero.photo.frame.loginAndVip.model.User;
import com.obmero.photo.frame.loginAndVip.model.UserEvent;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

import io.reactivex.rxjava3.functions.Consumer;
import kotlin.Pair;
import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public final class UserActivity extends BaseActivity {
    /**
     * Assigned in initData, so it is null before that runs, which is why userBtnClick checks it.
     */
    private ActivityResultLauncher<Intent> vipResultLauncher;
    /**
     * Raw map from view id to view, filled lazily by findCachedViewById.
     */
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_userinfo;
    }

    @Override
    protected void initData() {
        ((QMUITopBarLayout) findCachedViewById(ViewIds.topBar)).setTitle("个人中心");
        ((QMUITopBarLayout) findCachedViewById(ViewIds.topBar)).addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image)
            .setOnClickListener(v -> finish());

        vipResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            it -> {
                // Only RESULT_OK refreshes the membership section; a cancelled purchase leaves the
                // screen unchanged.
                if (it.getResultCode() == Activity.RESULT_OK) {
                    refreshVipInfo();
                }
            });

        refreshUserInfo();
        refreshVipInfo();
    }

    // Looks up a view by id once and caches it
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        // A missing view is stored as null, so each later call for that id runs findViewById
        // again.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Compares views by identity, so the clicked view must be the same object as the cached one. A
     * view that matches none of them does nothing; the back button is wired separately in
     * initData.
     */
    public final void userBtnClick(View view) {
        if (view == findCachedViewById(ViewIds.changePassword)) {
            AnkoInternals.internalStartActivity(this, ChangePasswordActivity.class, new Pair[0]);
        } else if (view == findCachedViewById(ViewIds.continueVip)) {
            if (vipResultLauncher != null) {
                vipResultLauncher.launch(new Intent(this, VipActivity.class));
            }
        } else if (view == findCachedViewById(ViewIds.exitLogin)) {
            // The session is cleared before UserEvent is posted, so subscribers that read
            // UserManager see the logged-out state.
            UserManager.getInstance().quit();
            EventBus.getDefault().post(new UserEvent());
            Toast.makeText(this, "退出登录成功", Toast.LENGTH_SHORT).show();
            finish();
        } else if (view == findCachedViewById(ViewIds.delAccount)) {
            showDeleteDialog();
        }
    }


    /**
     * Shows a tip dialog with empty text, then posts the current user's username, password and app
     * id as form fields. The reply is parsed as AdConfigModel, and only its code is read.
     * RxLife.toMain delivers the callbacks on the main thread and ties the request to this
     * activity's lifecycle.
     */
    private void deleteAccount() {
        showTipDialog("");

        RxHttpFormParam request = RxHttp.postForm("api/delAccount");
        request.add("username", UserManager.getInstance().getCurUser().getUsername());
        request.add("appid", "YOUR_APP_ID");
        request.add("password", UserManager.getInstance().getCurUser().getPassword());

        request.asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new Consumer<AdConfigModel>() {
                    @Override
                    public void accept(AdConfigModel apiModel) {
                        // Both the success and error paths end the request, so each must close the
                        // tip dialog or it stays on screen.
                        dismissTipDialog();//don't miss this
                        // Code 200 follows the same logout steps as the exit button. Any other
                        // code keeps the session and offers a retry.
                        if (apiModel.getCode() == 200) {
                            UserManager.getInstance().quit();
                            EventBus.getDefault().post(new UserEvent());
                            Toast.makeText(UserActivity.this, "注销成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(UserActivity.this, "注销失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable error) {
                                dismissTipDialog(); //don't miss this
                                Toast.makeText(UserActivity.this, "注销失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                );
    }

    private void showDeleteDialog() {
        // Cancel only closes the dialog. Confirm closes it before deleteAccount runs, so the tip
        // dialog does not open on top of it.
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(mContext);
        builder.setMessage("1.注销账号不是退出登录，注销后不可恢复。\n" +
                "2.当您选择注销账号时，您的所有私有数据包括会员权益、将被不可恢复\n" +
                "3.因您注销账号造成的会员权益损失，由用户个人承担。")
            .addAction("取消",
                DismissListener.INSTANCE)
            .addAction("注销",
                (dialog, index) -> { dialog.dismiss(); deleteAccount(); })
            .show();
    }

    private void refreshUserInfo() {
        User user = UserManager.getInstance().getCurUser();
        // "1".equals is null-safe: a null or any other login type shows the nickname and hides the
        // change-password row. Only type "1" shows the username and allows a password change.
        if ("1".equals(user.getLoginType())) {
            ((TextView) findCachedViewById(ViewIds.username)).setText(user.getUsername());
            ((TextView) findCachedViewById(ViewIds.nick)).setText(user.getUsername());
            ((RelativeLayout) findCachedViewById(ViewIds.changePassword)).setVisibility(View.VISIBLE);
        } else {
            ((TextView) findCachedViewById(ViewIds.username)).setText(user.getNickName());
            ((TextView) findCachedViewById(ViewIds.nick)).setText(user.getNickName());
            ((RelativeLayout) findCachedViewById(ViewIds.changePassword)).setVisibility(View.GONE);
        }
    }

    private void refreshVipInfo() {
        User user = UserManager.getInstance().getCurUser();
        // Membership comes from UserManager.isVip, not from the user's fields; the user object
        // only supplies the type name and days.
        if (UserManager.getInstance().isVip()) {
            ((TextView) findCachedViewById(ViewIds.continueVip)).setVisibility(View.GONE);
            ((TextView) findCachedViewById(ViewIds.vipState)).setText("已开通会员");
            ((TextView) findCachedViewById(ViewIds.vipType)).setText(VipTypeConfig.getVipName(user.getVipType()));
            // Type "0" shows a long-term label without touching limitDayLayout. For another type
            // with vipDay "30", the row is shown with "30"; a null or empty vipDay hides the row.
            if ("0".equals(user.getVipType())) {
                ((TextView) findCachedViewById(ViewIds.vipAvailableDays)).setText("长期");
            } else {
                if (TextUtils.isEmpty(user.getVipDay())) {
                    ((RelativeLayout) findCachedViewById(ViewIds.limitDayLayout)).setVisibility(View.GONE);
                } else {
                    ((RelativeLayout) findCachedViewById(ViewIds.limitDayLayout)).setVisibility(View.VISIBLE);
                    ((TextView) findCachedViewById(ViewIds.vipAvailableDays)).setText(user.getVipDay());
                }
            }
        } else {
            ((TextView) findCachedViewById(ViewIds.continueVip)).setVisibility(View.VISIBLE);
            ((TextView) findCachedViewById(ViewIds.vipState)).setText("未开通会员");
            ((TextView) findCachedViewById(ViewIds.vipType)).setText("普通用户");
            ((TextView) findCachedViewById(ViewIds.vipAvailableDays)).setText("0");
        }
    }

}
