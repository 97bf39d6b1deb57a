/*
 * Stand-in for the channel sign-in and billing SDK (com.djlbyhuawei), which is not here.
 * Hears the answer of an extra function.
 */
package com.djlbyhuawei;

public interface BaseCallBack {
    void onSuccess(Object... obj);

    void onFailed(Object... obj);
}
