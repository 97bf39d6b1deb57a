/*
 * Stand-in for the OAID SDK (com.bun.miitmdid), a device service that is not here. It answers the
 * listener with a supplier whose OAID is an anonymous id made once per process, and returns 0.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.supplier.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    private static final String OAID = UUID.randomUUID().toString();

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        listener.OnSupport(true, new IdSupplier() {
            public String getOAID() {
                return OAID;
            }

            public void shutDown() {
            }
        });
        return 0;
    }
}
