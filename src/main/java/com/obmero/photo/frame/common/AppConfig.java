/*
 * Holds process-wide settings as mutable statics: whether ads are closed, several counters and
 * thresholds, the config key, and one ad config string per store. The splash and banner code ids
 * are read from the store config that matches the build's channel resource, split on commas. The
 * setters must run before the code id getters return anything but "".
 */
package com.obmero.photo.frame.common;

import android.text.TextUtils;

import com.obmero.photo.frame.App;
import com.obmero.photo.frame.R;

/**
 * Ad and threshold settings for this run, filled from the server's config by the splash.
 * Each store's config is "splashCodeId,bannerCodeId"; this build's channel picks the store.
 */
public final class AppConfig {
    public static final String umengKey = "YOUR_UMENG_KEY";
    /**
     * Ads are closed: by the config, by a failed ad SDK start or by a VIP purchase.
     */
    public static boolean adClosed = false;
    public static int vacation = 0;
    public static int primaryThreshold = 10;
    public static int secondaryThreshold = 8;
    public static int primaryCount = 0;
    public static int secondaryCount = 0;

    private static String appName;
    private static String huaweiConfig;
    private static String vivoConfig;
    private static String xiaomiConfig;
    private static String oppoConfig;
    private static String threeConfig;

    private AppConfig() {
    }

    /**
     * The key of this app's channel config, named by the app config's "appName"; "" until known.
     */
    public static String getConfigKey() {
        return appName == null ? "" : appName;
    }

    public static String getSplashCodeId() {
        return codeId(0);
    }

    public static String getBannerCodeId() {
        return codeId(1);
    }

    /**
     * Index 0 is the splash id and 1 the banner id. For example, "a1, b2" splits to "a1" and "
     * b2", so index 1 trims to "b2"; a config of "a1" has no index 1 and gives "".
     */
    private static String codeId(int index) {
        String config = storeConfig();
        if (TextUtils.isEmpty(config)) {
            return "";
        }
        String[] parts = config.split(",");
        return parts.length > index ? parts[index].trim() : "";
    }

    private static String storeConfig() {
        // The channel resource is read on every call; any channel other than the four named falls
        // to threeConfig.
        switch (App.getContext().getString(R.string.channel)) {
            case "huawei":
                return huaweiConfig;
            case "vivo":
                return vivoConfig;
            case "xiaomi":
                return xiaomiConfig;
            case "oppo":
                return oppoConfig;
            default:
                return threeConfig;
        }
    }

    public static void setAppName(String appName) {
        AppConfig.appName = appName;
    }

    public static void setHuaweiConfig(String config) {
        huaweiConfig = config;
    }

    public static void setVivoConfig(String config) {
        vivoConfig = config;
    }

    public static void setXiaomiConfig(String config) {
        xiaomiConfig = config;
    }

    public static void setOppoConfig(String config) {
        oppoConfig = config;
    }

    public static void setThreeConfig(String config) {
        threeConfig = config;
    }
}
