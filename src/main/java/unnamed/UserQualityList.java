package unnamed;

/**
 * The answer of UserQualityList; nothing of it is read.
 */
public final class UserQualityList {
}
