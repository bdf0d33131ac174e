package cn.eltelio.app;

import android.text.TextUtils;

import cn.eltelio.lockscreen.tools.AppSessionManager;
import cn.eltelio.lockscreen.tools.LockConfig;
import cn.eltelio.lockscreen.tools.UserInfo;
import cn.eltelio.zqb.view.AuthDialog;
import cn.eltelio.zqb.view.AuthResultListener;

import kf156.application.MyApplication;

final class MainLoginListener implements AuthResultListener {
    private final AuthDialog panel;
    final MainActivity activity;

    MainLoginListener(MainActivity activity, AuthDialog panel) {
        this.activity = activity;
        this.panel = panel;
    }

    @Override
    public final void onAuthSuccess(UserInfo userInfo) {
        // The account is updated and saved only if it exists and the user id is non-empty. The
        // panel is closed either way.
        if (!(AppSessionManager.deviceAccount == null || userInfo == null || TextUtils.isEmpty(userInfo.userId))) {
            AppSessionManager.deviceAccount.userId = userInfo.userId;
            MyApplication.userInfo = userInfo;
            LockConfig.saveConfig(this.activity, AppSessionManager.deviceAccount);
        }
        this.activity.removeGroupView(this.panel);
    }
}
