/*
 * HTTP callback used by the lock screen activity for a request whose success marks the right-side
 * guide as shown. Error replies and transport failures are overridden with empty bodies.
 */
package cn.eltelio.app;

import android.content.Context;

import cn.eltelio.lockscreen.tools.AppSessionManager;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;

import unnamed.FetchError;
import unnamed.HttpResponseCallback;

final class LockScreenRefreshCallback extends HttpResponseCallback {
    final LockScreenActivity activity;

    LockScreenRefreshCallback(LockScreenActivity activity, Context context) {
        // Only the context goes to the superclass. The activity reference is stored, but none of
        // the three handlers read it.
        super(context);
        this.activity = activity;
    }

    /**
     * Sets the right guide as shown only on success. Error replies and failures change nothing.
     */
    public final void onSuccess(FetchError response) {
        AppSessionManager.setRightGuideShown();
    }

    public final void onError(FetchError error) {
    }

    public final void onFailure(HttpFailureException failure) {
    }
}
