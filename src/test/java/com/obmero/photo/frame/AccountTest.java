/*
 * Drives the account screens under Robolectric and checks what each action leaves behind: the tip
 * or toast shown, the result code, the activity started next and the user UserManager holds. Every
 * test starts from TestSupport.server with no user signed in, and most make an account with
 * TestSupport.register that later logins reach with the password secret1. Form checks are written
 * as comma-joined rows of field values ending in the expected tip. For WeChat sign-in the test
 * plays the WeChat app: it installs a package under WeChat's name and sends answers over the SDK's
 * own channel into WXEntryActivity.
 */
package com.obmero.photo.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.obmero.photo.frame.loginAndVip.model.User;
import com.obmero.photo.frame.loginAndVip.ui.ChangePasswordActivity;
import com.obmero.photo.frame.loginAndVip.ui.LoginActivity;
import com.obmero.photo.frame.loginAndVip.ui.RegisterActivity;
import com.obmero.photo.frame.loginAndVip.ui.UserActivity;
import com.obmero.photo.frame.loginAndVip.ui.VipActivity;
import com.obmero.photo.frame.util.PasswordEncrypter;
import com.obmero.photo.frame.util.UserManager;
import com.obmero.photo.frame.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Field ids in the order their values are given, both to login and in assertChecks rows.
     */
    private static final int[] LOGIN_FIELDS = {R.id.etAccount, R.id.etPassword};
    private static final int[] CHANGE_PASSWORD_FIELDS = {R.id.etPassword, R.id.etPassword1, R.id.etPassword2};

    @Before
    public void setUp() {
        TestSupport.server();
        // Quit before each test so none starts with a user signed in by an earlier one.
        UserManager.getInstance().quit();
    }

    /**
     * Consumes the next activity started for a result, fails unless it is of the expected class,
     * and returns its intent so a result can be fed back with receiveResult.
     */
    private static Intent startedForResult(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static LoginActivity login(String name, String password, boolean isBuy) {
        return TestSupport.submit(LoginActivity.class, new Intent().putExtra("isBuy", isBuy), LOGIN_FIELDS, R.id.login,
                true, name, password);
    }

    @Test
    public void registerThenLogInWithTheSameAccount() {
        String name = TestSupport.register();
        // The stored user keeps the encrypted password rather than secret1, and still does after a
        // login.
        assertEquals(TestSupport.ENCRYPTED_PASSWORD, TestSupport.user().getPassword());
        UserManager.getInstance().quit();
        LoginActivity login = login(name, "secret1", true);
        // The login answer comes later, so the test waits for the screen to finish before reading
        // its result code.
        TestSupport.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(TestSupport.ENCRYPTED_PASSWORD, TestSupport.user().getPassword());
        // A login made with isBuy true goes on to VipActivity.
        TestSupport.nextStarted(VipActivity.class);

        RegisterActivity registerActivity = TestSupport.launch(RegisterActivity.class, new Intent());
        // The register screen's top-bar text opens login for a result; an OK result closes the
        // register screen as well.
        registerActivity.findViewById(R.id.top_bar_right_text).performClick();
        shadowOf(registerActivity).receiveResult(startedForResult(registerActivity, LoginActivity.class),
                Activity.RESULT_OK, null);
        assertTrue(registerActivity.isFinishing());
    }

    @Test
    public void registeringAnExistingAccountGivesItsTip() {
        String name = TestSupport.register();
        TestSupport.submit(RegisterActivity.class, null, TestSupport.REGISTER_FIELDS, R.id.registerBtn, true,
                name, "secret1", "secret1");
        // awaitTip waits for a tip that follows an account request; the local checks in
        // assertChecks read tip at once.
        assertEquals("账号已存在", TestSupport.awaitTip());
    }

    private static void assertChecks(Class<? extends Activity> type, int[] fieldIds, int buttonId, String... cases) {
        for (String checkCase : cases) {
            // The -1 limit keeps empty trailing values; "abcdef,,请输入密码" splits into "abcdef", ""
            // and the tip, so values[2] is the tip for the two login fields.
            String[] values = checkCase.split(",", -1);
            TestSupport.submit(type, null, fieldIds, buttonId, false, values);
            // The row itself is the failure message, naming which check broke.
            assertEquals(checkCase, values[fieldIds.length], TestSupport.tip());
        }
    }

    @Test
    public void eachFormCheckStopsAtItsFirstFailure() {
        // Each row passes the earlier checks and breaks the next, so the rows give the check
        // order; three valid register values still stop at the agreement tip, as submit's false
        // leaves the agreement unticked, the same as in the WeChat test.
        assertChecks(RegisterActivity.class, TestSupport.REGISTER_FIELDS, R.id.registerBtn, ",,x,请输入账号",
                "abcde,,x,账号的长度不能少于6个字符", "abcdef,,x,请输入密码", "abcdef,12345,x,密码的长度不能少于6个字符",
                "abcdef,123456,1234567,密码不一致", "abcdef,123456,123456,请阅读并勾选用户协议");
        assertChecks(LoginActivity.class, LOGIN_FIELDS, R.id.login, ",,请输入账号", "abcdef,,请输入密码",
                "abcdef,123456,请阅读并勾选用户协议");
        // The old password has no length rule: "old", three characters long, passes on to the
        // new-password checks.
        assertChecks(ChangePasswordActivity.class, CHANGE_PASSWORD_FIELDS, R.id.updatePassword, ",,x,请输入旧密码",
                "old,,x,请输入新密码", "old,12345,x,新密码的长度不能少于6个字符", "old,123456,1234567,密码不一致");
    }

    @Test
    public void changePasswordThenOnlyTheNewOneLogsIn() {
        String name = TestSupport.register();
        TestSupport.submit(ChangePasswordActivity.class, null, CHANGE_PASSWORD_FIELDS, R.id.updatePassword, false,
                "wrong1", "secret2", "secret2");
        // A wrong old password is turned down with its own tip.
        assertEquals("旧密码错误", TestSupport.awaitTip());
        ChangePasswordActivity change = TestSupport.submit(ChangePasswordActivity.class, null, CHANGE_PASSWORD_FIELDS,
                R.id.updatePassword, false, "secret1", "secret2", "secret2");
        TestSupport.waitFor(change::isFinishing);
        // The stored password becomes the encryption of the new one.
        assertEquals(PasswordEncrypter.encrypt("secret2"), TestSupport.user().getPassword());
        login(name, "secret1", false);
        // The old password no longer logs in, while the new one does and the login screen
        // finishes.
        assertEquals("账号或密码错误", TestSupport.awaitTip());
        LoginActivity login = login(name, "secret2", false);
        TestSupport.waitFor(login::isFinishing);
    }

    @Test
    public void userScreenShowsTheUserAndLogsOut() {
        String name = TestSupport.register();
        UserActivity screen = TestSupport.launch(UserActivity.class, new Intent());
        assertEquals(name, TestSupport.text(screen, R.id.username));
        // A fresh account is shown without membership.
        assertEquals("未开通会员", TestSupport.text(screen, R.id.vipState));
        screen.findViewById(R.id.changePassword).performClick();
        TestSupport.nextStarted(ChangePasswordActivity.class);
        screen.findViewById(R.id.continueVip).performClick();
        Intent toVip = startedForResult(screen, VipActivity.class);
        User vip = TestSupport.user();
        // Making the held user a member of type "0" and returning OK from VipActivity makes the
        // screen show 永久会员, read from the user again on return.
        vip.setIsVip(1);
        vip.setVipType("0");
        shadowOf(screen).receiveResult(toVip, Activity.RESULT_OK, null);
        assertEquals("永久会员", TestSupport.text(screen, R.id.vipType));

        screen.findViewById(R.id.exitLogin).performClick();
        // Logging out leaves UserManager with no user.
        assertNull(TestSupport.user());
    }

    @Test
    public void deleteAfterConfirmRemovesTheAccountOnTheServer() {
        String name = TestSupport.register();
        UserActivity screen = TestSupport.launch(UserActivity.class, new Intent());
        screen.findViewById(R.id.delAccount).performClick();
        // The dialog button with this label deletes the account; afterwards its password no longer
        // logs in.
        TestSupport.inDialog("注销").performClick();
        TestSupport.waitFor(screen::isFinishing);
        assertNull(TestSupport.user());
        login(name, "secret1", false);
        assertEquals("账号或密码错误", TestSupport.awaitTip());
    }

    @Test
    public void wechatSignInWithoutWechatReportsTheError() {
        // No fields are typed; with the agreement unticked the WeChat button only gives the
        // agreement tip, and once ticked it fails with a toast because no WeChat package is
        // installed.
        RegisterActivity activity = TestSupport.submit(RegisterActivity.class, null, new int[0], R.id.wechatLoginBtn,
                false);
        assertEquals("请阅读并勾选用户协议", TestSupport.tip());
        activity.findViewById(R.id.agreeLayout).performClick();
        activity.findViewById(R.id.wechatLoginBtn).performClick();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Plays WeChat's part: sends the answer through the WeChat SDK's own channel to the app's
     * WXEntryActivity and starts that activity with it.
     */
    private static void answerAsWechat(int errorCode) {
        Application application = RuntimeEnvironment.getApplication();
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = errorCode;
        Bundle bundle = new Bundle();
        answer.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = application.getPackageName();
        args.bundle = bundle;
        // The SDK sends an intent to start an activity in the app's own package; Robolectric
        // records it instead of launching, so the test takes it and builds WXEntryActivity on it,
        // whose onCreate hands it to the WeChat API.
        MMessageActV2.send(application, args);
        Intent intent = shadowOf(application).getNextStartedActivity();
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
    }

    @Test
    public void wechatAnswerReachesTheRegisterScreen() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // With a package under WeChat's name installed, the sign-in button sends its request to
        // that package instead of failing.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        TestSupport.submit(RegisterActivity.class, null, new int[0], R.id.wechatLoginBtn, true);
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        // A cancelled answer and a denied one each give their own toast, and neither signs a user
        // in.
        answerAsWechat(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        answerAsWechat(BaseResp.ErrCode.ERR_AUTH_DENIED);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.user());
    }
}
