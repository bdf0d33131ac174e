package cn.eltelio.zqb.view;

import com.xd.sdk.download.AppDownloadTaskInfo;

/**
 * A page on top of the main screen that takes download events (the AppDownloadManager event
 * numbers) before the activity; true means the page consumed the event.
 */
public interface DownloadAwareView {
	boolean onDownloadEvent(int event, AppDownloadTaskInfo info);
}
