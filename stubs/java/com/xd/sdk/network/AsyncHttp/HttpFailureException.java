package com.xd.sdk.network.AsyncHttp;

/**
 * Stand-in for the xd SDK's HTTP failure: a non-2xx status, or 0 when the host could not be
 * reached at all.
 */
public class HttpFailureException extends Exception {

	private final int statusCode;

	public HttpFailureException(int statusCode, String message) {
		super(message);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
