/*
 * Tests the QuickUtil channel bridge on a started AppActivity. Setup waits for the phone-state
 * permission. Login, pay, role upload and real-name answers reach Lua or the QuickUtil log. Exit
 * ends the activity and the process. QuickUtil keeps static state across tests, so each test
 * resets mIsUp before starting the game.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Process;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.Game;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class QuickUtilTest {
    static final String ORDER = "{\"serverId\":\"s1\",\"serverName\":\"One\",\"roleName\":\"Ann\","
            + "\"roleId\":\"r1\",\"roleLevel\":\"3\",\"vipLevel\":\"0\",\"balance\":\"10\",\"partyName\":\"p\","
            + "\"roleCreateTime\":\"1700000000\",\"partyId\":\"p1\",\"orderId\":\"o-9\",\"goodsName\":\"Gems\","
            + "\"num\":1,\"amount\":6,\"goodsId\":\"gem60\",\"goodsDesc\":\"60 gems\",\"extras\":\"\"}";

    /**
     * ORDER holds a single closing brace, at its end, so this replace appends the extra role keys
     * inside the same JSON object.
     */
    static final String ROLE = ORDER.replace("}", ",\"createTime\":\"1700000000\",\"roleGender\":\"f\","
            + "\"rolePower\":\"99\",\"partyRoleId\":\"2\",\"partyRoleName\":\"elder\",\"professionId\":\"4\","
            + "\"profession\":\"mage\",\"friendList\":\"\"}");

    AppActivity activity;

    @Before
    public void start() {
        // mIsUp is static and would otherwise keep whatever value the previous test left in it.
        QuickUtil.mIsUp = false;
        activity = Game.start();
    }

    @Test
    public void initWaitsForPhonePermissionThenSetsUp() {
        QuickUtil.init("code", "key", true);
        assertFalse(QuickUtil.mIsUp);
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Grant result 0 is PackageManager.PERMISSION_GRANTED. Going through the activity also
        // tests its forward to QuickUtil.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{0});
        assertTrue(QuickUtil.mIsUp);
    }

    @Test
    public void loginPayAndRealNameAnswerFromTheChannel() throws Exception {
        // Granting the permission first lets init set up at once, without asking.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        QuickUtil.init("code", "key", true);
        assertTrue(QuickUtil.mIsUp);

        QuickUtil.login(31);
        JSONObject user = new JSONObject(Game.luaGot(31));
        assertFalse(user.getString("token").isEmpty());
        assertFalse(user.getString("uid").isEmpty());
        assertTrue(user.getString("uname").startsWith("guest_"));

        QuickUtil.pay(ORDER, 32);
        // The pay failure is logged under the QuickUtil tag with the order id, and Lua hears code
        // 1 for order o-9.
        assertTrue(lastLog().startsWith("payFailed:o-9msg:unpaid"));
        JSONObject paid = new JSONObject(Game.luaGot(32));
        assertEquals(1, paid.getInt("code"));
        assertEquals("o-9", paid.getString("orderId"));
        ShadowLog.clear();
        // Renaming goodsId leaves the order without that key, and org.json's message for the
        // missing key is what gets logged.
        QuickUtil.pay(ORDER.replace("\"goodsId\"", "\"goods\""), 33);
        assertEquals("No value for goodsId", lastLog());

        ShadowLog.clear();
        QuickUtil.setUserInfo(ROLE);
        // No QuickUtil log here shows that the role JSON, with its added keys, went through
        // without error.
        assertTrue(ShadowLog.getLogsForTag("QuickUtil").isEmpty());

        QuickUtil.verifyRealName(34);
        assertEquals("{\"notSupport\":1}", Game.luaGot(34));
        assertFalse(QuickUtil.hasExitDialog());
        assertEquals(0, QuickUtil.getQuickChannelId());
    }

    @Test
    public void exitEndsTheGame() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        QuickUtil.init("code", "key", true);
        // Clearing the recorded kills first means the check below sees only the kill made by exit.
        ShadowProcess.clearKilledProcesses();

        QuickUtil.exit();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * Returns the newest message under the QuickUtil tag. With no such message, get(-1) throws
     * IndexOutOfBoundsException.
     */
    private static String lastLog() {
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("QuickUtil");
        return logs.get(logs.size() - 1).msg;
    }
}
