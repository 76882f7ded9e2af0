package com.obmero.photo.frame.util;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat sign-in through the WeChat SDK. Without the WeChat app on the device it reports an error.
 */
public final class WechatAuthHelper {
    private static WechatAuthHelper instance;

    private final IWXAPI api;

    public interface Callback {
        void onSuccess(String code);

        void onError();

        void onCancel();
    }

    private WechatAuthHelper(IWXAPI api) {
        this.api = api;
    }

    public static void register(Context context, String appId) {
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        api.registerApp(appId);
        instance = new WechatAuthHelper(api);
    }

    public static WechatAuthHelper getInstance() {
        return instance;
    }

    /**
     * Asks WeChat for an authorisation code; errors are reported when WeChat is missing or the
     * request cannot be sent.
     */
    public void sendAuth(Callback callback) {
        if (!api.isWXAppInstalled()) {
            callback.onError();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "photo_frame_login";
        if (!api.sendReq(req)) {
            callback.onError();
        }
    }
}
