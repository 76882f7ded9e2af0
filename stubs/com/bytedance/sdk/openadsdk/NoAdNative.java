// Stand-in for the Pangle ad SDK (com.pangle.cn:ads-sdk-pro), which is not rebuilt here: it
// initialises successfully and never has an ad to show. This is the ad loader TTAdManager returns:
// every load answers, on the main Looper, onError(20001, "no ad").
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

final class NoAdNative implements TTAdNative {

    private interface ErrorListener {
        void onError(int code, String message);
    }

    /**
     * The slot and timeout are ignored, so onTimeout never fires, unlike the real SDK.
     */
    @Override
    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeoutMillis) {
        if (listener != null) {
            postError(listener::onError);
        }
    }

    @Override
    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        if (listener != null) {
            postError(listener::onError);
        }
    }

    private static void postError(ErrorListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(20001, "no ad"));
    }
}
