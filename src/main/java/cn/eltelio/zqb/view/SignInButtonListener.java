/*
 * Closes the sign-in page when its title-bar back button is tapped, by asking the activity to
 * remove it.
 */
package cn.eltelio.zqb.view;

import android.view.View;

final class SignInButtonListener implements View.OnClickListener {
	final SignInView signInView;

	SignInButtonListener(SignInView signInView) {
		this.signInView = signInView;
	}

	@Override
	public final void onClick(View view) {
		this.signInView.activity.removeGroupView(this.signInView);
	}

}
