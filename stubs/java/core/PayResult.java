package core;

/**
 * Billing stand-in: a payment's result text, "resultStatus={...};memo={...}".
 */
public final class PayResult {
	private final String result;

	public PayResult(String result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return result;
	}
}
