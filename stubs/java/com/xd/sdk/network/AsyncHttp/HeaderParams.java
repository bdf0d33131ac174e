package com.xd.sdk.network.AsyncHttp;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the xd SDK's request headers.
 */
public class HeaderParams {

	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		values.put(key, value);
	}

	public Map<String, String> getValues() {
		return values;
	}
}
