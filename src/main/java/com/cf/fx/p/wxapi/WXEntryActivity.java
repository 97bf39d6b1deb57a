/*
 * Receives WeChat's answer when WeChat starts the activity, routes it by response type to the
 * matching WXUtil result method, and then closes. WXPayEntryActivity inherits this routing
 * unchanged.
 */
package com.cf.fx.p.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.utils.WXUtil;

/**
 * WeChat starts this activity with its answer to a login or share request; WXUtil hands it on to
 * Lua.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent hands the parsed request or response back to onReq or onResp of this
        // object. finish runs whatever handleIntent did, so the activity closes even when the
        // intent carries nothing from WeChat.
        WXAPIFactory.createWXAPI(this, WXUtil.wxAppId, false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type reach no WXUtil method.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // A response of type COMMAND_SENDAUTH is cast to SendAuth.Resp so the auth code can be
            // read and passed on with the error code and text.
            WXUtil.loginResult(resp.errCode, ((SendAuth.Resp) resp).code, resp.errStr);
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            WXUtil.shareResult(resp.errCode, resp.errStr);
        } else if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WXUtil.payResult(resp.errCode, resp.errStr);
        }
    }
}
