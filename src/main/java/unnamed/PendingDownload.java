package unnamed;

import com.xd.sdk.download.AppDownloadTaskInfo;

/**
 * A task whose app is fetched ahead of time (AutoDownload), over Wi-Fi only.
 */
public final class PendingDownload extends DownloadTask {

	@Override
	public AppDownloadTaskInfo getDownloadTaskInfo() {
		AppDownloadTaskInfo info = super.getDownloadTaskInfo();
		info.wifiTask = true;
		return info;
	}
}
