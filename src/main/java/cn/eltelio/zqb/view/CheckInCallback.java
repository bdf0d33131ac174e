/*
 * Handles the reply to a check-in request for SignInView: every path dismisses the activity's
 * progress, and both success and error code -2 record the check-in and disable the button.
 */
package cn.eltelio.zqb.view;

import android.content.Context;
import android.widget.Button;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.L;
import com.xd.sdk.utils.UIUtils;

import cn.eltelio.lockscreen.tools.AppSessionManager;
import unnamed.FetchError;
import unnamed.HttpResponseCallback;

final class CheckInCallback extends HttpResponseCallback {
	final CheckInClickListener parent;
	private final Button button;

	CheckInCallback(CheckInClickListener listener,
			Context context, Button button) {
		super(context);
		this.parent = listener;
		this.button = button;
	}

	@Override
	public final void onSuccess(FetchError result) {
		super.onSuccess(result);
		this.parent.signInView.activity.dismissProgress();
		AppSessionManager.markCheckedIn();
		this.button.setEnabled(false);
		// Progress is dismissed before loadList shows it again for the refreshed reward list;
		// result.show is handed the activity.
		result.show(this.parent.signInView.activity);
		this.parent.signInView.loadList();
	}

	@Override
	public final void onError(FetchError error) {
		super.onError(error);
		this.parent.signInView.activity.dismissProgress();
		// -2: already checked in today
		if (error.code == -2) {
			AppSessionManager.markCheckedIn();
			this.button.setEnabled(false);
		}
	}

	@Override
	public final void onFailure(HttpFailureException exception) {
				// A network failure leaves the button enabled so the user can retry; super is not
				// called on this path.
				this.parent.signInView.activity.dismissProgress();	
				UIUtils.showToast("网络错误，稍后再尝试");			
				L.e(exception);
	}
}
