/*
 * Lets the user attach a screenshot to an app task and upload it. A tap on the picture asks the
 * activity for picker request 21; the chosen Uri returns through setImage and is shown in place.
 * The upload button builds an UploadTask for the task's upload URL, shows a cancelable progress
 * dialog, and runs the upload on a new thread. Each end event (complete, failure, error or cancel)
 * goes through finish, which closes the dialog and posts a toast to the UI thread. The open-app
 * button appears only when the overlay has a package name.
 */
package cn.eltelio.zqb.view;

import android.app.AlertDialog;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xd.sdk.download.AppDownloadTaskInfo;
import com.xd.sdk.utils.UIUtils;

import cn.eltelio.app.MainActivity;
import cn.eltelio.app.PageActionListener;
import cn.eltelio.app.R;

import kf156.view.Progressbar;

import unnamed.AppUtils;
import unnamed.UploadTask;
import unnamed.Overlay;
import unnamed.UploadCallback;
import unnamed.YqzqApi;

/**
 * Screenshot page of an app task (Overlay: task id and package). The user opens the app, picks
 * a picture (picker request 21, handed back through setImage) and uploads it for the task. The
 * upload page layout is reused; upload events arrive on the upload thread.
 */
public class OverlayTaskView extends LinearLayout implements PageActionListener, DownloadAwareView,
		View.OnClickListener, UploadCallback {
	final MainActivity activity;
	final Overlay overlay;
	/**
	 * This stays null until setImage runs, and the upload button will not start without it.
	 */
	private Uri image;
	/**
	 * This is replaced by each upload tap, and finish closes the latest one.
	 */
	private AlertDialog dialog;

	public OverlayTaskView(MainActivity activity, Overlay overlay) {
		super(activity);
		this.activity = activity;
		this.overlay = overlay;
		LayoutInflater.from(activity).inflate(R.layout.upload, this);
		findViewById(R.id.titleBar_leftBtn).setOnClickListener(this);
		findViewById(R.id.titleBar_rightBtn).setVisibility(View.GONE);
		((TextView) findViewById(R.id.titleBar_text)).setText("上传截图");
		((TextView) findViewById(R.id.info)).setText("点击下方图片选择截图后上传");
		findViewById(R.id.img).setOnClickListener(this);
		if (!TextUtils.isEmpty(overlay.packageName)) {
			Button openButton = (Button) findViewById(R.id.example);
			openButton.setText("打开应用");
			openButton.setVisibility(View.VISIBLE);
			openButton.setOnClickListener(this);
		}
		Button uploadButton = (Button) findViewById(R.id.bottomButton1);
		uploadButton.setText("上传截图");
		uploadButton.setOnClickListener(this);
	}

	public final void setImage(Uri uri) {
		this.image = uri;
		((ImageView) findViewById(R.id.img)).setImageURI(uri);
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.titleBar_leftBtn:
			this.activity.removeGroupView(this);
			break;
		case R.id.img:
			this.activity.openImagePicker(21);
			break;
		case R.id.example:
			this.activity.startOverlayTask(this.overlay);
			break;
		case R.id.bottomButton1:
			if (this.image == null) {
				UIUtils.showToast("请先选择要上传的截图");
				break;
			}
			final UploadTask uploader = new UploadTask(YqzqApi.getFileUploadUrl(this.overlay.taskId));
			uploader.setListener(this);
			Progressbar progress = new Progressbar(this.activity);
			progress.showLoading();
			this.dialog = new AlertDialog.Builder(this.activity).setTitle("图片上传中").setView(progress).create();
			// Cancelling the dialog, for example with the back key, calls cancel on this upload's
			// task.
			this.dialog.setOnCancelListener(d -> uploader.cancel());
			this.dialog.show();
			// The input stream is opened inside the lambda, so it is opened on the new thread
			// rather than the UI thread.
			new Thread(() -> uploader.upload(AppUtils.openInputStream(this.activity, this.image))).start();
			break;
		}
	}

	/** Installing the task's app opens it. */
	@Override
	public final boolean onDownloadEvent(int event, AppDownloadTaskInfo info) {
		// Returning false for another task's download lets the activity handle that event itself.
		if (info.id != this.overlay.taskId) {
			return false;
		}
		// Only event 8 starts the task's app. Any other event for this task is still reported as
		// consumed.
		if (event == 8) {
			this.activity.startOverlayTask(this.overlay);
		}
		return true;
	}

	private void finish(final String message) {
		this.dialog.dismiss();
		// The toast is posted through runOnUiThread because upload events arrive on the upload
		// thread.
		this.activity.runOnUiThread(() -> UIUtils.showToast(message));
	}

	@Override
	public final void onUploadComplete() {
		finish("图片上传完成");
	}

	/**
	 * Progress is not reported, so the dialog's spinner runs until an end event arrives.
	 */
	@Override
	public final void onProgress(int current, int max) {
	}

	@Override
	public final void onFailure(int code, String message) {
		finish("图片上传失败 : " + code + " " + message);
	}

	@Override
	public final void onError(String message) {
		finish("图片上传失败 : " + message);
	}

	@Override
	public final void onCancel() {
		finish("上传已取消");
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
	}
}
