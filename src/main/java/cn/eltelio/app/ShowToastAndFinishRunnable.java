/*
 * Posted to the UI thread by UpdateDownloadListener; it shows its message as a toast and then
 * finishes the activity that the listener holds.
 */
package cn.eltelio.app;

import com.xd.sdk.utils.UIUtils;

final class ShowToastAndFinishRunnable implements Runnable {
	final UpdateDownloadListener owner;
	private final String message;

	ShowToastAndFinishRunnable(UpdateDownloadListener owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public final void run() {
		UIUtils.showToast(message);
		owner.activity.finish();
	}
}
