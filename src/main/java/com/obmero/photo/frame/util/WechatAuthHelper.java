/*
 * Holds one WeChat API handle, made by register, and the callback of the latest sign-in request.
 * Calls run in order: register, then getInstance().sendAuth, then onResp once WeChat answers.
 * getInstance returns null before register, and each register replaces the earlier helper. Only
 * one request is tracked: a second sendAuth replaces the callback that onResp will call.
 */
package com.obmero.photo.frame.util;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat sign-in through the WeChat SDK. Without the WeChat app on the device it reports an error.
 */
public final class WechatAuthHelper {
    private static WechatAuthHelper instance;

    private final IWXAPI api;
    private Callback callback;

    public interface Callback {
        void onSuccess(String code);

        void onError();

        void onCancel();
    }

    private WechatAuthHelper(IWXAPI api) {
        this.api = api;
    }

    public static void register(Context context, String appId) {
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, false);
        api.registerApp(appId);
        instance = new WechatAuthHelper(api);
    }

    public static WechatAuthHelper getInstance() {
        return instance;
    }

    public IWXAPI getApi() {
        return api;
    }

    /**
     * Asks WeChat for an authorisation code; errors are reported when WeChat is missing or the
     * request cannot be sent. WeChat's answer comes back through {@link #onResp(SendAuth.Resp)}.
     */
    public void sendAuth(Callback callback) {
        // Stored before the checks so that onResp reaches this request's callback; onResp without
        // an earlier sendAuth has no callback to call.
        this.callback = callback;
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

    /**
     * WeChat's answer to the request, handed on by wxapi.WXEntryActivity.
     */
    public void onResp(SendAuth.Resp resp) {
        // ERR_OK hands resp.code on and ERR_USER_CANCEL calls onCancel; every other code, such as
        // a denied request, calls onError.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            callback.onSuccess(resp.code);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            callback.onCancel();
        } else {
            callback.onError();
        }
    }
}
