/*
 * Stand-in for the channel sign-in and billing SDK (com.djlbyhuawei), which is not here. No
 * payment can be made: pay answers unpaid, through the pay notifier's onFailed.
 */
package com.djlbyhuawei;

import android.app.Activity;

import com.djlbyhuawei.entity.GameRoleInfo;
import com.djlbyhuawei.entity.OrderInfo;

public class Payment {
    private static final Payment INSTANCE = new Payment();

    public static Payment getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        Platform.getInstance().payNotifier.onFailed(orderInfo.getCpOrderID(), "unpaid", "no billing service here");
    }
}
