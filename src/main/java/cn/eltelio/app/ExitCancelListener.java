/*
 * Finishes the splash activity when the dialog it is attached to is cancelled, for example with
 * the back key.
 */
package cn.eltelio.app;

import android.content.DialogInterface;

final class ExitCancelListener implements
		android.content.DialogInterface.OnCancelListener {
	final SplashActivity activity;

	ExitCancelListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
