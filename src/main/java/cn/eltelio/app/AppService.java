package cn.eltelio.app;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import cn.eltelio.lockscreen.tools.AppSessionManager;

import com.xd.sdk.utils.L;

/**
 * Background service of the lock screen: while the lock switch is on, the screen turning off
 * opens LockScreenActivity. It restarts ReceiverService when that one announces its end
 * (cn.eltelio.zqb.receiver.destroy) and announces its own end (cn.eltelio.zqb.apps.destroy),
 * on which ReceiverService restarts it.
 */
public class AppService extends Service {
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				if (AppSessionManager.isLockEnabled()) {
					Intent lock = new Intent(context, LockScreenActivity.class);
					lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					context.startActivity(lock);
				}
			} else {
				context.startService(new Intent(context, ReceiverService.class));
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		L.w("AppService onCreate");
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction("cn.eltelio.zqb.receiver.destroy");
		registerReceiver(receiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		L.w("AppService onDestroy");
		unregisterReceiver(receiver);
		sendBroadcast(new Intent("cn.eltelio.zqb.apps.destroy"));
		super.onDestroy();
	}
}
