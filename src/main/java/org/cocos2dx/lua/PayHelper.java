package org.cocos2dx.lua;

import android.content.Context;

public class PayHelper {
    static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

    /**
     * Hands the order on to the game's pay view.
     */
    public static void pay(PayParams payParams) {
        SDKHelper.onShowPayView();
    }
}
