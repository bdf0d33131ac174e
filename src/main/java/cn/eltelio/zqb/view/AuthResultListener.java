/*
 * Receives the UserInfo once AuthCallback reports a successful login or registration.
 */
package cn.eltelio.zqb.view;

import cn.eltelio.lockscreen.tools.UserInfo;

public abstract interface AuthResultListener {
    public abstract void onAuthSuccess(UserInfo userInfo);
}
