/*
 * Listens for two destroy broadcasts and starts the matching service again: the apps action starts
 * AppService and the notification action starts NotificationService. Any other action is ignored,
 * and the owning ReceiverService is kept but not used here.
 */
package cn.eltelio.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AppActionReceiver extends BroadcastReceiver {
	final ReceiverService service;

	AppActionReceiver(ReceiverService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("cn.eltelio.zqb.apps.destroy".equals(intent.getAction())) {
			// 收到销毁广播，重启应用服务
			context.startService(new Intent(context, AppService.class));
		} else if ("cn.eltelio.zqb.notification.destroy".equals(intent
				.getAction())) {
			// 收到销毁广播，重启通知服务
			context.startService(new Intent(context, NotificationService.class));
		}
	}
}
