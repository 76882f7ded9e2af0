/*
 * Robolectric tests of the VIP purchase screen against the stub server. Prices must load before
 * the buy button shows a "¥" price, and a failed price load must offer exit or retry. A static
 * switch on WechatPayTools decides whether payment succeeds. The server counts api/updateVip
 * requests and can be told to fail the next ones. payFor checks the paid flow end to end,
 * including how many update attempts the screen makes.
 */
package com.obmero.photo.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.widget.TextView;

import com.obmero.photo.frame.common.AppConfig;
import com.obmero.photo.frame.loginAndVip.model.User;
import com.obmero.photo.frame.loginAndVip.ui.VipActivity;
import com.obmero.photo.frame.loginAndVip.wechatpay.WechatPayTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VipTest {
    /**
     * Request counts for this path are compared before and after each purchase.
     */
    private static final String UPDATE_VIP = "api/updateVip";

    /**
     * The payment switch is static, so it is cleared both before and after each test to keep one
     * test's setting out of the next.
     */
    @Before
    public void setUp() {
        TestSupport.server();
        AppConfig.adClosed = false;
        WechatPayTools.setPaidForTest(false);
    }

    @After
    public void tearDown() {
        WechatPayTools.setPaidForTest(false);
    }

    private static VipActivity openLoaded() {
        VipActivity vip = TestSupport.launch(VipActivity.class, new Intent());
        // The button's "¥" prefix is taken as proof that the prices have been applied.
        TestSupport.waitFor(() -> TestSupport.text(vip, R.id.openVip).startsWith("¥"));
        return vip;
    }

    /**
     * Waits for a showing dialog that contains the load-failure text.
     */
    private static void awaitLoadFailDialog() {
        TestSupport.waitFor(() -> TestSupport.inDialog("会员数据加载失败") != null
                && ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The first tier is selected by default, so the button starts at ¥98; choosing the third tier
     * changes it to ¥12.
     */
    @Test
    public void pricesLoadAndTierChoiceChangesTheButton() {
        VipActivity vip = openLoaded();
        assertEquals("永久会员", TestSupport.text(vip, R.id.name1));
        assertEquals("¥48", TestSupport.text(vip, R.id.price2));
        assertEquals("¥30", TestSupport.text(vip, R.id.originalPrice3));
        assertTrue((((TextView) vip.findViewById(R.id.originalPrice1)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("¥98  开通VIP", TestSupport.text(vip, R.id.openVip));
        vip.findViewById(R.id.vipLayout3).performClick();
        assertEquals("¥12  开通VIP", TestSupport.text(vip, R.id.openVip));
    }

    @Test
    public void failedLoadShowsDialogThatExitsOrRetries() {
        // One injected failure makes the first price request fail. The second phase stops the
        // server so the connection itself fails, then restarts it before retry, so the retry
        // succeeds.
        TestSupport.server().failNext("api/queryVipPriceByKey", 1);
        VipActivity refused = TestSupport.launch(VipActivity.class, new Intent());
        awaitLoadFailDialog();
        TestSupport.inDialog("退出").performClick();
        assertTrue(refused.isFinishing());

        ShadowDialog.reset();
        TestSupport.stopServer();
        VipActivity unreachable = TestSupport.launch(VipActivity.class, new Intent());
        awaitLoadFailDialog();
        TestSupport.server();
        TestSupport.inDialog("重试").performClick();
        TestSupport.waitFor(() -> TestSupport.text(unreachable, R.id.price1).equals("¥98"));
        assertFalse(unreachable.isFinishing());
    }

    /**
     * An unpaid order is expected to show the unfinished-payment tip and leave isVip at 0. A user
     * who is already VIP is expected to get a tip and send no updateVip request, which the equal
     * counts prove.
     */
    @Test
    public void unpaidOrderOrExistingVipLeavesTheUserUnchanged() {
        TestSupport.register();
        int updates = TestSupport.server().requestCount(UPDATE_VIP);
        VipActivity vip = openLoaded();
        vip.findViewById(R.id.openVip).performClick();
        assertEquals("支付未完成", TestSupport.awaitTip());
        assertEquals(0, TestSupport.user().getIsVip());

        TestSupport.user().setIsVip(1);
        WechatPayTools.setPaidForTest(true);
        ShadowDialog.reset();
        vip.findViewById(R.id.openVip).performClick();
        assertEquals("您已经是会员了", TestSupport.awaitTip());
        assertEquals(updates, TestSupport.server().requestCount(UPDATE_VIP));
    }

    /**
     * failures is the number of updateVip requests the server rejects, and expectedUpdates counts
     * every attempt, failed or not. Whatever the retries, the screen must finish with RESULT_OK,
     * close ads, mark the user VIP and keep the password in its stored form.
     */
    private static User payFor(int tier, int failures, int expectedUpdates) {
        TestSupport.register();
        TestSupport.server().failNext(UPDATE_VIP, failures);
        int updates = TestSupport.server().requestCount(UPDATE_VIP);
        WechatPayTools.setPaidForTest(true);
        VipActivity vip = openLoaded();
        vip.findViewById(tier).performClick();
        vip.findViewById(R.id.openVip).performClick();
        TestSupport.waitFor(vip::isFinishing);
        assertEquals(updates + expectedUpdates, TestSupport.server().requestCount(UPDATE_VIP));
        assertEquals(Activity.RESULT_OK, shadowOf(vip).getResultCode());
        assertTrue(AppConfig.adClosed);
        assertEquals(1, TestSupport.user().getIsVip());
        assertEquals(TestSupport.ENCRYPTED_PASSWORD, TestSupport.user().getPassword());
        return TestSupport.user();
    }

    @Test
    public void paidOrderMakesTheUserVipAfterARetriedUpdate() {
        // One failure followed by a success gives 2 requests. The second tier is expected to give
        // type "1" and 365 days.
        User user = payFor(R.id.vipLayout2, 1, 2);
        assertEquals("1", user.getVipType());
        assertEquals("365", user.getVipDay());
        assertFalse(user.isOpenVipFaild());
    }

    @Test
    public void updateFailingEveryTrySavesVipMarkedFailed() {
        // Four failures and exactly four requests mean the screen stops after four attempts. It
        // then keeps the user as VIP with the failure flag set; the third tier is expected to give
        // type "2".
        User user = payFor(R.id.vipLayout3, 4, 4);
        assertEquals("2", user.getVipType());
        assertTrue(user.isOpenVipFaild());
    }
}
