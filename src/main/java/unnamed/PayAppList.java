package unnamed;

/**
 * The answer of PayAppListNew; nothing of it is read.
 */
public final class PayAppList {
}
