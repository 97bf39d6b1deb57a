/*
 * Stand-in for the OAID SDK (com.bun.miitmdid): the direct form of MdidSdkHelper.InitSdk.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdk {
    public int InitSdk(Context context, IIdentifierListener listener) {
        return MdidSdkHelper.InitSdk(context, true, listener);
    }
}
