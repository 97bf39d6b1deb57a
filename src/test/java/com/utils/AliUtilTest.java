/*
 * Drives the Alipay login and pay calls through SDKHelper and checks that each answers its Lua
 * handle with a JSON code of 4000. The answer can arrive after the call returns, so waitForLua
 * polls for it.
 */
package com.utils;

import static org.junit.Assert.assertEquals;

import org.cocos2dx.lua.Game;
import org.cocos2dx.lua.SDKHelper;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AliUtilTest {
    @Before
    public void start() {
        Game.start();
        // Alipay answers 5000 (repeated request) to a pay that follows the last one too closely.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
    }

    @Test
    public void loginAnswersLuaWithTheSdkStatus() throws Exception {
        SDKHelper.loginAli("app_id=2021000000000000&method=alipay.open.auth.sdk.code.get", 41);
        JSONObject got = new JSONObject(waitForLua(41));
        assertEquals(4000, got.getInt("code"));
    }

    @Test
    public void payAnswersLuaWithTheSdkStatus() throws Exception {
        SDKHelper.payAliApp("app_id=2021000000000000&method=alipay.trade.app.pay&biz_content={}", 42);
        JSONObject got = new JSONObject(waitForLua(42));
        assertEquals(4000, got.getInt("code"));
    }

    /**
     * Polls up to 200 times, 50 ms apart, for about ten seconds in all, and returns null if the
     * handle heard nothing. Each Game.luaGot call also idles the main looper, so posted callbacks
     * get to run.
     */
    static String waitForLua(int handle) throws InterruptedException {
        String got = Game.luaGot(handle);
        for (int i = 0; i < 200 && got == null; i++) {
            Thread.sleep(50);
            got = Game.luaGot(handle);
        }
        return got;
    }
}
