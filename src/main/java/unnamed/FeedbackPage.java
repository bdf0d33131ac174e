package unnamed;

/**
 * One page of the user's feedback history.
 */
public final class FeedbackPage {

	@JsonField(value = "p")
	public int page;

	@JsonField(value = "pc")
	public int pageCount;

	@JsonField(value = "its")
	public Question[] items;
}
