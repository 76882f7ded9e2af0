// Stand-in for the Pangle ad SDK (com.pangle.cn:ads-sdk-pro), which is not rebuilt here: it
// initialises successfully and never has an ad to show. This is the SDK entry point.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    private static volatile TTAdManager adManager;

    private TTAdSdk() {
    }

    /** Always succeeds. */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        // Context and config are ignored, unlike the real SDK, which starts up with the config's
        // app ID.
        adManager = adContext -> new NoAdNative();
        if (callback != null) {
            callback.success();
        }
    }

    public static boolean isInitSuccess() {
        return adManager != null;
    }

    /** The manager; IllegalStateException before a successful init. */
    public static TTAdManager getAdManager() {
        TTAdManager manager = adManager;
        if (manager == null) {
            throw new IllegalStateException("TTAdSdk.init has not succeeded yet");
        }
        return manager;
    }
}
