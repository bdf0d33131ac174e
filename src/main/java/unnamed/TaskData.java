package unnamed;

/**
 * The newbie-task panel (TaskList): the points to earn and its four sections.
 */
public final class TaskData {

	@JsonField(value = "pt")
	public int points;

	@JsonField(value = "ot")
	public TaskItem[] openTasks;

	@JsonField(value = "ct")
	public TaskItem[] claimTasks;

	@JsonField(value = "ut")
	public TaskItem[] unfinishedTasks;

	@JsonField(value = "vt")
	public TaskItem[] viewTasks;
}
