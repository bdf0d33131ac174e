package unnamed;

import com.xd.sdk.utils.JsonUtils;

/**
 * Maps models to and from JSON by their JsonField keys, with the same engine as the network layer.
 */
public final class JsonMapper {

	public <T> T fromJson(String json, Class<T> type) {
		return JsonUtils.getJson(json, type);
	}

	public String toJson(Object o) {
		return JsonUtils.toJson(o);
	}
}
