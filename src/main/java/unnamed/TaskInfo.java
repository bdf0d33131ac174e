package unnamed;

/**
 * A sub-task of an app's detail; status 1 is done, 2 under review, anything else open.
 */
public final class TaskInfo {

	@JsonField(value = "id")
	public long id;

	@JsonField(value = "tt")
	public String title;

	@JsonField(value = "st")
	public int status;

	@JsonField(value = "pt")
	public float points;

	/** An example image. */
	@JsonField(value = "url")
	public String url;
}
