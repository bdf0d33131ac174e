/*
 * Ties a dialog's cancel to an upload: when the dialog is cancelled, cancel is called on the
 * UploadTask given at construction for the ScreenshotUploadView.
 */
package cn.eltelio.zqb.view;

import android.content.DialogInterface;

import unnamed.UploadTask;

/**
 * Cancelling the screenshot upload dialog cancels its UploadTask.
 */
final class UploadCancelListener implements DialogInterface.OnCancelListener {
	final ScreenshotUploadView view;
	private final UploadTask uploadTask;

	UploadCancelListener(ScreenshotUploadView view, UploadTask uploadTask) {
		this.view = view;
		this.uploadTask = uploadTask;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		this.uploadTask.cancel();
	}
}
