package unnamed;

/**
 * A task's id (a) and its app's package (d).
 */
public final class AppTaskRef {

	public long a;

	public String d;
}
