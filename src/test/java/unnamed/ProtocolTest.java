/*
 * Checks three parts of the app's wire protocol under Robolectric, each test standing alone.
 * EncryptHelpr output differs from its input, uses only Base64 characters and decrypts back to it.
 * JsonMapper reads and writes UserInfo under short JSON keys. The request built by
 * AppSessionManager carries vc, the MD5 of the rest of its body.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import cn.eltelio.lockscreen.tools.AppSessionManager;
import cn.eltelio.lockscreen.tools.EncryptHelpr;
import cn.eltelio.lockscreen.tools.UserInfo;

import com.xd.sdk.utils.Encript;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's wire format: its encoding, its model keys and its request signature.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

	@Test
	public void encodingRoundTripsTextAndHidesIt() {
		String json = "{\"user\":\"13800000000\",\"nick\":\"小明\"}";
		String sent = EncryptHelpr.encrypt(json);
		assertNotEquals(json, sent);
		// Only the Base64 alphabet may appear, so the Chinese nick in the input must come out as
		// plain ASCII text.
		assertTrue(sent.matches("[A-Za-z0-9+/=]+"));
		assertEquals(json, EncryptHelpr.decrypt(sent));
	}

	@Test
	public void mapperUsesJsonFieldKeysForPrivateArrayAndNestedFields() throws Exception {
		String json = "{\"uid\":\"10001\",\"as\":1500.5,\"nick\":\"小明\",\"hl\":[\"http://a/\",\"http://b/\"],"
				+ "\"adds\":[{\"id\":7,\"cn\":\"张三\",\"ct\":\"13800000000\",\"cc\":\"北京\",\"ca\":\"朝阳区\",\"pc\":\"100000\"}]}";
		UserInfo user = new JsonMapper().fromJson(json, UserInfo.class);
		assertEquals("10001", user.userId);
		// The "as" value 1500.5 is exact in a float, so a delta of 0 holds after reading it
		// through getPoints.
		assertEquals(1500.5f, user.getPoints(), 0);
		assertEquals(2, user.hosts.length);
		assertEquals("张三", user.addresses[0].name);
		assertEquals("北京朝阳区", user.addresses[0].getCityArea());

		// Parsing the output with org.json checks the written keys ("uid", "as", "ct"), not the
		// Java field names.
		JSONObject back = new JSONObject(new JsonMapper().toJson(user));
		assertEquals("10001", back.getString("uid"));
		assertEquals(1500.5, back.getDouble("as"), 0);
		assertEquals("13800000000", back.getJSONArray("adds").getJSONObject(0).getString("ct"));
	}

	@Test
	public void requestSignatureIsMd5OfTheBodyWithoutIt() throws Exception {
		JSONObject body = new JSONObject(AppSessionManager.buildIdOnlyRequest(42));
		// vc is removed before body.toString(), so the hash is taken over the body without its own
		// signature.
		String vc = (String) body.remove("vc");
		assertEquals(42, body.getLong("id"));
		assertEquals("Android", body.getString("os"));
		assertEquals(Encript.md5(body.toString()), vc);
	}
}
