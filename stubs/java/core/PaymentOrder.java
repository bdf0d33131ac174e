package core;

/**
 * Billing stand-in: an order to pay, as the app's server hands it out (the reply model extends
 * this class, so orderNo is read from the reply's "orderNo" key).
 */
public class PaymentOrder {
	public String orderNo;
}
