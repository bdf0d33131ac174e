package cn.eltelio.zqb.view;

import android.view.View;

/**
 * Back button action: removes the sign-in page from the activity's view group.
 */
final class SignInButtonListener implements View.OnClickListener {
	final SignInView signInView;

	SignInButtonListener(SignInView paramSignInView) {
		this.signInView = paramSignInView;
	}

	@Override
	public final void onClick(View paramView) {
		this.signInView.activity.removeGroupView(this.signInView);
	}

}
