package unnamed;

/**
 * A titled amount of points.
 */
public final class PointsItem {

	@JsonField(value = "tt")
	public String title;

	@JsonField(value = "pt")
	public float points;
}
