package unnamed;

/**
 * The user's invitees: those who finished a first task (valid), the others, and the points won.
 */
public final class InviteStats {

	@JsonField(value = "vc")
	public int validCount;

	@JsonField(value = "ivc")
	public int invalidCount;

	@JsonField(value = "mn")
	public float money;
}
