package com.xd.sdk;

import android.content.Context;
import android.content.Intent;

import com.xd.sdk.download.AppDownloadManager;
import com.xd.sdk.download.AppDownloadTaskInfo;
import com.xd.sdk.utils.DeviceUtils;

/**
 * Stand-in for the xd SDK's connectivity hook, which the app's own receiver calls when a network
 * comes up: on Wi-Fi it starts the download tasks that wait for Wi-Fi.
 */
public final class NetworkChangeReceiver {

	private NetworkChangeReceiver() {
	}

	public static void onReceive(Context context, Intent intent) {
		if (!"wifi".equalsIgnoreCase(DeviceUtils.getConnectType()))
			return;
		for (AppDownloadTaskInfo task : AppDownloadManager.getTasks())
			if (task.wifiTask && task.status == 0)
				AppDownloadManager.startTask(task.id);
	}
}
