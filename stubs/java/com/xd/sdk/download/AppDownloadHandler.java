package com.xd.sdk.download;

/**
 * Stand-in for the xd SDK's download listener. AppDownloadManager calls every bound handler on the
 * main looper with an event: 1 progress, 2 downloaded, 3 paused, 4 started, 5 waiting, 7 failed,
 * 8 installed.
 */
public abstract class AppDownloadHandler {

	public abstract void handlerTask(int event, AppDownloadTaskInfo info);
}
