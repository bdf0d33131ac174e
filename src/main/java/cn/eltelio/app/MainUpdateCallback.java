package cn.eltelio.app;

import android.content.Context;

import cn.eltelio.lockscreen.tools.AppSessionManager;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.UIUtils;

import unnamed.FetchError;
import unnamed.HttpResponseCallback;

/**
 * Handles the server reply to a main activity action. Success displays the reply and counts it,
 * and a transport failure shows a fixed toast.
 */
final class MainUpdateCallback extends HttpResponseCallback {
    final MainActivity activity;

    MainUpdateCallback(MainActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    public final void onSuccess(FetchError response) {
        super.onSuccess(response);
        // Shows the reply through the static MainActivity.instance rather than the stored
        // activity, then increments the ad counter.
        response.show(MainActivity.instance);
        AppSessionManager.incrementAdCount();
    }

    public final void onFailure(HttpFailureException failure) {
        // Error replies are not overridden here, so they go to the superclass.
        UIUtils.showToast("网络错误，稍后再尝试");
    }
}
