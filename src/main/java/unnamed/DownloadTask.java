package unnamed;

import com.xd.sdk.download.AppDownloadItem;
import com.xd.sdk.download.AppDownloadTaskInfo;

import java.io.Serializable;

/**
 * A task as the lists show it. type picks what opening it does; content holds what that type
 * reads: a web address (7, 8, 12), a tab name (9), an app-wall path (6) or HTML text.
 */
public class DownloadTask implements Serializable, AppDownloadItem {

	@JsonField(value = "id")
	public long id;

	@JsonField(value = "t")
	public int type;

	@JsonField(value = "tt")
	public String title;

	/** Reward for the task; sent back as TaskSyn's m. */
	@JsonField(value = "pt")
	public float points;

	@JsonField(value = "pn")
	public String[] packageNames;

	@JsonField(value = "ct")
	public String content;

	@JsonField(value = "ic")
	public String iconUrl;

	@JsonField(value = "im")
	public String imageUrl;

	@JsonField(value = "dn")
	public boolean done;

	@JsonField(value = "pr")
	public boolean priority;

	@JsonField(value = "so")
	public int sortOrder;

	@JsonField(value = "ai")
	public boolean allowInstalled;

	/** Seconds the app must be tried for the reward; 0 takes UserInfo.detectInterval. */
	@JsonField(value = "n")
	public int experienceTime;

	/** Text shown while the app is tried. */
	@JsonField(value = "o")
	public String infoText;

	/** Where the task was opened from (1 the lock screen); sent back as TaskSyn's ac. */
	@JsonField(value = "src")
	public int source;

	@JsonField(value = "pc")
	public int pendingCount;

	@JsonField(value = "tg")
	public String tag;

	/**
	 * Downloads the first package's APK through the server's download redirect.
	 */
	@Override
	public AppDownloadTaskInfo getDownloadTaskInfo() {
		return new AppDownloadTaskInfo(id, title, packageNames[0], YqzqApi.getFileRedirectUrl(id), points, experienceTime, false);
	}
}
