package com.xd.sdk.download;

/**
 * Stand-in for the xd SDK's download source: what the app's models hand to
 * AppDownloadManager.addTask and getSaveFileName. Each model says what to fetch and for whom.
 */
public interface AppDownloadItem {

	/** A new task record: id, app name, package, APK url, reward, experience seconds, Wi-Fi only. */
	AppDownloadTaskInfo getDownloadTaskInfo();
}
