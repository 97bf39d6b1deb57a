/*
 * Stand-in for the Cocos2d-x engine's helper (org.cocos2dx.lib): the engine's activity, and the
 * end of the process.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {
    static Activity sActivity;

    public static Activity getActivity() {
        return sActivity;
    }

    public static void terminateProcess() {
        if (sActivity != null) {
            sActivity.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
