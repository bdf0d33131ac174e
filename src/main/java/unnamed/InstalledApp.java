package unnamed;

/**
 * An app installed on the phone: a row of AppDbHelper's table, whose columns name the keys
 * in which the Update request reports it.
 */
public final class InstalledApp {

	/** The task the app was installed for. */
	@JsonField(value = "aid")
	public long activeId;

	@JsonField(value = "an")
	public String appName;

	@JsonField(value = "pn")
	public String packageName;

	@JsonField(value = "vi")
	public int versionCode;

	/** 1 for a system app. */
	@JsonField(value = "tp")
	public int type;

	/** Reported to the server since its last change. */
	@JsonField(value = "up")
	public boolean uploaded;

	@JsonField(value = "dp")
	public boolean downloaded;

	@JsonField(value = "dl")
	public boolean sdInstall;

	/** Its task has been done (first launch, then the reward). */
	@JsonField(value = "su")
	public boolean success;

	public boolean enabled;

	public boolean removed;

	public boolean checked;

	public boolean stale;

	public boolean hasPendingTask;

	/** 2 when it came from one of the app's downloads, 3 for another install, else 0. */
	public int state;

	/** The user's pending task for it. */
	public DownloadTask status;
}
