package unnamed;

/**
 * One page of tasks (the home list, search). removedIds are tasks whose cached detail is stale.
 */
public final class TaskPage {

	@JsonField(value = "p")
	public int page;

	@JsonField(value = "tp")
	public int totalPages;

	@JsonField(value = "ri")
	public long[] removedIds;

	@JsonField(value = "ts")
	public DownloadTask[] tasks;
}
