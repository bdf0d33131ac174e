package cn.eltelio.app;

import android.content.Context;

import cn.eltelio.lockscreen.tools.AppSessionManager;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;

import unnamed.FetchError;
import unnamed.HttpResponseCallback;

final class LockScreenDataCallback extends HttpResponseCallback {
    final LockScreenActivity activity;

    LockScreenDataCallback(LockScreenActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    /**
     * Sets the left guide as shown only on success. Error replies and failures leave it unset.
     */
    public final void onSuccess(FetchError response) {
        AppSessionManager.setLeftGuideShown();
    }

    public final void onError(FetchError error) {
    }

    public final void onFailure(HttpFailureException failure) {
    }
}
