/*
 * Stand-in for the channel sign-in and billing SDK (com.djlbyhuawei), which is not here.
 */
package com.djlbyhuawei.notifier;

public interface PayNotifier {
    void onSuccess(String orderId, String channelOrderID, String extrasParams);

    void onFailed(String orderId, String msg, String trace);

    void onCancel(String orderId);
}
