/*
 * Background service that starts NotificationService and AppService on every start command and
 * stays sticky. While alive it listens through AppActionReceiver for two custom destroy actions.
 * When it is destroyed it unregisters that receiver and sends its own destroy broadcast.
 */
package cn.eltelio.app;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.xd.sdk.utils.L;

public class ReceiverService extends Service{
	private BroadcastReceiver actionReceiver = new AppActionReceiver(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		L.w("ReceiverService onCreate");
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.eltelio.zqb.apps.destroy");
		filter.addAction("cn.eltelio.zqb.notification.destroy");
		// The receiver is registered here and removed in onDestroy, so it lives exactly as long as
		// the service.
		this.registerReceiver(actionReceiver, filter);
	}
	
	@Override
	public void onDestroy() {
		L.w("ReceiverService onDestroy");
		this.unregisterReceiver(actionReceiver);
		this.sendBroadcast(new Intent("cn.eltelio.zqb.receiver.destroy"));
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start command starts both services again. For a service already running, that only
		// delivers another start command to it.
		this.startService(new Intent(this, NotificationService.class));
		this.startService(new Intent(this, AppService.class));
		return START_STICKY;
	}

}
