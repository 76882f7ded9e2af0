/*
 * Robolectric tests of the settings screen and the pages it opens: MineActivity's buttons,
 * PrivacyActivity's choice of asset by type, the feedback and about screens, and SceneActivity's
 * content. A custom WebView shadow records every evaluateJavascript call. This lets the privacy
 * test prove that the page scripts run only after onPageFinished, and in a fixed order.
 */
package com.obmero.photo.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.obmero.photo.frame.activity.AboutUsActivity;
import com.obmero.photo.frame.activity.FeedbackActivity;
import com.obmero.photo.frame.activity.MineActivity;
import com.obmero.photo.frame.activity.PrivacyActivity;
import com.obmero.photo.frame.activity.SceneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Installs the recording shadow for every WebView created in this class's tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsTest.ScriptRecordingWebView.class)
public class SettingsTest {

    @Implements(WebView.class)
    public static class ScriptRecordingWebView extends ShadowWebView {
        /**
         * One list per WebView, because Shadow.extract returns the shadow of one view; each
         * launched page starts with an empty list.
         */
        final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, android.webkit.ValueCallback<String> callback) {
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    /**
     * Idling the main looper after the click runs any posted starts or finishes before the test
     * asserts.
     */
    private static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each click records one start, and nextStarted consumes them in order. The privacy button is
     * expected to pass type 0 and the agreement button type 1.
     */
    @Test
    public void settingsButtonsOpenTheirPagesAndBackCloses() {
        MineActivity mine = TestSupport.launch(MineActivity.class, new Intent());
        click(mine, R.id.feedback);
        TestSupport.nextStarted(FeedbackActivity.class);
        click(mine, R.id.aboutUs);
        TestSupport.nextStarted(AboutUsActivity.class);
        click(mine, R.id.privacy);
        assertEquals(0, TestSupport.nextStarted(PrivacyActivity.class).getIntExtra("type", -1));
        click(mine, R.id.userAgreement);
        assertEquals(1, TestSupport.nextStarted(PrivacyActivity.class).getIntExtra("type", -1));

        click(mine, R.id.top_bar_right_image);
        assertTrue(mine.isFinishing());
    }

    @Test
    public void launchWithoutContextStartsNothing() {
        // A null context is expected to be ignored quietly, with nothing thrown and no start
        // recorded.
        PrivacyActivity.companion.launchWithType(null, 1);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * No script may run while the page is still loading. Calling the client's onPageFinished
     * directly stands in for the load completing, and exactly two scripts are then expected: the
     * company name first, then the text change.
     */
    private static void assertPrivacyPage(int type, String expectedUrl) {
        PrivacyActivity page = TestSupport.launch(PrivacyActivity.class,
                new Intent().putExtra("type", type));
        WebView webView = page.findViewById(R.id.webView);
        ScriptRecordingWebView shadow = Shadow.extract(webView);
        assertEquals(expectedUrl, shadow.getLastLoadedUrl());
        assertTrue(shadow.scripts.isEmpty());
        shadow.getWebViewClient().onPageFinished(webView, expectedUrl);
        assertEquals(Arrays.asList("setCompany('欧博相框科技有限公司')", "textModify('相框')"), shadow.scripts);
    }

    @Test
    public void privacyPageLoadsAssetByTypeAndFillsNamesWhenLoaded() {
        // Type 0 loads the privacy policy asset, and type 2 is expected to load the user
        // agreement.
        assertPrivacyPage(0, "file:///android_asset/privacy_policy.html");
        assertPrivacyPage(2, "file:///android_asset/user_agreement.html");
    }

    /**
     * Pressing the feedback button is expected to show the thanks toast and close the screen, with
     * no check on the form's contents.
     */
    @Test
    public void feedbackThanksAndCloses() {
        FeedbackActivity feedback = TestSupport.launch(FeedbackActivity.class, new Intent());
        click(feedback, R.id.btn_feedback);
        assertEquals("谢谢您的宝贵建议~", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aboutUsShowsVersionAndBackClosesItAndSceneOpens() {
        AboutUsActivity about = TestSupport.launch(AboutUsActivity.class, new Intent());
        assertEquals("V1.2", ((TextView) about.findViewById(R.id.tv_app_version)).getText().toString());
        click(about, R.id.qmui_topbar_item_left_back);
        assertTrue(about.isFinishing());
        // SceneActivity is only checked to put some view into its content frame.
        SceneActivity scene = TestSupport.launch(SceneActivity.class, new Intent());
        assertNotNull(((ViewGroup) scene.findViewById(android.R.id.content)).getChildAt(0));
    }
}
