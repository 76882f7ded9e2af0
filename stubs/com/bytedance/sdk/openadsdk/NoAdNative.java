// Stand-in for the Pangle ad SDK (com.pangle.cn:ads-sdk-pro), which is not rebuilt here: it
// initialises successfully and never has an ad to show. This is the ad loader TTAdManager returns:
// every load answers, on the main Looper, onError(20001, "no ad"), or onError(40004, "code id is
// empty") for a slot without a code id.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

final class NoAdNative implements TTAdNative {

    private interface ErrorListener {
        void onError(int code, String message);
    }

    @Override
    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeoutMillis) {
        if (listener != null) {
            postError(adSlot, listener::onError);
        }
    }

    @Override
    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        if (listener != null) {
            postError(adSlot, listener::onError);
        }
    }

    private static void postError(AdSlot adSlot, ErrorListener listener) {
        boolean noCodeId = adSlot == null || adSlot.getCodeId() == null || adSlot.getCodeId().isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (noCodeId) {
                listener.onError(40004, "code id is empty");
            } else {
                listener.onError(20001, "no ad");
            }
        });
    }
}
