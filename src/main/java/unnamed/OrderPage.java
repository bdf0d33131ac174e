/*
 * Model of the user's orders, filled from JSON by each field's JsonField key.
 */
package unnamed;

/**
 * The user's orders.
 */
public final class OrderPage {

	@JsonField(value = "its")
	public OrderItem[] items;

	@JsonField(value = "md")
	public int mode;

	@JsonField(value = "ps")
	public int pageSize;
}
