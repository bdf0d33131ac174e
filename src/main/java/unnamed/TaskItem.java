package unnamed;

/**
 * A row of the newbie-task panel; state 0 is open, 1 claimable, anything else done.
 */
public final class TaskItem {

	@JsonField(value = "id")
	public long id;

	@JsonField(value = "tt")
	public String title;

	@JsonField(value = "sm")
	public String summary;

	@JsonField(value = "im")
	public String imageUrl;

	@JsonField(value = "pt")
	public int points;

	@JsonField(value = "st")
	public int state;
}
