/*
 * Starts the ad SDK with the app's context, the ad app id and the app's display name, and returns
 * the SDK's manager; the outcome of starting arrives in the caller's callback, and AdBannerManager
 * checks TTAdSdk.isInitSuccess before using the manager.
 */
package com.obmero.photo.frame.common;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obmero.photo.frame.App;
import com.obmero.photo.frame.R;

/**
 * Starts the ad SDK once for the app and hands out its manager.
 */
public final class AdSdkManager {
    public static final String AD_APP_ID = "YOUR_AD_APP_ID";

    private AdSdkManager() {
    }

    public static void init(TTAdSdk.InitCallback callback) {
        App app = App.getContext();
        TTAdSdk.init(app, new TTAdConfig.Builder()
                .appId(AD_APP_ID)
                .appName(app.getString(R.string.app_name))
                .build(), callback);
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }
}
