/*
 * Tests how SDKHelper answers Lua. A result goes to the handle registered for its type. A pay
 * order goes as JSON to the pay-view handle. A phone-auth answer goes once to the handle phAuth
 * was given, and that handle is then released, so later answers reach nothing.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LuaCallbackTest {
    @Before
    public void start() {
        Game.start();
    }

    @Test
    public void resultReachesTheHandleRegisteredForItsType() throws Exception {
        SDKHelper.setCallback(SDKHelper.TYPE_RESULT, 7);
        // onResult sends code and msg as JSON to whichever handle TYPE_RESULT holds, here 7.
        SDKHelper.onResult(3, "done");

        JSONObject got = new JSONObject(Game.luaGot(7));
        assertEquals(3, got.getInt("code"));
        assertEquals("done", got.getString("msg"));
    }

    @Test
    public void payShowsTheOrderToThePayViewHandle() throws Exception {
        SDKHelper.setCallback(SDKHelper.TYPE_SHOW_PAYVIEW, 12);
        // PayParams parses the order, which is then sent on as JSON; price and timestamp still
        // read back as numbers.
        SDKHelper.pay("{\"price\":6,\"productId\":\"gem60\",\"productName\":\"Gems\","
                + "\"productDesc\":\"60 gems\",\"orderId\":\"o-1\",\"timestamp\":1700000000}");

        JSONObject got = new JSONObject(Game.luaGot(12));
        assertEquals("o-1", got.getString("orderId"));
        assertEquals("gem60", got.getString("productId"));
        assertEquals("Gems", got.getString("productName"));
        assertEquals("60 gems", got.getString("productDesc"));
        assertEquals(6, got.getInt("price"));
        assertEquals(1700000000L, got.getLong("timestamp"));
    }

    @Test
    public void phoneAuthAnswersTheGivenHandleOnce() throws Exception {
        // phCb before any phAuth has no handle to answer, so the bridge logs nothing.
        SDKHelper.phCb("auth", 1, "early");
        assertTrue(ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge").isEmpty());

        SDKHelper.phAuth(21, "{}");
        SDKHelper.phCb("auth", 0, "token");
        JSONObject got = new JSONObject(Game.luaGot(21));
        assertEquals("auth", got.getString("op"));
        assertEquals(0, got.getInt("ret"));
        assertEquals("token", got.getString("str"));
        // The bridge log holds the call to handle 21 first and then its release.
        assertEquals("release 21", ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge").get(1).msg);

        ShadowLog.clear();
        // With handle 21 released, a second answer reaches nothing.
        SDKHelper.phCb("auth", 0, "again");
        assertNull(Game.luaGot(21));
    }
}
