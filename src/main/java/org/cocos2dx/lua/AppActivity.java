/*
 * Runs the game activity. On create it sets up DeviceInfo, starts the device-id lookup, and binds
 * QuickUtil and SDKHelper to itself. After that, each lifecycle step, new intent, activity result
 * and permission result goes to QuickUtil once the superclass has handled it. QuickUtil.setAct
 * runs in onCreate, which Android calls before onStart, so QuickUtil already has its activity when
 * the first forwarded lifecycle call arrives.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import com.utils.MiitHelper;
import com.utils.QuickUtil;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: binds the Lua-facing helpers to itself and hands the channel SDK
 * (QuickUtil) the lifecycle calls, new intents, activity results and permission results.
 */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceInfo.init(this);
        new MiitHelper().getDeviceIds(this);
        QuickUtil.setAct(this);
        SDKHelper.init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        QuickUtil.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        QuickUtil.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        QuickUtil.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        QuickUtil.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        QuickUtil.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        QuickUtil.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        QuickUtil.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QuickUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // QuickUtil gets only the permission names, not the request code or the grant results.
        // QuickUtilTest finishes QuickUtil's setup by granting READ_PHONE_STATE through this path.
        QuickUtil.onRequestPermissionsResult(permissions);
    }
}
