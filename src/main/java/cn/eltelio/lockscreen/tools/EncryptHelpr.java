package cn.eltelio.lockscreen.tools;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The app's protocol encoding, shared with the server: UTF-8 text as Base64. Text that is not
 * Base64 decodes to itself, so a plain reply still reads.
 */
public final class EncryptHelpr {

	private EncryptHelpr() {
	}

	public static String encrypt(String text) {
		return text == null ? null : Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	public static String decrypt(String text) {
		if (text == null)
			return null;
		try {
			return new String(Base64.getDecoder().decode(text.trim()), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return text;
		}
	}
}
