package unnamed;

import com.xd.sdk.download.AppDownloadItem;
import com.xd.sdk.download.AppDownloadTaskInfo;

/**
 * The detail of one task's app (TaskDetailNew, PayAppApply), with the user's own state:
 * taskPoints at or below 0 once the main task is done, auditStatus of a screenshot upload.
 */
public final class AppInfo implements AppDownloadItem {

	@JsonField(value = "id")
	public long id;

	@JsonField(value = "pn")
	public String packageName;

	@JsonField(value = "nm")
	public String name;

	@JsonField(value = "rw")
	public float reward;

	/** Seconds the app must be tried for the reward. */
	@JsonField(value = "s")
	public int experienceTime;

	/** Text shown while the app is tried. */
	@JsonField(value = "u")
	public String infoText;

	@JsonField(value = "src")
	public int source;

	@JsonField(value = "ic")
	public String iconUrl;

	@JsonField(value = "ss")
	public String[] screenshots;

	@JsonField(value = "ds")
	public String description;

	@JsonField(value = "vn")
	public String version;

	@JsonField(value = "cp")
	public String company;

	@JsonField(value = "sz")
	public int sizeKb;

	@JsonField(value = "pt")
	public int points;

	@JsonField(value = "ut")
	public String updateTime;

	@JsonField(value = "nt")
	public String notice;

	@JsonField(value = "lu")
	public String linkUrl;

	@JsonField(value = "td")
	public String taskDescription;

	@JsonField(value = "tp")
	public float taskPoints;

	@JsonField(value = "ts")
	public TaskInfo[] tasks;

	@JsonField(value = "tc")
	public int taskCount;

	@JsonField(value = "ftr")
	public boolean firstTaskRequired;

	@JsonField(value = "tu")
	public String taskUrl;

	/** Never null: "", or a text holding 审核中, 审核失败 or 审核成功. */
	@JsonField(value = "as")
	public String auditStatus;

	@JsonField(value = "utp")
	public String uploadTip;

	@JsonField(value = "inf")
	public String info;

	/** Copied from the task that opened the page. */
	public String tag;

	/**
	 * Downloads the app's APK through the server's download redirect.
	 */
	@Override
	public AppDownloadTaskInfo getDownloadTaskInfo() {
		return new AppDownloadTaskInfo(id, name, packageName, YqzqApi.getFileRedirectUrl(id), reward, experienceTime, false);
	}
}
