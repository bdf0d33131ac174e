/*
 * Foreground service that shows a FloatingToast built from the experience time and text passed in
 * its start intent, and keeps a RestartHandler registered with HandlerRegistry for its lifetime.
 * The toast is created on the first start only; later starts reuse it and show it again. onDestroy
 * hides it and unregisters the handler.
 */
package cn.eltelio.app;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import cn.eltelio.lockscreen.tools.FloatingToast;
import cn.eltelio.lockscreen.tools.HandlerRegistry;

public class ProcessService extends Service {

	private Handler handler;
	String packageName;
	private FloatingToast timer;

	public ProcessService() {
		handler = new RestartHandler(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		HandlerRegistry.register(this, handler);
		startForeground(0, new Notification());
	}

	@Override
	public void onDestroy() {
		HandlerRegistry.unregister(handler);
		if (timer != null) {
			timer.hide();
			timer = null;
		}
		stopForeground(true);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			packageName = intent.getStringExtra("packageName");
			int experienceTime = intent.getIntExtra("experienceTime", 0);
			String infoText = intent.getStringExtra("infoText");
			
			if (timer == null) {
				timer = new FloatingToast(this, experienceTime, infoText);
			}
			timer.show();
		}
		// START_STICKY lets the system recreate the service after it is killed and call this with
		// a null intent, which the check above skips.
		return Service.START_STICKY;
	}
}
