/*
 * Stand-in for the channel sign-in and billing SDK (com.djlbyhuawei), which is not here.
 */
package com.djlbyhuawei.notifier;

import com.djlbyhuawei.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String code, String msg);
}
