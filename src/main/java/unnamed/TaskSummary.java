package unnamed;

/**
 * An entry of the answer to the installed-apps report (Update); nothing of it is read.
 */
public final class TaskSummary {
}
