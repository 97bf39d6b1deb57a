/*
 * Tests the WeChat bridge end to end in Robolectric. SDKHelper sends login, pay and share
 * requests, and the test reads each request back from the intent that opens WeChat. It then feeds
 * a response to WXEntryActivity or WXPayEntryActivity and checks what reached the Lua handle. With
 * the WeChat package installed, requests are sent; without it, a share answers at once with
 * ERR_SENT_FAILED.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.cf.fx.p.wxapi.WXEntryActivity;
import com.cf.fx.p.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.Game;
import org.cocos2dx.lua.SDKHelper;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WXUtilTest {
    /**
     * The test checks that partnerid, prepayid and package come back unchanged in the PayReq that
     * is sent to WeChat.
     */
    static final String PAY = "{\"appid\":\"wx0123456789\",\"partnerid\":\"1900000109\",\"prepayid\":\"wx2017\","
            + "\"noncestr\":\"5K8264ILTKCH16CQ\",\"timestamp\":\"1412000000\",\"package\":\"Sign=WXPay\",\"sign\":\"C380BEC2\"}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    AppActivity activity;

    @Before
    public void start() {
        activity = Game.start();
        // The app id registered here matches the appid in PAY.
        SDKHelper.initWechat("wx0123456789");
    }

    /** Stands in for WeChat: its package, with the pay entry that PayReq asks for. */
    void installWeChat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        shadowOf(activity.getPackageManager()).installPackage(wechat);
    }

    /** The request that WeChat was started with. */
    Bundle sentToWeChat() throws InterruptedException {
        Intent sent = null;
        // Polls up to 100 times, trying once at once and then every 50 ms, and idles the main
        // looper each time, since a request can be sent after the call returns.
        for (int i = 0; i < 100 && sent == null; i++) {
            Thread.sleep(i == 0 ? 0 : 50);
            ShadowLooper.idleMainLooper();
            sent = shadowOf(activity.getApplication()).getNextStartedActivity();
        }
        // The started intent must target WeChat's package; its extras hold the request, which the
        // callers rebuild.
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        return sent.getExtras();
    }

    @Test
    public void loginSendsAnAuthRequestAndWeChatsAnswerReachesLua() throws Exception {
        installWeChat();
        SDKHelper.loginWechat(51);
        // Rebuilding SendAuth.Req from the extras checks the scope the login asked for.
        assertEquals("snsapi_userinfo", new SendAuth.Req(sentToWeChat()).scope);

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "auth-code-1";
        // create runs onCreate, which handles the empty intent and calls finish. onResp is then
        // called directly with the test's response.
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(resp);
        JSONObject got = new JSONObject(Game.luaGot(51));
        // A new SendAuth.Resp keeps errCode 0, so Lua gets code ERR_OK together with the auth code
        // as wxCode.
        assertEquals(BaseResp.ErrCode.ERR_OK, got.getInt("code"));
        assertEquals("auth-code-1", got.getString("wxCode"));
    }

    @Test
    public void payAndShareRequestsReachWeChatAndItsAnswersReachLua() throws Exception {
        installWeChat();
        SDKHelper.payWechat(PAY, 52);
        PayReq pay = new PayReq();
        pay.fromBundle(sentToWeChat());
        assertEquals("1900000109", pay.partnerId);
        assertEquals("wx2017", pay.prepayId);
        assertEquals("Sign=WXPay", pay.packageValue);
        PayResp payResp = new PayResp();
        payResp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // WXPayEntryActivity inherits onResp, and a PayResp has the pay command type, so the
        // cancel code goes through WXUtil.payResult to handle 52.
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(payResp);
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, new JSONObject(Game.luaGot(52)).getInt("code"));

        SDKHelper.shareByWechat("{\"shareType\":1,\"title\":\"Fish\",\"description\":\"Come play\","
                + "\"url\":\"http://127.0.0.1/\",\"scene\":1}", 53);
        SendMessageToWX.Req page = new SendMessageToWX.Req(sentToWeChat());
        // Scene 1 in the share JSON comes out as WXSceneTimeline.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, page.scene);
        assertEquals("Fish", page.message.title);
        assertEquals("http://127.0.0.1/", ((WXWebpageObject) page.message.mediaObject).webpageUrl);
        // The web-page share carries a non-empty thumbnail even though its JSON names no image.
        assertTrue(page.message.thumbData.length > 0);
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(new SendMessageToWX.Resp());
        assertEquals(BaseResp.ErrCode.ERR_OK, new JSONObject(Game.luaGot(53)).getInt("code"));

        // shareType 2 sends the picture at the file url as image data instead of as a web page.
        SDKHelper.shareByWechat("{\"shareType\":2,\"title\":\"\",\"description\":\"\",\"url\":\"" + Game.pictureUrl(folder) + "\",\"scene\":0}", 55);
        SendMessageToWX.Req image = new SendMessageToWX.Req(sentToWeChat());
        assertTrue(((WXImageObject) image.message.mediaObject).imageData.length > 0);
    }

    @Test
    public void refusedRequestAnswersAtOnce() throws Exception {
        // WeChat is not installed in this test, so nothing is started and the handle gets
        // ERR_SENT_FAILED with no polling.
        SDKHelper.shareByWechat("{\"shareType\":1,\"title\":\"Fish\",\"description\":\"\",\"url\":\"\",\"scene\":0}", 54);
        JSONObject got = new JSONObject(Game.luaGot(54));
        assertEquals(BaseResp.ErrCode.ERR_SENT_FAILED, got.getInt("code"));
    }
}
