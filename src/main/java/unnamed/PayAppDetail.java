package unnamed;

/**
 * The answer of PayAppDetail; nothing of it is read.
 */
public final class PayAppDetail {
}
