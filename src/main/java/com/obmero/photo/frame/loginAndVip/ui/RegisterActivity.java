/*
 * Runs a registration screen with two paths: a username and password form, and WeChat sign-in. The
 * form path goes through validateAndRegister, which checks the fields and the agreement checkbox
 * before registerAccount posts to api/doRegister. The WeChat path runs requestWechatLogin, then
 * loginWithWechatCode (trades the auth code for an openid and token), then fetchWechatUserInfo,
 * then registerWithWechat, which switches to loginWithPassword when the account already exists.
 * Every successful path saves the user through UserManager, posts a UserEvent, opens VipActivity
 * when buyMode is set and the user is not VIP, and then finishes. All views are read through
 * findCachedView, and every inline error tip is anchored to the agreement layout.
 */
package com.obmero.photo.frame.loginAndVip.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obmero.photo.frame.R;
import com.obmero.photo.frame.ViewIds;
import com.obmero.photo.frame.activity.PrivacyActivity;
import com.obmero.photo.frame.base.BaseActivity;
import com.obmero.photo.frame.util.PasswordEncrypter;
import com.obmero.photo.frame.util.UserManager;
import com.obmero.photo.frame.util.WechatAuthHelper;
import com.obmero.photo.frame.loginAndVip.model.ApiModel;
import com.obmero.photo.frame.loginAndVip.model.User;
import com.obmero.photo.frame.loginAndVip.model.UserEvent;
import com.obmero.photo.frame.loginAndVip.wechatpay.WechatLoginModel;
import com.obmero.photo.frame.loginAndVip.wechatpay.WechatUserInfo;

import java.util.HashMap;

import io.reactivex.rxjava3.functions.Consumer;
import kotlin.Pair;
import kotlin.TuplesKt;
import org.greenrobot.eventbus.EventBus;
import org.jetbrains.anko.internals.AnkoInternals;
import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

/**
 * Screen state is the lazily built view cache and the buyMode flag. Server calls report back on
 * the main thread through RxLife.toMain(this).
 */
public final class RegisterActivity extends BaseActivity {
    /**
     * The only Launcher instance, since its constructor is private. Both start() and outside
     * callers reach the activity through it.
     */
    public static final Launcher launcher = new Launcher();
    /**
     * Raw map from Integer view id to View, filled on demand by findCachedView. It stays null
     * until the first lookup.
     */
    private HashMap viewCache;
    /**
     * Copied from the "isBuy" extra at the end of initData. Each success handler reads it, and the
     * password-login button forwards it to LoginActivity.
     */
    private boolean buyMode;

    /**
     * First network step of WeChat sign-in. The tip dialog opened here stays up through
     * fetchWechatUserInfo and registerWithWechat. Only a failure callback or the final server
     * response dismisses it.
     */
    private final void loginWithWechatCode(String code) {
        showTipDialog("正在登录...");
        String url = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code", "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code);
        // RxLife.toMain delivers both callbacks on the main thread and ties the request to this
        // activity's lifecycle, so the callbacks can touch views and Toasts directly.
        RxHttp.get(url).asClass(WechatLoginModel.class).to(RxLife.toMain(this)).subscribe(new Consumer<WechatLoginModel>() {
            @Override
            public final void accept(WechatLoginModel wechatLoginModel) {
                RegisterActivity registerActivity = RegisterActivity.this;
                // The response's openid and access_token go to the next step unchecked. Unlike
                // fetchWechatUserInfo, this step never looks for an error field.
                String openid = wechatLoginModel.openid;
                String accessToken = wechatLoginModel.access_token;
                registerActivity.fetchWechatUserInfo(openid, accessToken);
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                // Dismissing the dialog first keeps it from staying on screen after the request
                // fails.
                RegisterActivity.this.dismissTipDialog();
                Toast.makeText(RegisterActivity.this, "登录失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * WeChat sign-in is refused until the agreement checkbox is selected. That selected flag is
     * toggled in registerBtnClick when the agreement layout is tapped.
     */
    private final void requestWechatLogin() {
        ImageView imageView = (ImageView) findCachedView(ViewIds.agree);
        if (!imageView.isSelected()) {
            showTip((LinearLayout) findCachedView(ViewIds.agreeLayout), "请阅读并勾选用户协议");
        } else {
            // The helper is registered with the app id just before sendAuth. The callback below
            // receives the authorization code on success.
            WechatAuthHelper.register(this, "YOUR_WECHAT_APP_ID");
            WechatAuthHelper.getInstance().sendAuth(new WechatAuthHelper.Callback() {
                @Override
                public void onSuccess(String code) {
                    RegisterActivity.this.loginWithWechatCode(code);
                }

                @Override
                public void onError() {
                    // No tip dialog has been opened yet on this path, so the error and cancel
                    // callbacks only show a Toast.
                    Toast.makeText(RegisterActivity.this, "登录失败", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onCancel() {
                    Toast.makeText(RegisterActivity.this, "用户取消", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Runs the checks in a fixed order, and the first failure wins: empty account, short account,
     * empty password, short password, confirmation mismatch, unchecked agreement. For example,
     * account "abc" (length 3) stops at the account-length tip, and the password is never read.
     */
    private final void validateAndRegister() {
        EditText editText = (EditText) findCachedView(ViewIds.et_account);
        String account = editText.getText().toString();
        LinearLayout layout;
        String tip;
        // The empty case is tested before the length case so an empty field gets its own message
        // rather than the too-short one.
        if (account.length() == 0) {
            layout = (LinearLayout) findCachedView(ViewIds.agreeLayout);
            tip = "请输入账号";
        } else if (account.length() < 6) {
            layout = (LinearLayout) findCachedView(ViewIds.agreeLayout);
            tip = "账号的长度不能少于6个字符";
        } else {
            EditText editText2 = (EditText) findCachedView(ViewIds.et_password);
            String password = editText2.getText().toString();
            if (password.length() == 0) {
                layout = (LinearLayout) findCachedView(ViewIds.agreeLayout);
                tip = "请输入密码";
            } else if (password.length() < 6) {
                layout = (LinearLayout) findCachedView(ViewIds.agreeLayout);
                tip = "密码的长度不能少于6个字符";
            } else {
                EditText editText3 = (EditText) findCachedView(ViewIds.et_password1);
                // Compared as exact strings, so "secret1" and "secret1 " count as different.
                if (!password.equals(editText3.getText().toString())) {
                    layout = (LinearLayout) findCachedView(ViewIds.agreeLayout);
                    tip = "密码不一致";
                } else {
                    ImageView imageView = (ImageView) findCachedView(ViewIds.agree);
                    // The agreement is checked last, so field errors are reported even when the
                    // box is unchecked. Only a fully valid form reaches registerAccount.
                    if (imageView.isSelected()) {
                        registerAccount(account, password);
                        return;
                    }
                    layout = (LinearLayout) findCachedView(ViewIds.agreeLayout);
                    tip = "请阅读并勾选用户协议";
                }
            }
        }
        // Every failing branch ends here with its chosen tip. The success branch has already
        // returned at 130.
        showTip(layout, tip);
    }

    /**
     * Second WeChat step: fetches the profile with the openid and token from loginWithWechatCode.
     * The tip dialog from that step is still showing.
     */
    private final void fetchWechatUserInfo(String openid, String accessToken) {
        String url = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s&lang=zh_CN", accessToken, openid);
        RxHttp.get(url).asClass(WechatUserInfo.class).to(RxLife.toMain(this)).subscribe(new Consumer<WechatUserInfo>() {
            @Override
            public final void accept(WechatUserInfo wechatUserInfo) {
                CharSequence charSequence = wechatUserInfo.errcode;
                // A null or empty errcode counts as success. Only a non-empty errcode stops the
                // flow and dismisses the dialog.
                if (charSequence != null) {
                    if (!(charSequence.length() == 0)) {
                        Toast.makeText(RegisterActivity.this, "登录失败，请重试", Toast.LENGTH_SHORT).show();
                        RegisterActivity.this.dismissTipDialog();
                        return;
                    }
                }
                RegisterActivity registerActivity = RegisterActivity.this;
                // The dialog is left open here because registerWithWechat dismisses it when its
                // own response arrives.
                registerActivity.registerWithWechat(wechatUserInfo);
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                RegisterActivity.this.dismissTipDialog();
                Toast.makeText(RegisterActivity.this, "登录失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Here it is only reached from registerWithWechat's code-1 branch. It relies on the tip dialog
     * opened in loginWithWechatCode, which it dismisses in both callbacks.
     */
    private final void loginWithPassword(String username, String password) {
        // The password is encrypted once here. The same encrypted value is sent as "pwd" and later
        // stored on the User, so callers pass the plain value.
        final String encryptedPassword = PasswordEncrypter.encrypt(password);
        RxHttpFormParam param = RxHttp.postForm("api/dologin");
        param.add("appid", "YOUR_API_APP_ID");
        param.add("username", username);
        param.add("pwd", encryptedPassword);
        param.asClass(ApiModel.class).to(RxLife.toMain(this)).subscribe(new Consumer<ApiModel>() {
            @Override
            public final void accept(ApiModel apiModel) {
                RegisterActivity.this.dismissTipDialog();
                // Code 200 is success. Any other code shows the server's msg, or a generic network
                // message when msg is empty.
                if (apiModel.getCode() == 200) {
                    Toast.makeText(RegisterActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                    User user = apiModel.getObj();
                    user.setPassword(encryptedPassword);
                    UserManager.getInstance().saveUser(user);
                    EventBus.getDefault().post(new UserEvent());
                    // When buyMode is set and isVip is 0, VipActivity is started before finish(),
                    // so the user lands on the VIP screen instead of the previous one.
                    if (RegisterActivity.this.buyMode && user.getIsVip() == 0) {
                        AnkoInternals.internalStartActivity(RegisterActivity.this, VipActivity.class, new Pair[0]);
                    }
                    RegisterActivity.this.finish();
                    return;
                }
                if (TextUtils.isEmpty(apiModel.getMsg())) {
                    RegisterActivity registerActivity = RegisterActivity.this;
                    registerActivity.showErrorTip((LinearLayout) registerActivity.findCachedView(ViewIds.agreeLayout), "网络异常，请重试！");
                } else {
                    RegisterActivity registerActivity2 = RegisterActivity.this;
                    registerActivity2.showErrorTip((LinearLayout) registerActivity2.findCachedView(ViewIds.agreeLayout), apiModel.getMsg());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                RegisterActivity.this.dismissTipDialog();
                RegisterActivity registerActivity = RegisterActivity.this;
                registerActivity.showErrorTip((LinearLayout) registerActivity.findCachedView(ViewIds.agreeLayout), "登录失败");
            }
        });
    }

    /**
     * Form-path registration, called only after validateAndRegister's checks pass. It opens its
     * own tip dialog, and both callbacks dismiss it first thing.
     */
    private final void registerAccount(String username, String password) {
        showTipDialog("请稍后...");
        final String encryptedPassword = PasswordEncrypter.encrypt(password);
        RxHttpFormParam param = RxHttp.postForm("api/doRegister");
        param.add("appid", "YOUR_API_APP_ID");
        param.add("username", username);
        param.add("pwd", encryptedPassword);
        // loginType "1" marks a form account. registerWithWechat sends "2" to the same endpoint.
        param.add("loginType", "1");
        param.asClass(ApiModel.class).to(RxLife.toMain(this)).subscribe(new Consumer<ApiModel>() {
            @Override
            public final void accept(ApiModel apiModel) {
                RegisterActivity.this.dismissTipDialog();
                if (apiModel.getCode() != 200) {
                    // Code 1 gets a fixed account-exists tip here. registerWithWechat treats the
                    // same code as a cue to log in instead.
                    if (apiModel.getCode() == 1) {
                        RegisterActivity registerActivity = RegisterActivity.this;
                        registerActivity.showErrorTip((LinearLayout) registerActivity.findCachedView(ViewIds.agreeLayout), "账号已存在");
                        return;
                    } else if (TextUtils.isEmpty(apiModel.getMsg())) {
                        RegisterActivity registerActivity2 = RegisterActivity.this;
                        registerActivity2.showErrorTip((LinearLayout) registerActivity2.findCachedView(ViewIds.agreeLayout), "网络异常，请重试！");
                        return;
                    } else {
                        RegisterActivity registerActivity3 = RegisterActivity.this;
                        registerActivity3.showErrorTip((LinearLayout) registerActivity3.findCachedView(ViewIds.agreeLayout), apiModel.getMsg());
                        return;
                    }
                }
                Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_LONG).show();
                User user = apiModel.getObj();
                // The stored User keeps the encrypted password, matching what was sent, not the
                // plain text.
                user.setPassword(encryptedPassword);
                UserManager.getInstance().saveUser(user);
                EventBus.getDefault().post(new UserEvent());
                if (RegisterActivity.this.buyMode && user.getIsVip() == 0) {
                    AnkoInternals.internalStartActivity(RegisterActivity.this, VipActivity.class, new Pair[0]);
                }
                RegisterActivity.this.finish();
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                RegisterActivity.this.dismissTipDialog();
                RegisterActivity registerActivity = RegisterActivity.this;
                registerActivity.showErrorTip((LinearLayout) registerActivity.findCachedView(ViewIds.agreeLayout), "网络异常，请重试！");
            }
        });
    }

    /**
     * Registers using the WeChat openid both as the username and as the input to
     * PasswordEncrypter, and sends the nickname. A repeat sign-in with the same openid therefore
     * gets code 1 and falls through to login.
     */
    private final void registerWithWechat(final WechatUserInfo wechatUserInfo) {
        final String encryptedPassword = PasswordEncrypter.encrypt(wechatUserInfo.openid);
        RxHttpFormParam param = RxHttp.postForm("api/doRegister");
        param.add("appid", "YOUR_API_APP_ID");
        param.add("username", wechatUserInfo.openid);
        param.add("pwd", encryptedPassword);
        param.add("loginType", "2");
        param.add("nickName", wechatUserInfo.nickname);
        param.asClass(ApiModel.class).to(RxLife.toMain(this)).subscribe(new Consumer<ApiModel>() {
            @Override
            public final void accept(ApiModel apiModel) {
                // Any non-200 code leaves the dialog open until this block decides what to do.
                // Code 1 hands off without dismissing, because loginWithPassword dismisses when
                // its own response arrives.
                if (apiModel.getCode() != 200) {
                    if (apiModel.getCode() == 1) {
                        // Account already registered: log in with the WeChat openid instead
                        RegisterActivity registerActivity = RegisterActivity.this;
                        String openid = wechatUserInfo.openid;
                        // Passes the raw openid, not encryptedPassword, because loginWithPassword
                        // encrypts its argument itself. Passing the already-encrypted value would
                        // encrypt it twice.
                        registerActivity.loginWithPassword(openid, wechatUserInfo.openid);
                        return;
                    }
                    RegisterActivity.this.dismissTipDialog();
                    if (TextUtils.isEmpty(apiModel.getMsg())) {
                        RegisterActivity registerActivity2 = RegisterActivity.this;
                        registerActivity2.showErrorTip((LinearLayout) registerActivity2.findCachedView(ViewIds.agreeLayout), "网络异常，请重试！");
                        return;
                    } else {
                        RegisterActivity registerActivity3 = RegisterActivity.this;
                        registerActivity3.showErrorTip((LinearLayout) registerActivity3.findCachedView(ViewIds.agreeLayout), apiModel.getMsg());
                        return;
                    }
                }
                // Success mirrors registerAccount (save user, post UserEvent, optional VIP screen,
                // finish), except that the message shown says login rather than registration.
                RegisterActivity.this.dismissTipDialog();
                Toast.makeText(RegisterActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                User user = apiModel.getObj();
                user.setPassword(encryptedPassword);
                UserManager.getInstance().saveUser(user);
                EventBus.getDefault().post(new UserEvent());
                if (RegisterActivity.this.buyMode && user.getIsVip() == 0) {
                    AnkoInternals.internalStartActivity(RegisterActivity.this, VipActivity.class, new Pair[0]);
                }
                RegisterActivity.this.finish();
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                RegisterActivity.this.dismissTipDialog();
                RegisterActivity registerActivity = RegisterActivity.this;
                registerActivity.showErrorTip((LinearLayout) registerActivity.findCachedView(ViewIds.agreeLayout), "网络异常，请重试！");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Layout that supplies every ViewIds view looked up through findCachedView.
        return R.layout.login_activity_register;
    }

    /**
     * Wires the top bar (back button, transparent background, password-login button), registers
     * the WeChat API with the app id, and reads isBuy into buyMode.
     */
    @Override
    protected void initData() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RegisterActivity.this.finish();
            }
        });
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).setBackgroundAlpha(0);
        // When LoginActivity returns RESULT_OK, this screen closes too, so a successful password
        // login does not fall back to the registration form. Any other result leaves it open.
        final ActivityResultLauncher<Intent> loginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public final void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK) {
                    RegisterActivity.this.finish();
                }
            }
        });
        // The right-hand top-bar button opens LoginActivity through loginLauncher rather than
        // startActivity, so its result reaches the callback above.
        Button loginButton = ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).addRightTextButton("密码登录", R.id.top_bar_right_text);
        loginButton.setTextColor(Color.parseColor("#212832"));
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                // buyMode is read when the button is clicked, so the value assigned at 336 is
                // picked up even though this listener is attached earlier.
                intent.putExtra("isBuy", RegisterActivity.this.buyMode);
                loginLauncher.launch(intent);
            }
        });
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).registerApp("YOUR_WECHAT_APP_ID");
        // A missing extra defaults to false, so the success paths never open VipActivity.
        this.buyMode = getIntent().getBooleanExtra("isBuy", false);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        // Enables swipe-to-go-back for this screen.
        return true;
    }

    // Looks up views by id and caches them
    public View findCachedView(int id) {
        // The map is built on first use, so findCachedView works no matter which method calls it
        // first.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A cached null is treated as a miss, so an id that findViewById cannot resolve is looked
        // up again on every call.
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View viewFindViewById = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), viewFindViewById);
        return viewFindViewById;
    }

    // Click handler bound from the layout
    public final void registerBtnClick(View v) {
        // Each branch compares the clicked view by identity with a cached view and returns, so one
        // click triggers at most one action. The button's selected flag is the only record of
        // whether the password is visible.
        if (v == (QMUIAlphaImageButton) findCachedView(ViewIds.passwordOp)) {
            QMUIAlphaImageButton qMUIAlphaImageButton = (QMUIAlphaImageButton) findCachedView(ViewIds.passwordOp);
            ImageButton imageButton = (QMUIAlphaImageButton) findCachedView(ViewIds.passwordOp);
            // Flips the flag first, then reads the new value to choose both the icon and the
            // transformation. Unselected means masked.
            qMUIAlphaImageButton.setSelected(!imageButton.isSelected());
            ImageButton imageButton2 = (QMUIAlphaImageButton) findCachedView(ViewIds.passwordOp);
            if (imageButton2.isSelected()) {
                ((QMUIAlphaImageButton) findCachedView(ViewIds.passwordOp)).setImageResource(R.mipmap.login_password_show);
                EditText editText = (EditText) findCachedView(ViewIds.et_password);
                editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                ((QMUIAlphaImageButton) findCachedView(ViewIds.passwordOp)).setImageResource(R.mipmap.login_password_hide);
                EditText editText2 = (EditText) findCachedView(ViewIds.et_password);
                editText2.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            EditText editText3 = (EditText) findCachedView(ViewIds.et_password);
            // Moves the cursor back to the end of the text after the transformation is swapped, so
            // further typing continues where the user left off.
            editText3.setSelection(editText3.length());
            return;
        }
        // Same visible/masked toggle, applied to the confirmation field that validateAndRegister
        // compares against the password.
        if (v == (QMUIAlphaImageButton) findCachedView(ViewIds.password1Op)) {
            QMUIAlphaImageButton qMUIAlphaImageButton2 = (QMUIAlphaImageButton) findCachedView(ViewIds.password1Op);
            ImageButton imageButton3 = (QMUIAlphaImageButton) findCachedView(ViewIds.password1Op);
            qMUIAlphaImageButton2.setSelected(!imageButton3.isSelected());
            ImageButton imageButton4 = (QMUIAlphaImageButton) findCachedView(ViewIds.password1Op);
            if (imageButton4.isSelected()) {
                ((QMUIAlphaImageButton) findCachedView(ViewIds.password1Op)).setImageResource(R.mipmap.login_password_show);
                EditText editText4 = (EditText) findCachedView(ViewIds.et_password1);
                editText4.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                ((QMUIAlphaImageButton) findCachedView(ViewIds.password1Op)).setImageResource(R.mipmap.login_password_hide);
                EditText editText5 = (EditText) findCachedView(ViewIds.et_password1);
                editText5.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            EditText editText6 = (EditText) findCachedView(ViewIds.et_password1);
            editText6.setSelection(editText6.length());
            return;
        }
        if (v == (QMUIAlphaImageButton) findCachedView(ViewIds.registerBtn)) {
            validateAndRegister();
            return;
        }
        if (v == (QMUIAlphaImageButton) findCachedView(ViewIds.wechatLoginBtn)) {
            requestWechatLogin();
            return;
        }
        // Tapping anywhere on the agreement layout flips agree's selected flag and swaps its
        // checkbox icon. validateAndRegister and requestWechatLogin read that flag.
        if (v == (LinearLayout) findCachedView(ViewIds.agreeLayout)) {
            ImageView imageView = (ImageView) findCachedView(ViewIds.agree);
            ImageView imageView2 = (ImageView) findCachedView(ViewIds.agree);
            imageView.setSelected(!imageView2.isSelected());
            ImageView imageView3 = (ImageView) findCachedView(ViewIds.agree);
            boolean selected = imageView3.isSelected();
            ((ImageView) findCachedView(ViewIds.agree)).setImageResource(selected ? R.mipmap.login_checkbox_sel : R.mipmap.login_checkbox_nor);
            return;
        }
        if (v == (TextView) findCachedView(ViewIds.privacyPolicy)) {
            // The privacy-policy view passes 0 and the user-agreement view passes 1 to
            // launchWithType.
            PrivacyActivity.companion.launchWithType(this, 0);
        } else if (v == (TextView) findCachedView(ViewIds.userAgreement)) {
            PrivacyActivity.companion.launchWithType(this, 1);
        }
    }

    /**
     * Static entry point that delegates to the shared Launcher.
     */
    public static final void start(Context context, boolean isBuy) {
        launcher.launch(context, isBuy);
    }

    public static final class Launcher {
        private Launcher() {
        }

        public final void launch(Context context, boolean isBuy) {
            // A null context is ignored silently: no activity starts and no error is raised.
            if (context != null) {
                // The "isBuy" extra set here is the one initData reads into buyMode.
                AnkoInternals.internalStartActivity(context, RegisterActivity.class, new Pair[]{TuplesKt.to("isBuy", Boolean.valueOf(isBuy))});
            }
        }
    }
}
