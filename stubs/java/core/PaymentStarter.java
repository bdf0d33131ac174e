package core;

/**
 * Billing stand-in: the screen that starts a payment for an order the server created.
 */
public interface PaymentStarter {

	void startPayment(PaymentOrder order);
}
