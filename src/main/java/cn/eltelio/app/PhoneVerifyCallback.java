/*
 * Handles the reply to the address update started by PhoneVerifyListener. A non-negative result
 * code stores the entered phone in the first saved address, dismisses progress and shows the
 * confirm dialog. A negative code, an error or an HTTP failure shows a toast and dismisses
 * progress.
 */
package cn.eltelio.app;

import android.content.Context;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.UIUtils;

import kf156.application.MyApplication;

import unnamed.FetchError;
import unnamed.HttpResponseCallback;

final class PhoneVerifyCallback extends HttpResponseCallback
{
    final PhoneVerifyListener owner;

    PhoneVerifyCallback(PhoneVerifyListener owner, final Context context)
    {
        super(context);
        this.owner = owner;
    }

    /**
     * Shared error path: show the message as a toast, then dismiss progress.
     */
    private void showError(final String s)
    {
        UIUtils.showToast(s);
        this.owner.activity.dismissProgress();
    }

    @Override
    public void onError(final FetchError fetchError)
    {
        this.showError(fetchError.message);
    }

    @Override
    public void onFailure(final HttpFailureException ex)
    {
        super.onFailure(ex);
        this.showError(ex.getMessage());
    }

    @Override
    public void onSuccess(final FetchError fetchError)
    {
        super.onSuccess(fetchError);
        if (fetchError.code >= 0)
        {
            // The local copy changes only after the server accepts the update, so a rejected
            // update leaves the old phone in place.
            MyApplication.userInfo.addresses[0].phone = this.owner.input.getText().toString();
            this.owner.activity.dismissProgress();
            this.owner.activity.showConfirmDialog();
        }
        else
        {
            this.showError("code=" + fetchError.code + " : " + fetchError.message);
        }
    }
}
