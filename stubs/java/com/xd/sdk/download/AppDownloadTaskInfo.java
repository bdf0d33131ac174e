package com.xd.sdk.download;

import com.xd.sdk.utils.JsonUtils;

/**
 * Stand-in for the xd SDK's download task record. status is the state AppDownloadManager.getAppState
 * reports: 0 waiting, 1 downloading, 2 paused, 3 downloaded, 4 failed, 5 installed. toString() is
 * JSON that JsonUtils.getJson reads back.
 */
public class AppDownloadTaskInfo {

	public long id;

	public String appName;

	public String packageName;

	public String url;

	public float money;

	public int experienceTime;

	public boolean wifiTask;

	public volatile int status;

	public long currentBytes;

	public long totalBytes;

	public AppDownloadTaskInfo() {
	}

	public AppDownloadTaskInfo(long id, String appName, String packageName, String url, float money,
			int experienceTime, boolean wifiTask) {
		this.id = id;
		this.appName = appName;
		this.packageName = packageName;
		this.url = url;
		this.money = money;
		this.experienceTime = experienceTime;
		this.wifiTask = wifiTask;
	}

	@Override
	public String toString() {
		return JsonUtils.toJson(this);
	}
}
