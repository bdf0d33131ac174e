/*
 * Handles the update dialog being cancelled. It logs the exit event, then finishes the splash
 * activity if the update is forced, or continues toward the main screen otherwise.
 */
package cn.eltelio.app;

import android.content.DialogInterface;

import unnamed.Analytics;

final class UpdateCancelListener implements
		android.content.DialogInterface.OnCancelListener {
	final UpdateDialogRunnable parent;
	private final boolean forced;

	UpdateCancelListener(UpdateDialogRunnable parent, boolean forced) {
		this.parent = parent;
		this.forced = forced;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		Analytics.logEvent(parent.activity, "o_update_exit");
		if (forced) {
			parent.activity.finish();
		} else {
			parent.activity.enterMainWhenReady();
		}
	}
}
