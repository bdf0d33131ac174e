/*
 * Model filled from JSON by JsonField keys, with one float of points for each source plus total
 * and updated.
 */
package unnamed;

/**
 * Where the user's points came from, with extra bonus rows.
 */
public final class PointsInfo {

	@JsonField(value = "si")
	public float signin;

	@JsonField(value = "cp")
	public float completeProfile;

	@JsonField(value = "sh")
	public float share;

	@JsonField(value = "it")
	public float invitedTotal;

	@JsonField(value = "sp")
	public float shop;

	@JsonField(value = "ad")
	public float ads;

	@JsonField(value = "tt")
	public float total;

	@JsonField(value = "ud")
	public float updated;

	/**
	 * Each bonus row is a PointsItem, a title with its points.
	 */
	@JsonField(value = "bi")
	public PointsItem[] bonusItems;
}
