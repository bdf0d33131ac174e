package unnamed;

/**
 * A task shown in an OverlayTaskView: the task id and its app's package name.
 */
public final class Overlay {
	public long taskId;
	public String packageName;
}
