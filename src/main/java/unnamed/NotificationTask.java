package unnamed;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.eltelio.app.R;
import cn.eltelio.app.SplashActivity;
import cn.eltelio.lockscreen.tools.AppSessionManager;

/**
 * One kind of notification that NotificationService runs when it is due. Nothing is posted while
 * the user has notifications switched off, or after cancel(). A tap opens the app.
 */
public abstract class NotificationTask {
	protected final Context context;
	private final int notificationId;
	private final long interval;
	long nextTime;
	private volatile boolean cancelled;

	NotificationTask(Context context, int notificationId, long interval) {
		this.context = context;
		this.notificationId = notificationId;
		this.interval = interval;
	}

	/** Milliseconds until due; 0 or less means due now. */
	public long getWaitTime() {
		return nextTime - System.currentTimeMillis();
	}

	public void execute() {
		nextTime = System.currentTimeMillis() + interval;
		if (AppSessionManager.isNotificationEnabled())
			check();
	}

	public void cancel() {
		cancelled = true;
	}

	/** Looks for something to tell the user and calls show with it. */
	abstract void check();

	final void show(String text) {
		if (cancelled || TextUtils.isEmpty(text) || !AppSessionManager.isNotificationEnabled())
			return;
		Intent intent = new Intent(context, SplashActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pending = PendingIntent.getActivity(context, notificationId, intent,
				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(R.drawable.app_notification_icon).setTicker(text).setWhen(System.currentTimeMillis())
				.setContentTitle(context.getText(R.string.app_name)).setContentText(text).setContentIntent(pending)
				.setAutoCancel(true);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(notificationId, builder.getNotification());
	}
}
