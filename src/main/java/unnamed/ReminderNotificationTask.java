package unnamed;

import android.content.Context;

import cn.eltelio.lockscreen.tools.AppSessionManager;

/**
 * Reminds the user once a day has passed since the app was last opened, then again each day.
 */
public final class ReminderNotificationTask extends NotificationTask {
	private static final long DAY = 24 * 60 * 60 * 1000L;

	public ReminderNotificationTask(Context context) {
		super(context, 284283, DAY);
		nextTime = AppSessionManager.getLastTime() + DAY;
	}

	@Override
	void check() {
		long lastTime = AppSessionManager.getLastTime();
		if (System.currentTimeMillis() - lastTime >= DAY)
			show("好久没来挣钱了，新任务等着您呢，快来看看吧！");
		else
			nextTime = lastTime + DAY;
	}
}
