package cn.eltelio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.eltelio.lockscreen.tools.AppSessionManager;
import standin.device.Phone;
import standin.server.State;
import standin.server.StandInServer;
import unnamed.HttpCallback;
import unnamed.HttpResponseCallback;
import unnamed.MessageNotificationTask;
import unnamed.ProductBuyResult;
import unnamed.PushNotificationTask;
import unnamed.ReminderNotificationTask;
import unnamed.UpdateNotificationTask;
import unnamed.YqzqApi;

/**
 * NotificationService: its push (PayNotice), reminder, update and message (feedback reply) tasks
 * post what the stand-in has for the user, each once, on their timers; the switch stops them.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {
	/**
	 * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000; the long literal keeps products
	 * such as 2 * DAY in long arithmetic.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;
	private StandInServer server;
	private Application app;
	private State.User user;

	@Before
	public void start() throws Exception {
		// Clears the lock and session statics so nothing from an earlier test leaks in; it has to
		// come before the app starts.
		LockSteps.newProcess();
		server = Phone.startServer();
		app = RuntimeEnvironment.getApplication();
		JsonObject update = new JsonObject();
		// The version name 9.9 is what the update notification later shows as "v9.9".
		update.addProperty("vc", 999);
		update.addProperty("vn", "9.9");
		server.state().update = update;
		// The user can only be looked up after startup, because LockSteps.user reads
		// MyApplication.userInfo.userId.
		LockSteps.startApp();
		user = LockSteps.user(server);
		// the user answered by the help desk, and a shop payment that failed
		JsonObject feedback = new JsonObject();
		feedback.addProperty("uid", user.uid);
		feedback.addProperty("q", "积分没到账");
		feedback.addProperty("rt", "2015-03-01 11:00");
		feedback.addProperty("a", "已补发");
		server.state().feedback.add(feedback);
		// A one-element array lets the anonymous callback hand the order number back to the test.
		String[] order = new String[1];
		YqzqApi.submitShopCart(602, "", true, 0, new HttpCallback<ProductBuyResult>(app) {
			@Override
			public void onSuccess(ProductBuyResult r) {
				order[0] = r.orderNo;
			}
		});
		// Runs the main looper until the cart reply has arrived, or fails after 5000 ms.
		assertTrue(Phone.pumpUntil(() -> order[0] != null, 5000));
		boolean[] paid = new boolean[1];
		// The payment is reported with "fail", which is what the later "支付失败" notification text
		// expects.
		YqzqApi.shopByClient(false, "fail", order[0], new HttpResponseCallback(app) {
			@Override
			public void onFinish() {
				paid[0] = true;
			}
		});
		assertTrue(Phone.pumpUntil(() -> paid[0], 5000));
		// a later start of the app, two days after it was last opened
		app.getSharedPreferences("data", 0).edit().putLong("lastTime", System.currentTimeMillis() - 2 * DAY).commit();
		// Re-reads the session state so the backdated lastTime takes effect, as if the app had
		// been started again.
		AppSessionManager.initState();
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Collects only the content texts, so the checks below do not depend on the order of the
	 * notifications.
	 */
	private static List<String> texts() {
		List<String> r = new ArrayList<>();
		for (Notification n : LockSteps.notifications())
			r.add(LockSteps.text(n));
		return r;
	}

	@Test
	public void serviceTellsWhatTheServerHasAndTapOpensTheApp() throws Exception {
		Robolectric.buildService(NotificationService.class).create();
		// Expects four notifications, one each for the payment, the reply, the reminder and the
		// update.
		assertTrue(Phone.pumpUntil(() -> LockSteps.notifications().size() == 4, 5000));
		List<String> texts = texts();
		// The list is passed as the failure message, so a failure shows what was actually posted.
		assertTrue(texts.toString(), texts.contains("订单" + server.state().orders.get(0).orderNo + "支付失败"));
		assertTrue(texts.contains("您的反馈有了回复：已补发"));
		assertTrue(texts.contains("好久没来挣钱了，新任务等着您呢，快来看看吧！"));
		assertTrue(texts.contains("发现新版本 v9.9，点击升级"));
		// Sends the tap of whichever notification is first; the check only needs it to lead back
		// to SplashActivity.
		LockSteps.notifications().get(0).contentIntent.send();
		assertEquals(SplashActivity.class.getName(), LockSteps.nextActivity());
	}

	@Test
	public void switchOffStopsThem() throws Exception {
		// The switch is turned off before the service is created, so its tasks never start.
		AppSessionManager.setNotificationEnabled(false);
		Robolectric.buildService(NotificationService.class).create();
		// Gives the tasks 1.5 s of looper time in which they would otherwise have posted.
		Phone.pump(1500);
		assertTrue(LockSteps.notifications().isEmpty());
		// nothing was asked of the server: the payment is still untold
		assertFalse(user.flags.toString().contains("paynotice"));
	}

	@Test
	public void eachThingIsToldOnceAndTasksWaitTheirTurn() throws Exception {
		// The tasks are built directly rather than through the service, so each one can be run
		// twice by hand.
		PushNotificationTask push = new PushNotificationTask(app);
		MessageNotificationTask message = new MessageNotificationTask(app);
		UpdateNotificationTask update = new UpdateNotificationTask(app);
		// The first pass expects 3 notifications; told then becomes 0, so the second pass expects
		// none, which proves each thing is told once; at -3 the loop ends.
		for (int told = 3; told >= 0; told -= 3) {
			push.execute();
			message.execute();
			update.execute();
			Phone.pump(1000);
			// The cancelAll after this check empties the shade, so the second pass counts only new
			// posts.
			assertEquals(told, LockSteps.notifications().size());
			((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		}
		// After running, push waits 30 minutes and update waits 60 minutes, each within 5 s.
		assertTrue(Math.abs(push.getWaitTime() - 30 * 60 * 1000L) < 5000);
		assertTrue(Math.abs(update.getWaitTime() - 60 * 60 * 1000L) < 5000);
		// the reminder is due a day after the app was last opened
		assertTrue(new ReminderNotificationTask(app).getWaitTime() <= -DAY + 5000);
		// Moves lastTime to now, so a reminder task built afterwards reports a wait of about one
		// DAY.
		AppSessionManager.saveLastTime();
		ReminderNotificationTask reminder = new ReminderNotificationTask(app);
		assertTrue(Math.abs(reminder.getWaitTime() - DAY) < 5000);
	}
}
