/*
 * Checks what starting AppActivity leaves behind: Cocos2dxHelper bound to it, DeviceInfo
 * answering, an OAID from MiitHelper, and a permission request with code 1 whose fifth name is
 * READ_PHONE_STATE.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.utils.MiitHelper;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void startBindsTheHelpersAndAsksForPermissions() {
        AppActivity activity = Game.start();

        assertSame(activity, Cocos2dxHelper.getActivity());
        assertEquals(35, DeviceInfo.getSdkVersion());
        assertNotNull(MiitHelper.getOaid());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[4]);
    }
}
