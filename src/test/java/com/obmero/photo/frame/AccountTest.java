package com.obmero.photo.frame;

import static com.obmero.photo.frame.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obmero.photo.frame.loginAndVip.model.*;
import com.obmero.photo.frame.loginAndVip.ui.*;
import com.obmero.photo.frame.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    static final int[] REG = {R.id.et_account, R.id.et_password, R.id.et_password1};
    static final int[] LOGIN = {R.id.etAccount, R.id.etPassword};
    static final int[] CHANGE = {R.id.etPassword, R.id.etPassword1, R.id.etPassword2};
    static final String PWD = PasswordEncrypter.encrypt("secret1");

    @Before
    public void setUp() {
        server();
        UserManager.getInstance().quit();
    }

    static User user() {
        return UserManager.getInstance().getCurUser();
    }

    static View find(View v, String text) {
        if (v instanceof TextView && (text == null ? ((TextView) v).length() > 0 : text.contentEquals(((TextView) v).getText()))) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static View inDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? null : find(d.getWindow().getDecorView(), text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String tip() {
        View t = inDialog(null);
        return t == null ? null : ((TextView) t).getText().toString();
    }

    static String awaitTip() {
        waitFor(() -> tip() != null && !tip().endsWith("..."));
        return tip();
    }

    static Intent startedForResult(Activity a, Class<?> expected) {
        Intent in = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(expected.getName(), in.getComponent().getClassName());
        return in;
    }

    static <T extends Activity> T submit(Class<T> type, Intent in, int[] ids, int button, boolean agree, String... values) {
        T a = launch(type, in == null ? new Intent() : in);
        ShadowDialog.reset();
        for (int i = 0; i < ids.length; i++) ((EditText) a.findViewById(ids[i])).setText(values[i]);
        if (agree) a.findViewById(R.id.agreeLayout).performClick();
        a.findViewById(button).performClick();
        return a;
    }

    static String register() {
        String name = "u" + System.nanoTime() % 1_000_000_000L;
        waitFor(submit(RegisterActivity.class, null, REG, R.id.registerBtn, true, name, "secret1", "secret1")::isFinishing);
        return name;
    }

    static LoginActivity login(String name, String pwd, boolean isBuy) {
        return submit(LoginActivity.class, new Intent().putExtra("isBuy", isBuy), LOGIN, R.id.login, true, name, pwd);
    }

    @Test
    public void registerThenLogInWithTheSameAccount() {
        String name = register();
        assertEquals(PWD, user().getPassword());
        UserManager.getInstance().quit();
        LoginActivity login = login(name, "secret1", true);
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(PWD, user().getPassword());
        nextStarted(VipActivity.class);

        RegisterActivity reg = launch(RegisterActivity.class, new Intent());
        reg.findViewById(R.id.top_bar_right_text).performClick();
        shadowOf(reg).receiveResult(startedForResult(reg, LoginActivity.class), Activity.RESULT_OK, null);
        assertTrue(reg.isFinishing());
    }

    @Test
    public void registeringAnExistingAccountGivesItsTip() {
        String name = register();
        submit(RegisterActivity.class, null, REG, R.id.registerBtn, true, name, "secret1", "secret1");
        assertEquals("账号已存在", awaitTip());
    }

    private static void assertChecks(Class<? extends Activity> type, int[] ids, int button, String... cases) {
        for (String c : cases) {
            String[] v = c.split(",", -1);
            submit(type, null, ids, button, false, v);
            assertEquals(c, v[ids.length], tip());
        }
    }

    @Test
    public void eachFormCheckStopsAtItsFirstFailure() {
        assertChecks(RegisterActivity.class, REG, R.id.registerBtn, ",,x,请输入账号", "abcde,,x,账号的长度不能少于6个字符",
                "abcdef,,x,请输入密码", "abcdef,12345,x,密码的长度不能少于6个字符", "abcdef,123456,1234567,密码不一致",
                "abcdef,123456,123456,请阅读并勾选用户协议");
        assertChecks(LoginActivity.class, LOGIN, R.id.login, ",,请输入账号", "abcdef,,请输入密码", "abcdef,123456,请阅读并勾选用户协议");
        assertChecks(ChangePasswordActivity.class, CHANGE, R.id.updatePassword, ",,x,请输入旧密码", "old,,x,请输入新密码",
                "old,12345,x,新密码的长度不能少于6个字符", "old,123456,1234567,密码不一致");
    }

    @Test
    public void changePasswordThenOnlyTheNewOneLogsIn() {
        String name = register();
        submit(ChangePasswordActivity.class, null, CHANGE, R.id.updatePassword, false, "wrong1", "secret2", "secret2");
        assertEquals("旧密码错误", awaitTip());
        waitFor(submit(ChangePasswordActivity.class, null, CHANGE, R.id.updatePassword, false, "secret1", "secret2", "secret2")::isFinishing);
        assertEquals(PasswordEncrypter.encrypt("secret2"), user().getPassword());
        login(name, "secret1", false);
        assertEquals("账号或密码错误", awaitTip());
        waitFor(login(name, "secret2", false)::isFinishing);
    }

    @Test
    public void userScreenShowsTheUserAndLogsOut() {
        String name = register();
        UserActivity screen = launch(UserActivity.class, new Intent());
        assertEquals(name, text(screen, R.id.username));
        assertEquals("未开通会员", text(screen, R.id.vipState));
        screen.findViewById(R.id.changePassword).performClick();
        nextStarted(ChangePasswordActivity.class);
        screen.findViewById(R.id.continueVip).performClick();
        Intent toVip = startedForResult(screen, VipActivity.class);
        User vip = user();
        vip.setIsVip(1);
        vip.setVipType("0");
        shadowOf(screen).receiveResult(toVip, Activity.RESULT_OK, null);
        assertEquals("永久会员", text(screen, R.id.vipType));

        screen.findViewById(R.id.exitLogin).performClick();
        assertNull(user());
    }

    @Test
    public void deleteAfterConfirmRemovesTheAccountOnTheServer() {
        String name = register();
        UserActivity screen = launch(UserActivity.class, new Intent());
        screen.findViewById(R.id.delAccount).performClick();
        inDialog("注销").performClick();
        waitFor(screen::isFinishing);
        assertNull(user());
        login(name, "secret1", false);
        assertEquals("账号或密码错误", awaitTip());
    }

    @Test
    public void wechatSignInWithoutWechatReportsTheError() {
        RegisterActivity a = submit(RegisterActivity.class, null, new int[0], R.id.wechatLoginBtn, false);
        assertEquals("请阅读并勾选用户协议", tip());
        a.findViewById(R.id.agreeLayout).performClick();
        a.findViewById(R.id.wechatLoginBtn).performClick();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
    }
}
