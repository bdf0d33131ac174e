package unnamed;

import java.io.Serializable;

/**
 * A lock-screen item. Sliding left or right earns leftMoney or rightMoney while it is not
 * completed; type says what the slide opens, as for a task.
 */
public final class ItemInfo implements Serializable {

	@JsonField(value = "id")
	public long id;

	@JsonField(value = "t")
	public int type;

	@JsonField(value = "pn")
	public String packageName;

	@JsonField(value = "lm")
	public int leftMoney;

	@JsonField(value = "rm")
	public int rightMoney;

	@JsonField(value = "url")
	public String url;

	@JsonField(value = "tt")
	public String title;

	@JsonField(value = "im")
	public String imageUrl;

	/** Set once its reward has been taken. */
	public boolean completed;

	public boolean hasMoney() {
		return !completed && (leftMoney > 0 || rightMoney > 0);
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
