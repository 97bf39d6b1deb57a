/*
 * Stand-in for the channel sign-in and billing SDK (com.djlbyhuawei), which is not here. A plain
 * channel that supports no extra function.
 */
package com.djlbyhuawei;

import android.app.Activity;

public class Extend {
    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    public int getChannelType() {
        return 0;
    }

    public boolean isFunctionSupported(int functionType) {
        return false;
    }

    public void callFunctionWithParamsCallBack(Activity activity, int functionType, BaseCallBack callBack) {
        callBack.onFailed("not supported");
    }
}
