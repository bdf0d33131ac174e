package cn.eltelio.zqb.view;

import android.content.DialogInterface;

import unnamed.UploadTask;

/**
 * Cancelling the upload dialog cancels the FileUploader that its progress bar reports on.
 */
final class DialogCancelListener implements DialogInterface.OnCancelListener {
	final AppDetailView detailView;
	private final UploadTask uploader;

	DialogCancelListener(AppDetailView paramAppDetailView, UploadTask paramUploader) {
		this.detailView = paramAppDetailView;
		this.uploader = paramUploader;
	}

	@Override
	public final void onCancel(DialogInterface paramDialogInterface) {
		this.uploader.cancel();
	}

}
