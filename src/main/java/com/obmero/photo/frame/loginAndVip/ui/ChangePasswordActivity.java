/*
 * Screen where a logged-in user changes their password. The update button calls validateInput,
 * which checks the three fields in a fixed order and then calls update. update encrypts both
 * passwords, posts them with the current username to api/updatePsw, and on code 200 saves the
 * returned user and closes the screen. Views are looked up through findViewCached, which stores
 * each lookup in a lazily created map shared by all methods.
 */
package com.obmero.photo.frame.loginAndVip.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;
import com.obmero.photo.frame.R;
import com.obmero.photo.frame.ViewIds;
import com.obmero.photo.frame.base.BaseActivity;
import com.obmero.photo.frame.loginAndVip.model.ApiModel;
import com.obmero.photo.frame.loginAndVip.model.User;
import com.obmero.photo.frame.util.PasswordEncrypter;
import com.obmero.photo.frame.util.UserManager;

import java.util.HashMap;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

/**
 * 修改密码界面
 */
public final class ChangePasswordActivity extends BaseActivity {

    /**
     * Adds a back button that finishes the activity, makes the top bar background fully
     * transparent and routes update-button taps to validateInput.
     */
    @Override
    protected void initData() {
        //初始化topbar
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).setTitle("修改密码");
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image).setOnClickListener(v -> finish());

        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).setBackgroundAlpha(0);
        ((QMUIAlphaImageButton) findViewCached(ViewIds.updatePassword)).setOnClickListener(v -> validateInput());

    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_change_password;
    }

    private void validateInput() {
        // The old password is only checked for being non-empty. The server decides whether it is
        // right.
        String password = ((EditText) findViewCached(ViewIds.etPassword)).getText().toString();
        if (password.isEmpty()) {
            showWarningTip((QMUITopBarLayout) findViewCached(ViewIds.topBar), "请输入旧密码");
            return;
        }

        String password1 = ((EditText) findViewCached(ViewIds.etPassword1)).getText().toString();
        if (password1.isEmpty()) {
            showWarningTip((QMUITopBarLayout) findViewCached(ViewIds.topBar), "请输入新密码");
            return;
        }
        // For example, "abcde" (5 characters) is rejected here and "abcdef" (6) passes on to the
        // confirm check.
        if (password1.length() < 6) {
            showWarningTip((QMUITopBarLayout) findViewCached(ViewIds.topBar), "新密码的长度不能少于6个字符");
            return;
        }
        String password2 = ((EditText) findViewCached(ViewIds.etPassword2)).getText().toString();
        // Runs only after the length check, so a short password is reported as too short even if
        // the confirm field differs.
        if (!password2.equals(password1)) {
            showWarningTip((QMUITopBarLayout) findViewCached(ViewIds.topBar), "密码不一致");
            return;
        }
        update(password, password1);
    }

    private void update(String oldPsw, String newPsw) {
        showTipDialog("请稍后...");
        // Encrypted once and kept, so the value sent as newPsw is the same one later stored on the
        // saved user.
        String encryptedNewPassword = PasswordEncrypter.encrypt(newPsw);
        RxHttpFormParam apiModelRequestBuilder = RxHttp.postForm("api/updatePsw");
        apiModelRequestBuilder.add("appid", "YOUR_APP_ID");
        // Needs a current user, because its username identifies the account on the server.
        User user = UserManager.getInstance().getCurUser();
        apiModelRequestBuilder.add("username", user.getUsername());
        apiModelRequestBuilder.add("oldPsw", PasswordEncrypter.encrypt(oldPsw));
        apiModelRequestBuilder.add("newPsw", encryptedNewPassword);
        // RxLife.toMain delivers the result on the main thread and binds it to this activity, so
        // the callbacks can touch views and toasts.
        apiModelRequestBuilder.asClass(ApiModel.class).to(RxLife.toMain(this)).subscribe(apiModel -> {
            // Dismissed first on every path, so the waiting dialog never stays up after a reply.
            dismissTipDialog();
            if (apiModel.getCode() == 200) {
                Toast.makeText(this, "密码修改成功", Toast.LENGTH_LONG).show();
                User user2 = apiModel.getObj();
                // The stored copy keeps the encrypted new password, matching what login stores.
                user2.setPassword(encryptedNewPassword);
                UserManager.getInstance().saveUser(user2);
                finish();
            } else {
                // An empty or null server message falls back to a generic network-error text.
                if (TextUtils.isEmpty(apiModel.getMsg())) {
                    showErrorTip((QMUITopBarLayout) findViewCached(ViewIds.topBar), "网络异常，请重试！");
                } else {
                    showErrorTip((QMUITopBarLayout) findViewCached(ViewIds.topBar), apiModel.getMsg());
                }
            }
        }, throwable -> {
            dismissTipDialog();
            showErrorTip((QMUITopBarLayout) findViewCached(ViewIds.topBar), "密码修改失败");
        });
    }

    /**
     * Raw map from boxed view id to View, created on first use by findViewCached.
     */
    private HashMap viewCache;

    // 缓存 findViewById 的结果
    public View findViewCached(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(viewId);
        // A null from findViewById is cached too, but the next call sees null again and repeats
        // the lookup.
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }
}
