package unnamed;

/**
 * The tasks of an app wall.
 */
public final class AppListResult {

	@JsonField(value = "its")
	public DownloadTask[] items;
}
