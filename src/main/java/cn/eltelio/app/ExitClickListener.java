/*
 * Dialog button handler that finishes the splash activity. It ignores which button was pressed, so
 * every button it is set on closes the screen.
 */
package cn.eltelio.app;

import android.content.DialogInterface;

final class ExitClickListener implements
		android.content.DialogInterface.OnClickListener {
	final SplashActivity activity;

	ExitClickListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
