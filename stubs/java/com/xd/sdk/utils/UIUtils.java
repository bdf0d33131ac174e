package com.xd.sdk.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.xd.sdk.BaseApplication;

/**
 * Stand-in for the xd SDK's UI helpers: toasts from any thread (shown on the main looper) and
 * message dialogs.
 */
public final class UIUtils {

	private UIUtils() {
	}

	public static void showToast(final String text) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Toast.makeText(BaseApplication.getContext(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** A message with one "确定" button that closes it. */
	public static void alert(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).show();
	}

	/** A message with two buttons that both report to onClick (-1 positive, -2 negative). */
	public static void alert(Context context, String message, String positive, String negative,
			DialogInterface.OnClickListener onClick, DialogInterface.OnCancelListener onCancel) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton(positive, onClick)
				.setNegativeButton(negative, onClick).setOnCancelListener(onCancel).show();
	}
}
