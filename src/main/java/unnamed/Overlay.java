package unnamed;

/**
 * A task shown in an OverlayTaskView: a is the task id, e its app's package name.
 */
public final class Overlay {
	public long a;
	public String e;
}
