/*
 * Login screen. initData reads the isBuy extra into buyIntent. loginBtnClick handles clicks for
 * the password-visibility toggle, login button, agreement checkbox and the two policy links by
 * comparing the clicked view with cached views. A login click goes through validateInput to login,
 * which posts the encrypted password to api/dologin. On code 200 it saves the user, posts a
 * UserEvent, may open VipActivity, sets RESULT_OK and finishes. Every view access goes through
 * findViewCached, backed by a lazily created map.
 */
package com.obmero.photo.frame.loginAndVip.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;
import com.obmero.photo.frame.R;
import com.obmero.photo.frame.ViewIds;
import com.obmero.photo.frame.activity.PrivacyActivity;
import com.obmero.photo.frame.base.BaseActivity;
import com.obmero.photo.frame.loginAndVip.model.ApiModel;
import com.obmero.photo.frame.loginAndVip.model.User;
import com.obmero.photo.frame.loginAndVip.model.UserEvent;
import com.obmero.photo.frame.util.PasswordEncrypter;
import com.obmero.photo.frame.util.UserManager;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public final class LoginActivity extends BaseActivity {

    /**
     * Returns true to BaseActivity's immersive hook for this screen.
     */
    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    protected void initData() {
        //初始化topbar
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image).setOnClickListener(v -> finish());

        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).setBackgroundAlpha(0);
        // Defaults to false when the extra is absent, so a plain login never opens the VIP screen.
        buyIntent = getIntent().getBooleanExtra("isBuy", false);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_login;
    }

    /**
     * Matches by reference against the cached views, so a click from any other view does nothing.
     */
    public final void loginBtnClick(View v) {
        if (v == (QMUIAlphaImageButton) findViewCached(ViewIds.passwordOp)) {
            ((QMUIAlphaImageButton) findViewCached(ViewIds.passwordOp)).setSelected(!((QMUIAlphaImageButton) findViewCached(ViewIds.passwordOp)).isSelected());
            // Selected means the password is shown in clear text. The setSelection call afterwards
            // puts the caret back at the end of the text after the transformation swap.
            if (((QMUIAlphaImageButton) findViewCached(ViewIds.passwordOp)).isSelected()) {
                ((QMUIAlphaImageButton) findViewCached(ViewIds.passwordOp)).setImageResource(R.mipmap.login_password_show);
                ((EditText) findViewCached(ViewIds.etPassword)).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                ((QMUIAlphaImageButton) findViewCached(ViewIds.passwordOp)).setImageResource(R.mipmap.login_password_hide);
                ((EditText) findViewCached(ViewIds.etPassword)).setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            ((EditText) findViewCached(ViewIds.etPassword)).setSelection(((EditText) findViewCached(ViewIds.etPassword)).length());
        } else if (v == (QMUIAlphaImageButton) findViewCached(ViewIds.login)) {
            validateInput();
        } else if (v == findViewCached(ViewIds.agreeLayout)) {
            ((ImageView) findViewCached(ViewIds.agree)).setSelected(!((ImageView) findViewCached(ViewIds.agree)).isSelected());
            // This selected state is the only thing validateInput checks for agreement, and the
            // icon is made to follow it.
            boolean ok = ((ImageView) findViewCached(ViewIds.agree)).isSelected();
            ((ImageView) findViewCached(ViewIds.agree)).setImageResource(ok ? R.mipmap.login_checkbox_sel : R.mipmap.login_checkbox_nor);
        } else if (v == (TextView) findViewCached(ViewIds.privacyPolicy)) {
            // Type 0 opens the privacy policy and type 1 (below) the user agreement.
            PrivacyActivity.companion.launchWithType(this, 0);
        } else if (v == (TextView) findViewCached(ViewIds.userAgreement)) {
            PrivacyActivity.companion.launchWithType(this, 1);
        }
    }

    /**
     * Checks run in order: account, password, agreement. The first failure shows a tip anchored at
     * agreeLayout and stops. Unlike the change-password screen, there is no length rule here.
     */
    private void validateInput() {
        String username = ((EditText) findViewCached(ViewIds.etAccount)).getText().toString();
        if (username.isEmpty()) {
            showWarningTip(findViewCached(ViewIds.agreeLayout), "请输入账号");
            return;
        }
        String password = ((EditText) findViewCached(ViewIds.etPassword)).getText().toString();
        if (password.isEmpty()) {
            showWarningTip(findViewCached(ViewIds.agreeLayout), "请输入密码");
            return;
        }
        if (!(findViewCached(ViewIds.agree)).isSelected()) {
            showWarningTip(findViewCached(ViewIds.agreeLayout), "请阅读并勾选用户协议");
            return;
        }
        login(username, password);

    }

    private void login(String username, String password) {
        showTipDialog("正在登录...");
        // Kept so the same encrypted value is sent as pwd and stored on the saved user.
        String encryptedPassword = PasswordEncrypter.encrypt(password);
        RxHttpFormParam apiModelRequestBuilder = RxHttp.postForm("api/dologin");
        apiModelRequestBuilder.add("appid", "YOUR_APP_ID");
        apiModelRequestBuilder.add("username", username);
        apiModelRequestBuilder.add("pwd", encryptedPassword);
        // Callbacks arrive on the main thread and are bound to this activity through
        // RxLife.toMain.
        apiModelRequestBuilder.asClass(ApiModel.class).to(RxLife.toMain(this)).subscribe((ApiModel apiModel) -> {
            dismissTipDialog();
            if (apiModel.getCode() == 200) {
                Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                User user = apiModel.getObj();
                user.setPassword(encryptedPassword);
                UserManager.getInstance().saveUser(user);

                // Posted after saveUser, so subscribers that read UserManager see the new user.
                EventBus.getDefault().post(new UserEvent());

                // Runs only when opened with isBuy true and the user has isVip 0. For example,
                // isBuy true with isVip 1 skips straight to finishing. The empty Pair array means
                // no extras are passed.
                if (buyIntent && user.getIsVip() == 0)
                    AnkoInternals.internalStartActivity(LoginActivity.this, VipActivity.class, new Pair[0]);

                // Set only on success. Leaving by the back button or after a failed call gives the
                // caller the default RESULT_CANCELED.
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                // An empty or null message falls back to a generic network-error text.
                if (TextUtils.isEmpty(apiModel.getMsg())) {
                    showErrorTip(findViewCached(ViewIds.agreeLayout), "网络异常，请重试！");
                } else {
                    showErrorTip(findViewCached(ViewIds.agreeLayout), apiModel.getMsg());
                }
            }
        }, throwable -> {
            // Network or parsing errors land here. The dialog is dismissed first, as on the
            // success path.
            dismissTipDialog();
            showErrorTip(findViewCached(ViewIds.agreeLayout), "登录失败");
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

    /**
     * Stays false until initData reads the extra.
     */
    private boolean buyIntent;
}
