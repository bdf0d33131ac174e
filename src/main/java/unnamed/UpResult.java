package unnamed;

/**
 * The answer of Up; nothing of it is read.
 */
public final class UpResult {
}
