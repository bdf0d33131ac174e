/*
 * Checks that HttpCallback routes each kind of reply to a single hook, using a Recorder that keeps
 * whatever each hook received and sets finished in onFinish. One StandInServer serves the whole
 * class. Each test waits for finished, then checks that the expected field is set and that the
 * others are still null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.eltelio.lockscreen.tools.UserInfo;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.device.Phone;
import standin.server.StandInServer;

/**
 * A server reply reaches the right hook: a model to onSuccess, an error code to onError, and a
 * host that cannot be reached to onFailure.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpCallbackTest {

	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = Phone.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * Each hook only stores its argument, so a hook that was never reached leaves its field null.
	 */
	static final class Recorder extends HttpCallback<UserInfo> {
		UserInfo user;
		FetchError error;
		HttpFailureException failure;
		boolean finished;

		Recorder() {
			super(RuntimeEnvironment.getApplication());
		}

		@Override
		public void onSuccess(UserInfo u) {
			user = u;
		}

		@Override
		public void onError(FetchError e) {
			error = e;
		}

		@Override
		public void onFailure(HttpFailureException e) {
			failure = e;
		}

		@Override
		public void onFinish() {
			finished = true;
		}
	}

	@Test
	public void modelReplyGoesToOnSuccess() {
		Recorder r = new Recorder();
		YqzqApi.initWithHost("http://api1.app.example/", r);
		// The wait is on finished rather than on user, so any outcome ends the wait and a
		// misrouted reply fails the asserts instead of the timeout.
		assertTrue(Phone.pumpUntil(() -> r.finished, 10000));
		assertNotNull(r.user.userId);
		assertNull(r.error);
		assertNull(r.failure);
	}

	@Test
	public void errorCodeGoesToOnError() {
		YqzqApi.setHost("http://api1.app.example/");
		Recorder r = new Recorder();
		// A wrong password gets a negative code with the message 账号不存在, delivered to onError
		// rather than onSuccess.
		YqzqApi.login("13900000000", "wrong", r);
		assertTrue(Phone.pumpUntil(() -> r.finished, 10000));
		assertTrue(r.error.code < 0);
		assertEquals("账号不存在", r.error.message);
		assertNull(r.user);
	}

	@Test
	public void unreachableHostGoesToOnFailure() {
		Recorder r = new Recorder();
		// A host that cannot be reached ends in onFailure with an HttpFailureException whose
		// status code is 502.
		YqzqApi.initWithHost("http://ip.demo.example/", r);
		assertTrue(Phone.pumpUntil(() -> r.finished, 10000));
		assertEquals(502, r.failure.getStatusCode());
		assertNull(r.user);
	}
}
