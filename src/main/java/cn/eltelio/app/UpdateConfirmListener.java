/*
 * Handles the buttons of the update prompt. The positive button logs the event and starts the
 * download under a name built from the app name and version. Any other button opens a second
 * confirm dialog, handled by UpdateExitListener, which offers the upgrade once more.
 */
package cn.eltelio.app;

import android.content.DialogInterface;

import com.xd.sdk.utils.UIUtils;

import unnamed.Analytics;
import unnamed.UpdateInfo;

final class UpdateConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	final UpdateDialogRunnable parent;
	private final UpdateInfo update;
	private final String downloadUrl;
	private final boolean forced;

	UpdateConfirmListener(UpdateDialogRunnable parent, UpdateInfo update, String downloadUrl, boolean forced) {
		this.parent = parent;
		this.update = update;
		this.downloadUrl = downloadUrl;
		this.forced = forced;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			Analytics.logEvent(parent.activity, "o_update");
			// For example, app name X with version 2.1 gives X_2.1, and a null version gives
			// X_null. UpdateDialogRunnable builds the same name and adds .apk when checking for an
			// existing file.
			StringBuilder fileName = new StringBuilder(parent.activity.getString(R.string.app_name));
			fileName.append("_").append(update.versionName);
			SplashActivity.showUpdate(parent.activity, fileName.toString(),
                    downloadUrl, forced);
		} else {
            DialogInterface.OnClickListener cancelListener =
                    new UpdateExitListener(this, forced, update, downloadUrl);
			UIUtils.alert(
							parent.activity,
							"退出升级将不能修正软件BUG,无法体验软件的最新功能。",
							"暂不升级", "升级", cancelListener, null);
		}
	}
}
