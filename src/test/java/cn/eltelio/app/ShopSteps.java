package cn.eltelio.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.eltelio.lockscreen.tools.UserInfo;
import standin.device.Phone;
import standin.server.State;
import standin.server.StandInServer;
import unnamed.HttpCallback;
import unnamed.YqzqApi;

/**
 * What the shop tests do as a user: a registered user with points (and an address) on the server
 * stand-in, the app started from its launcher, taps on views found by id or by their text.
 */
final class ShopSteps {
	final StandInServer server;
	final State.User user;
	MainActivity main;

	/** The device's user on a fresh server, registered with password 123456, points and maybe an address. */
	ShopSteps(float points, boolean address) throws Exception {
		server = Phone.startServer();
		boolean[] done = new boolean[1];
		YqzqApi.initWithHost("http://api1.app.example/", new HttpCallback<UserInfo>(RuntimeEnvironment.getApplication()) {
			@Override
			public void onFinish() {
				done[0] = true;
			}
		});
		assertTrue(Phone.pumpUntil(() -> done[0], 10000));
		user = server.state().users.values().iterator().next();
		user.user = "13800000000";
		user.pwd = "123456";
		user.as = points;
		if (address) {
			JsonObject a = new JsonObject();
			a.addProperty("id", 77);
			a.addProperty("cn", "张三");
			a.addProperty("ct", "13800000000");
			a.addProperty("ca", "北京市海淀区");
			a.addProperty("pc", "100000");
			user.addresses.add(a);
		}
	}

	/** Starts the app from its launcher up to the main screen, the notice dialog closed. */
	MainActivity start() {
		Phone.launch(SplashActivity.class, null);
		assertTrue(Phone.pumpUntil(() -> {
			try {
				Activity a = Phone.startNext();
				if (a instanceof MainActivity)
					main = (MainActivity) a;
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
			return main != null;
		}, 10000));
		Phone.pump(300);
		if (Phone.dialog() != null)
			Phone.dialog().dismiss();
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
			; // the first-run guide is left unopened
		return main;
	}

	/** The product list of the main screen's shop tab, once loaded. */
	ListView shopTab() {
		((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(3).performClick();
		ListView list = (ListView) main.findViewById(R.id.exchange_lv_product);
		assertTrue(Phone.pumpUntil(() -> list.getChildCount() > 0, 5000));
		return list;
	}

	/** Taps a category of the shop tab; the product list of the type it stacks over the list, once loaded. */
	ListView category(String label) {
		ViewGroup shop = (ViewGroup) shopTab().getParent().getParent();
		tap(shop, label);
		ListView list = shop.getChildAt(shop.getChildCount() - 1).findViewById(R.id.exchange_lv_type);
		assertTrue(Phone.pumpUntil(() -> list.getChildCount() > 0, 5000));
		return list;
	}

	/** Taps the row of the list and starts the screen it asks for. */
	<T extends Activity> T open(ListView list, int row) throws Exception {
		list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
		@SuppressWarnings("unchecked")
		T next = (T) Phone.startNext();
		assertNotNull(next);
		Phone.pump(200);
		return next;
	}

	/** The dialog on top; fails when none shows. */
	static Dialog dialog() {
		Phone.pump(100);
		Dialog d = Phone.dialog();
		assertNotNull("no dialog", d);
		return d;
	}

	static String text(Dialog d) {
		return Phone.text(d.getWindow().getDecorView());
	}

	static String text(Activity a) {
		return Phone.text(a.getWindow().getDecorView());
	}

	/** The text of the latest toast, once the main looper has shown it. */
	static String toast() {
		Phone.pump(100);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps the shown, clickable view with this text. */
	static void tap(View root, String text) {
		View v = find(root, text);
		assertNotNull("nothing to tap: " + text, v);
		v.performClick();
	}

	static void tap(Dialog d, String text) {
		tap(d.getWindow().getDecorView(), text);
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && v.isShown() && v.isClickable() && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null)
					return f;
			}
		return null;
	}

	/** Types into the shown field with this hint. */
	static void type(View v, String hint, String text) {
		EditText f = field(v, hint);
		assertNotNull("no field: " + hint, f);
		f.setText(text);
	}

	private static EditText field(View v, String hint) {
		if (v instanceof EditText && v.isShown() && hint.equals(String.valueOf(((EditText) v).getHint())))
			return (EditText) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText f = field(((ViewGroup) v).getChildAt(i), hint);
				if (f != null)
					return f;
			}
		return null;
	}

	/** Finishes the activity as the user leaves it, and hands its result to the screen that asked. */
	static void returnTo(Activity caller, Activity finished) {
		assertTrue(finished.isFinishing());
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
	}
}
