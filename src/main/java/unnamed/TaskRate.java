package unnamed;

/**
 * A titled rate in percent, with the part of it reached so far.
 */
public final class TaskRate {

	@JsonField(value = "tt")
	public String title;

	@JsonField(value = "r")
	public int rate;

	@JsonField(value = "cr")
	public int currentRate;
}
