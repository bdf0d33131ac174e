/*
 * Cancels the running UploadTask when the upload dialog is cancelled, for example with the back
 * key.
 */
package cn.eltelio.zqb.view;

import android.content.DialogInterface;

import unnamed.UploadTask;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
	final AppDetailView detailView;
	private final UploadTask uploader;

	DialogCancelListener(AppDetailView detailView, UploadTask uploader) {
		this.detailView = detailView;
		this.uploader = uploader;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		this.uploader.cancel();
	}

}
