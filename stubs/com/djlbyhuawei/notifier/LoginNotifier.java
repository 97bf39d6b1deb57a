/*
 * Stand-in for the channel sign-in and billing SDK (com.djlbyhuawei), which is not here.
 */
package com.djlbyhuawei.notifier;

import com.djlbyhuawei.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onFailed(String code, String trace);

    void onCancel();
}
