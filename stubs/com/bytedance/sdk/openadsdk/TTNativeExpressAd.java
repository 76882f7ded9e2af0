// Stand-in for the Pangle ad SDK (com.pangle.cn:ads-sdk-pro), which is not rebuilt here: it
// initialises successfully and never has an ad to show. This is a loaded express (banner) ad
// (never handed out by this stand-in).
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeExpressAd {
    View getExpressAdView();

    void render();

    void destroy();
}
