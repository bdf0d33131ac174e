package unnamed;

/**
 * The user's lock-screen items (Swiping).
 */
public final class FetchResult {

	@JsonField(value = "its")
	public ItemInfo[] items;
}
