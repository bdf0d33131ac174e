/*
 * Handles the reply to a profile update. The progress indicator is cleared first on every path. A
 * null success result skips the superclass call, the message and every field write. Otherwise
 * MorePanel.ageValue is saved as the birthday alongside the constructor values.
 */
package cn.eltelio.zqb.view;

import android.content.Context;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.UIUtils;

import kf156.application.MyApplication;
import unnamed.FetchError;
import unnamed.HttpResponseCallback;

/**
 * Saves the submitted profile values into MyApplication.userInfo once the server accepts the
 * update.
 */
final class UserInfoCallback extends HttpResponseCallback {
    UserInfoCallback(MorePanel host, Context context, String token, String nickname, String avatarUrl, String mobile, boolean rememberLogin) {
        super(context);
        this.host = host;
        this.token = token;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.mobile = mobile;
        this.rememberLogin = rememberLogin;
    }

    @Override
    public final void onSuccess(FetchError result) {
        this.host.activity.dismissProgress();
        if(result != null) {
            super.onSuccess(result);
            result.show(this.host.activity);
            // Fields are filled in constructor order: token goes to nickname, nickname to alipay,
            // avatarUrl to qq, mobile to phone and rememberLogin to male.
            MyApplication.userInfo.nickname = this.token;
            MyApplication.userInfo.alipay = this.nickname;
            MyApplication.userInfo.qq = this.avatarUrl;
            MyApplication.userInfo.phone = this.mobile;
            MyApplication.userInfo.male = this.rememberLogin;
            MyApplication.userInfo.birthday = this.host.ageValue;
        }

    }

    @Override
    public final void onError(FetchError error) {
        super.onError(error);
        this.host.activity.dismissProgress();
    }

    @Override
    public final void onFailure(HttpFailureException e) {
        // Network failures show a fixed network-error toast rather than the superclass handling.
        UIUtils.showToast("网络错误，请重试");
        this.host.activity.dismissProgress();
    }

    final MorePanel host;
    private final String token;
    private final String nickname;
    private final String avatarUrl;
    private final String mobile;
    private final boolean rememberLogin;
}
