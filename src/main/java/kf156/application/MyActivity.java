/*
 * Base activity that removes the window title and reports each resume and pause to Analytics. It
 * also owns a progress dialog that is built on first use and reused after that. The dialog is
 * indeterminate and cannot be cancelled, so it closes only through dismissProgress, which
 * onDestroy also calls.
 */
package kf156.application;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Window;

import cn.eltelio.app.R;

import unnamed.Analytics;

public abstract class MyActivity extends Activity {
	protected ProgressDialog progressDialog;

	public void dismissProgress() {
		if (null != progressDialog && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public final ProgressDialog getProgressDialog() {
		return progressDialog;
	}

	public void showProgress() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this,
					R.style.timepicker_dialog);

			progressDialog.setTitle(null);
			progressDialog.setMessage("正在加载...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.setOnCancelListener(null);
		}

		// Skipped while the activity is finishing, and never shown twice.
		if (!isFinishing() && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title is removed right after this, which must happen before any setContentView in a
		// subclass.
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onDestroy() {
		// Closes the dialog before the activity's window goes away.
		dismissProgress();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.onResume(this);
	}
}
