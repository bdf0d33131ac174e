/*
 * Handles the second dialog shown after the update prompt is declined. The positive button,
 * labelled as not upgrading now, logs the exit and then either finishes the activity (forced) or
 * continues to the main screen. Any other button logs the upgrade and starts the download with the
 * same app-name and version file name that UpdateConfirmListener uses.
 */
package cn.eltelio.app;

import android.content.DialogInterface;

import unnamed.Analytics;
import unnamed.UpdateInfo;

final class UpdateExitListener implements
		android.content.DialogInterface.OnClickListener {
	final UpdateConfirmListener parent;
	private final boolean forced;
	private final UpdateInfo update;
	private final String downloadUrl;

	UpdateExitListener(UpdateConfirmListener parent, boolean forced,
			UpdateInfo update, String downloadUrl) {
		this.parent = parent;
		this.forced = forced;
		this.update = update;
		this.downloadUrl = downloadUrl;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			Analytics.logEvent(parent.parent.activity, "o_update_exit");
			if (forced) {
				parent.parent.activity.finish();
			} else {
				parent.parent.activity.enterMainWhenReady();
			}
		} else {
			Analytics.logEvent(parent.parent.activity, "o_update");
			StringBuilder fileName = new StringBuilder(
					parent.parent.activity.getString(R.string.app_name));
			fileName.append("_").append(update.versionName);
			SplashActivity.showUpdate(parent.parent.activity,
					fileName.toString(), downloadUrl, forced);
		}
	}
}
