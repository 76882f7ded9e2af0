/*
 * Loads one express banner ad into a caller's FrameLayout through a single shared instance that
 * holds the current Activity and a default visibility. Callers set the activity with setActivity
 * before showBanner. Without an activity, showBanner only sets the container's visibility. The SDK
 * answers asynchronously, and only a successful load puts a view in the container.
 */
package com.obmero.photo.frame.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obmero.photo.frame.common.AdSdkManager;
import com.obmero.photo.frame.common.AppConfig;
import com.obmero.photo.frame.common.ScreenUtils;

import java.util.List;

/**
 * Loads a banner ad into a screen's container. The container keeps its visibility setting until an
 * ad arrives; with no ad it stays empty.
 */
public final class AdBannerManager {
    private static final AdBannerManager INSTANCE = new AdBannerManager();

    private Activity activity;
    /**
     * Defaults to true, so containers show before any setVisible call.
     */
    private boolean visible = true;

    private AdBannerManager() {
    }

    public static AdBannerManager getInstance() {
        return INSTANCE;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Whether the container shows while no ad has arrived yet.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void showBanner(FrameLayout container) {
        // Applied first, so every early return below still leaves the container in the requested
        // state.
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
        String codeId = AppConfig.getBannerCodeId();
        // Any of these stops the request: ads closed, no activity set, no banner code id for this
        // channel, or an SDK that did not start.
        if (AppConfig.adClosed || activity == null || TextUtils.isEmpty(codeId) || !TTAdSdk.isInitSuccess()) {
            return;
        }
        // Asks for the full screen width at a 20:3 ratio, e.g. 360 dp wide gives 360*3/20 = 54 dp
        // high.
        float widthDp = ScreenUtils.getScreenWidthDp(activity);
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(widthDp, widthDp * 3 / 20f)
                .build();
        AdSdkManager.getAdManager().createAdNative(activity).loadBannerExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // No ad: the slot stays as it is.
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Reads the activity field as it is when the answer arrives; a finishing screen
                // gets no view.
                if (ads == null || ads.isEmpty() || activity.isFinishing()) {
                    return;
                }
                // Only the first ad is used; removeAllViews makes a repeated call replace the old
                // banner instead of stacking another one.
                TTNativeExpressAd ad = ads.get(0);
                container.removeAllViews();
                container.addView(ad.getExpressAdView());
                container.setVisibility(View.VISIBLE);
                ad.render();
            }
        });
    }
}
