package unnamed;

import core.PaymentOrder;

/**
 * The answer to a checkout: status 0 paid (with points), 1 to be paid through the pay service
 * (this order), -1 failed.
 */
public final class ProductBuyResult extends PaymentOrder {

	@JsonField(value = "st")
	public int status;

	@JsonField(value = "msg")
	public String message;
}
