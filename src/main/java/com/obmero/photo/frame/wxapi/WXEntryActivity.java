/*
 * Takes the intent WeChat starts this activity with, lets the shared WeChat API parse it and call
 * back onResp, and passes the answer on to WechatAuthHelper as a SendAuth.Resp; requests from
 * WeChat are left unhandled.
 */
package com.obmero.photo.frame.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.obmero.photo.frame.util.WechatAuthHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Started by WeChat with its answer to the sign-in request; hands the answer to WechatAuthHelper.
 */
public final class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WechatAuthHelper.getInstance().getApi().handleIntent(getIntent(), this);
        // No layout is ever set, so the activity closes as soon as the answer has been handed on.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        WechatAuthHelper.getInstance().onResp((SendAuth.Resp) resp);
    }
}
