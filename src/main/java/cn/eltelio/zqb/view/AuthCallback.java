/*
 * Handles the reply to a login or registration request made from an AuthDialog. On success it
 * stores the returned UserInfo in MyApplication.userInfo, then logs and toasts a success message
 * that reads "login" or "register" according to the dialog's isLogin flag. It then notifies the
 * dialog's AuthResultListener if one is set and hides the progress indicator. Errors and network
 * failures also hide the progress indicator.
 */
package cn.eltelio.zqb.view;

import android.content.Context;

import cn.eltelio.lockscreen.tools.UserInfo;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.L;
import com.xd.sdk.utils.UIUtils;

import kf156.application.MyApplication;

import unnamed.FetchError;
import unnamed.HttpCallback;

final class AuthCallback extends HttpCallback<UserInfo> {
    final AuthDialog owner;

    AuthCallback(AuthDialog owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public final void onSuccess(UserInfo userInfo) {
        MyApplication.userInfo = userInfo;
        L.i(new StringBuilder(String.valueOf(owner.isLogin ? "登录" : "注册"))
                .append("成功!").toString());
        UIUtils.showToast(new StringBuilder(String
                .valueOf(this.owner.isLogin ? "登录" : "注册")).append("成功!")
                .toString());
        if (this.owner.authListener != null)
            this.owner.authListener.onAuthSuccess(userInfo);
        owner.dismissProgress();
    }

    @Override
    public final void onError(FetchError error) {
        this.owner.dismissProgress();
        // The progress indicator is hidden before HttpCallback's own error handling runs.
        super.onError(error);
    }

    @Override
    public final void onFailure(HttpFailureException e) {
        this.owner.dismissProgress();
        UIUtils.showToast("网络错误，请重试");
    }
}
