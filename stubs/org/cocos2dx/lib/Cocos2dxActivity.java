/*
 * Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib), which this repository does not
 * hold. It keeps only what the project calls: it registers itself as the engine's activity, and
 * runOnGLThread runs the task on the main thread, as there is no GL thread here.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.sActivity = this;
    }

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
