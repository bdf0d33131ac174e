package core;

/**
 * Billing stand-in: one payment of an order.
 */
public final class PaymentRequest {
	private final PaymentOrder order;

	public PaymentRequest(PaymentOrder order) {
		this.order = order;
	}

	public String getOrderNo() {
		return order.orderNo;
	}
}
