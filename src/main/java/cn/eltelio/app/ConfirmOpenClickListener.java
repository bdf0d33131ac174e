/*
 * Dialog button handler that opens the stored URL from the product activity for whichever button
 * it is attached to, because the which argument is not checked.
 */
package cn.eltelio.app;

import android.content.DialogInterface;

import unnamed.AppUtils;

final class ConfirmOpenClickListener implements
		android.content.DialogInterface.OnClickListener {
	final ProductInfoActivity activity;
	private final String url;

	ConfirmOpenClickListener(ProductInfoActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppUtils.openUrl(activity, url);
	}
}
