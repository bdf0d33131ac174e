package unnamed;

/**
 * The user's check-in days and the rewards of the check-in ladder.
 */
public final class SignInInfo {

	@JsonField(value = "day")
	public int dayCount;

	@JsonField(value = "rw")
	public PointsItem[] rewards;
}
