package unnamed;

/**
 * The home settings sent with a quality feedback; nothing sets any.
 */
public final class HomeConfig {
}
