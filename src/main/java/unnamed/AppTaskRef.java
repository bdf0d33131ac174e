package unnamed;

/**
 * A task's id and its app's package.
 */
public final class AppTaskRef {

	public long taskId;

	public String packageName;
}
