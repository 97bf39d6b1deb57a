/*
 * Stand-in for the channel sign-in and billing SDK (com.djlbyhuawei), which is not here.
 * login signs the player in as a guest that it makes, and answers the login notifier;
 * setGameRoleInfo keeps the role.
 */
package com.djlbyhuawei;

import android.app.Activity;

import com.djlbyhuawei.entity.GameRoleInfo;
import com.djlbyhuawei.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final User INSTANCE = new User();
    private GameRoleInfo gameRoleInfo;

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        String uid = UUID.randomUUID().toString();
        UserInfo guest = new UserInfo(uid, "guest_" + uid.substring(0, 8), UUID.randomUUID().toString());
        Platform.getInstance().loginNotifier.onSuccess(guest);
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreateRole) {
        this.gameRoleInfo = gameRoleInfo;
    }
}
