/*
 * Starts a check-in when the sign-in button is tapped: progress is shown first, and
 * CheckInCallback dismisses it on every outcome.
 */
package cn.eltelio.zqb.view;

import android.view.View;
import android.widget.Button;

import unnamed.YqzqApi;

final class CheckInClickListener implements View.OnClickListener {
	final SignInView signInView;
	private final Button button;

	CheckInClickListener(SignInView signInView, Button button) {
		this.signInView = signInView;
		this.button = button;
	}

	@Override
	public final void onClick(View view) {
		this.signInView.activity.showProgress();
		YqzqApi.syncAppTask(2, 2L, "",
				new CheckInCallback(this, this.signInView.activity, this.button));
	}

}
