/*
 * Tests DeviceInfo after the game starts: the device identity getters, connection status, a
 * clipboard round trip and asset listing. getIMEI gives the OAID that MiitHelper holds, not a
 * phone id.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.utils.MiitHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    AppActivity activity;

    @Before
    public void start() {
        activity = Game.start();
    }

    @Test
    public void identityComesFromTheDevice() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");

        assertEquals("a1b2c3", DeviceInfo.getAndroidId());
        assertEquals(MiitHelper.getOaid(), DeviceInfo.getIMEI());
        assertEquals("02:00:00:00:00:00", DeviceInfo.getMacAddress());
        assertEquals("robolectric", DeviceInfo.getModel());
        assertEquals("robolectric", DeviceInfo.getBrand());
        assertEquals("15", DeviceInfo.getVersion());
        assertEquals(35, DeviceInfo.getSdkVersion());
    }

    @Test
    public void connectionStatusPrefersWifiThenMobileData() {
        // Status is 0 with no network and 2 once mobile data is on. A connected Wi-Fi network then
        // gives 1 even with mobile data still on, so Wi-Fi is checked first.
        assertEquals(0, DeviceInfo.getInternetConnectionStatus());

        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(true);
        assertEquals(2, DeviceInfo.getInternetConnectionStatus());

        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, DeviceInfo.getInternetConnectionStatus());
    }

    @Test
    public void clipboardGivesBackWhatWasCopied() {
        DeviceInfo.copyText("invite-code 42");
        assertEquals("invite-code 42", DeviceInfo.getCopyStr());
    }

    @Test
    public void assetPathsJoinTheFolderNames() {
        // The names of the files in an assets folder are joined with commas: config.lua and
        // main.lua give config.lua,main.lua. A folder that does not exist gives an empty string.
        assertEquals("config.lua,main.lua", DeviceInfo.getAssetPaths("lua"));
        assertEquals("", DeviceInfo.getAssetPaths("missing"));
    }
}
