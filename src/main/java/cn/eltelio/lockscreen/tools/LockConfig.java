package cn.eltelio.lockscreen.tools;

import android.content.Context;

import com.xd.sdk.utils.JsonUtils;

import unnamed.JsonField;

/**
 * The device account kept between starts: the API hosts, the device ids sent with every request
 * (IMEI, IMSI, MAC) and the user id. Stored as encoded JSON.
 */
public final class LockConfig {

	public String[] hosts;
	@JsonField("extra")
	public String imei;
	@JsonField("sign")
	public String imsi;
	@JsonField("mode")
	public String mac;
	@JsonField("url")
	public String userId;

	/**
	 * Null when nothing was saved.
	 */
	public static LockConfig loadConfig(Context context) {
		String saved = context.getSharedPreferences("config", Context.MODE_PRIVATE).getString("config", null);
		return saved == null ? null : JsonUtils.getJson(EncryptHelpr.decrypt(saved), LockConfig.class);
	}

	public static void saveConfig(Context context, LockConfig config) {
		context.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
				.putString("config", EncryptHelpr.encrypt(config.toString())).commit();
	}

	@Override
	public String toString() {
		return JsonUtils.toJson(this);
	}
}
