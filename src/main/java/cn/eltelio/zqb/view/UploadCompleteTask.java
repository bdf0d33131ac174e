/*
 * Runs on the UI thread after a successful upload. It relabels the owner's upload button to say
 * the image is under review and shows a completion toast.
 */
package cn.eltelio.zqb.view;

import android.widget.Button;

import cn.eltelio.app.R;

import com.xd.sdk.utils.UIUtils;

/**
 * UploadListener 上传完成任务 Runnable
 */
final class UploadCompleteTask implements Runnable {

	final UploadListener parent;

	UploadCompleteTask(UploadListener listener) {
		this.parent = listener;
	}

	@Override
	public final void run() {
		((Button) this.parent.owner
				.findViewById(R.id.upload))
				.setText("图片审核中");
		UIUtils.showToast("图片上传完成");
	}
}
