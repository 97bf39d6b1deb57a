/*
 * Stand-in for the channel sign-in and billing SDK (com.djlbyhuawei), which is not here.
 */
package com.djlbyhuawei.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String code, String msg);
}
