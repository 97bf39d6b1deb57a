package org.cocos2dx.lua;

import android.content.Context;

public class PayHelper {
    static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

    /**
     * Empty body: the parameters are accepted and dropped.
     */
    public static void pay(PayParams payParams) {
    }
}
