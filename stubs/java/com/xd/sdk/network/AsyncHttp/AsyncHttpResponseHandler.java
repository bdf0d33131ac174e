package com.xd.sdk.network.AsyncHttp;

/**
 * Stand-in for the xd SDK's text response handler. BaseAPI calls it on the main looper: onStart,
 * then onSuccess with the body or onFailure, then onFinish.
 */
public class AsyncHttpResponseHandler {

	public void onStart() {
	}

	public void onSuccess(String t) {
	}

	public void onFailure(HttpFailureException error, String strMsg) {
	}

	public void onFinish() {
	}
}
