package cn.eltelio.app;

import android.content.DialogInterface;

import unnamed.AppUtils;

/**
 * "直接下载" of the app-download prompt: opens the app's page in the app market.
 */
final class DownloadAppListener implements DialogInterface.OnClickListener {
	final ProductInfoActivity activity;
	private final String packageName;

	DownloadAppListener(ProductInfoActivity activity, String packageName) {
		this.activity = activity;
		this.packageName = packageName;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppUtils.openUrl(activity, "market://details?id=" + packageName);
	}
}
