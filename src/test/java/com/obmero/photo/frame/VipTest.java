package com.obmero.photo.frame;

import static com.obmero.photo.frame.AccountTest.*;
import static com.obmero.photo.frame.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.widget.TextView;

import com.obmero.photo.frame.common.AppConfig;
import com.obmero.photo.frame.loginAndVip.model.User;
import com.obmero.photo.frame.loginAndVip.ui.VipActivity;
import com.obmero.photo.frame.loginAndVip.wechatpay.WechatPayTools;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VipTest {
    private static final String UPDATE = "api/updateVip";

    @Before
    public void setUp() {
        server();
        AppConfig.adClosed = false;
        WechatPayTools.setPaidForTest(false);
    }

    @After
    public void tearDown() {
        WechatPayTools.setPaidForTest(false);
    }

    private static VipActivity openLoaded() {
        VipActivity vip = launch(VipActivity.class, new Intent());
        waitFor(() -> text(vip, R.id.openVip).startsWith("¥"));
        return vip;
    }

    private static void awaitLoadFailDialog() {
        waitFor(() -> inDialog("会员数据加载失败") != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pricesLoadAndTierChoiceChangesTheButton() {
        VipActivity vip = openLoaded();
        assertEquals("永久会员", text(vip, R.id.name1));
        assertEquals("¥48", text(vip, R.id.price2));
        assertEquals("¥30", text(vip, R.id.originalPrice3));
        assertTrue((((TextView) vip.findViewById(R.id.originalPrice1)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("¥98  开通VIP", text(vip, R.id.openVip));
        vip.findViewById(R.id.vipLayout3).performClick();
        assertEquals("¥12  开通VIP", text(vip, R.id.openVip));
    }

    @Test
    public void failedLoadShowsDialogThatExitsOrRetries() {
        server().failNext("api/queryVipPriceByKey", 1);
        VipActivity refused = launch(VipActivity.class, new Intent());
        awaitLoadFailDialog();
        inDialog("退出").performClick();
        assertTrue(refused.isFinishing());

        ShadowDialog.reset();
        stopServer();
        VipActivity unreachable = launch(VipActivity.class, new Intent());
        awaitLoadFailDialog();
        server();
        inDialog("重试").performClick();
        waitFor(() -> text(unreachable, R.id.price1).equals("¥98"));
        assertFalse(unreachable.isFinishing());
    }

    @Test
    public void unpaidOrderOrExistingVipLeavesTheUserUnchanged() {
        register();
        int updates = server().requestCount(UPDATE);
        VipActivity vip = openLoaded();
        vip.findViewById(R.id.openVip).performClick();
        assertEquals("支付未完成", awaitTip());
        assertEquals(0, user().getIsVip());

        user().setIsVip(1);
        WechatPayTools.setPaidForTest(true);
        ShadowDialog.reset();
        vip.findViewById(R.id.openVip).performClick();
        assertEquals("您已经是会员了", awaitTip());
        assertEquals(updates, server().requestCount(UPDATE));
    }

    private static User payFor(int tier, int failures, int expectedUpdates) {
        register();
        server().failNext(UPDATE, failures);
        int updates = server().requestCount(UPDATE);
        WechatPayTools.setPaidForTest(true);
        VipActivity vip = openLoaded();
        vip.findViewById(tier).performClick();
        vip.findViewById(R.id.openVip).performClick();
        waitFor(vip::isFinishing);
        assertEquals(updates + expectedUpdates, server().requestCount(UPDATE));
        assertEquals(Activity.RESULT_OK, shadowOf(vip).getResultCode());
        assertTrue(AppConfig.adClosed);
        assertEquals(1, user().getIsVip());
        assertEquals(PWD, user().getPassword());
        return user();
    }

    @Test
    public void paidOrderMakesTheUserVipAfterARetriedUpdate() {
        User user = payFor(R.id.vipLayout2, 1, 2);
        assertEquals("1", user.getVipType());
        assertEquals("365", user.getVipDay());
        assertFalse(user.isOpenVipFaild());
    }

    @Test
    public void updateFailingEveryTrySavesVipMarkedFailed() {
        User user = payFor(R.id.vipLayout3, 4, 4);
        assertEquals("2", user.getVipType());
        assertTrue(user.isOpenVipFaild());
    }
}
