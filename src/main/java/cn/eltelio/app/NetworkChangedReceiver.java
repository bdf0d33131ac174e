/*
 * Handles network-change broadcasts. When the networkInfo extra reports a connected network, it
 * forwards the intent to the SDK's receiver, ignoring any exceptions, then refreshes the public
 * IP. ReceiverService is started for every broadcast, connected or not.
 */
package cn.eltelio.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.xd.sdk.NetworkChangeReceiver;

import unnamed.YqzqApi;

public class NetworkChangedReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null && bundle.containsKey("networkInfo")) {
			NetworkInfo networkInfo = (NetworkInfo)bundle.get("networkInfo");
			if (networkInfo != null && networkInfo.isConnected()) {
				try {
					NetworkChangeReceiver.onReceive(context, intent);
				} catch (Exception ex) {
				}
				YqzqApi.fetchPublicIp();
			}
		}

		context.startService(new Intent(context, ReceiverService.class));
	}

}
