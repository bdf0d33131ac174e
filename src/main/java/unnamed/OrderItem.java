package unnamed;

/**
 * A row of the user's order list. id 0 is a payment (status 0 waiting, 1 paid, -1 closed, -2
 * failed); other rows are exchange orders (status 1 to 6, from 审核中 to 订单完成). A non-zero
 * productId opens the order's detail.
 */
public final class OrderItem {

	@JsonField(value = "id")
	public long id;

	@JsonField(value = "pid")
	public long productId;

	@JsonField(value = "nm")
	public String name;

	@JsonField(value = "dt")
	public String detail;

	@JsonField(value = "ic")
	public String iconUrl;

	@JsonField(value = "st")
	public int status;
}
