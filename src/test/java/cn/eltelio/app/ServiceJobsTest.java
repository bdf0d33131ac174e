/*
 * Checks the background services through the starts they request from the system. A connectivity
 * broadcast starts ReceiverService. ReceiverService starts NotificationService and AppService, and
 * each of these brings the other back when destroyed. Offline, NotificationService stops itself
 * and nothing restarts it. A Wi-Fi auto-download waits for Wi-Fi and is then offered in the earn
 * loop. started() drains the shadow's queue of started services, so each check sees only the
 * starts since the last one. The setup clears statics and starts the server, which stop() ends.
 */
package cn.eltelio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.xd.sdk.download.AppDownloadManager;
import com.xd.sdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.device.Phone;
import standin.server.StandInServer;
import unnamed.DownloadTask;

/**
 * The background services: the keep-alive chain started by a network change, and the Wi-Fi
 * auto-downloads queued in the background and offered in the earn loop.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {
	private StandInServer server;
	private Application app;

	@Before
	public void start() throws Exception {
		// Clears the lock and session statics before anything else so this test starts like a new
		// process.
		LockSteps.newProcess();
		server = Phone.startServer();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** The services the app asked the system to start since the last call, in order. */
	private List<String> started() {
		List<String> r = new ArrayList<>();
		// getNextStartedService removes each intent it returns, so the loop ends on null with the
		// queue empty; short class names are relative to the package, hence the leading dot.
		for (Intent s; (s = shadowOf(app).getNextStartedService()) != null;)
			r.add(s.getComponent().getShortClassName());
		return r;
	}

	@Test
	public void networkChangeStartsTheChainAndEachServiceRestartsTheOther() throws Exception {
		// Only the broadcast is sent; the services themselves are created by the controllers
		// below.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Phone.pump(100);
		assertEquals(List.of(".ReceiverService"), started());
		// onStartCommand (flags 0, start id 1) is what asks for the other two services, in this
		// order.
		ReceiverService receiver = Robolectric.buildService(ReceiverService.class).create().startCommand(0, 1).get();
		assertEquals(List.of(".NotificationService", ".AppService"), started());
		// Created and destroyed at once, so the only start that follows is its own restart.
		Robolectric.buildService(AppService.class).create().destroy();
		Phone.pump(100);
		assertEquals(List.of(".AppService"), started());
		Robolectric.buildService(NotificationService.class).create().destroy();
		Phone.pump(100);
		assertEquals(List.of(".NotificationService"), started());
		// a running AppService and the network receiver both bring ReceiverService back
		Robolectric.buildService(AppService.class).create();
		// onDestroy is called on the instance from the first step directly, not through a
		// controller.
		receiver.onDestroy();
		Phone.pump(100);
		assertEquals(List.of(".ReceiverService", ".ReceiverService"), started());
	}

	@Test
	public void offlineTheNotificationServiceStopsItselfWithoutARestart() throws Exception {
		// A null active network means the device is offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Robolectric.buildService(ReceiverService.class).create();
		ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
		// Polls the shadow until the service has called stopSelf, or fails after 5 s.
		assertTrue(Phone.pumpUntil(() -> shadowOf(service.get()).isStoppedBySelf(), 5000));
		service.destroy();
		Phone.pump(100);
		// An empty list: destroying a self-stopped service, offline, asks for no restart.
		assertEquals(List.of(), started());
	}

	@Test
	public void wifiAutoDownloadsWaitForWifiAndAreOfferedNext() throws Exception {
		MainActivity main = LockSteps.startApp();
		// the user turns the automatic tasks on (task 119, type 11)
		main.handleTaskAction(JsonUtils.getJson(server.state().tasks.get(119L).toString(), DownloadTask.class));
		// The page opened by handleTaskAction is the last child of contentFrame.
		View page = main.contentFrame.getChildAt(main.contentFrame.getChildCount() - 1);
		page.findViewById(R.id.claim_reward_button).performClick();
		// Waits for the download manager to report state 0 for app 102.
		assertTrue(Phone.pumpUntil(() -> AppDownloadManager.getAppState(102) == 0, 5000));
		Phone.pump(500);
		// After another half second the server has seen no file redirect, so nothing was fetched
		// without Wi-Fi.
		assertTrue(server.state().redirects.isEmpty());
		// the phone joins a Wi-Fi network: the download runs in the background
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// The active network is set before the broadcast, so anything that asks
		// ConnectivityManager while handling the broadcast sees Wi-Fi.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", wifi));
		assertTrue(Phone.pumpUntil(() -> AppDownloadManager.getAppState(102) == 3, 5000));
		// Exactly one request for this user's file of app 102 reached the server.
		assertEquals(1, (int) server.state().redirects.get("File2/" + LockSteps.user(server).uid + "/102"));
		// next time, after a reward, "继续拿金币" offers the downloaded app to install
		MainActivity next = LockSteps.startApp();
		// The home list has to be loaded before the break dialog can offer anything from it.
		assertTrue(Phone.pumpUntil(() -> next.homeView.getItemList() != null && !next.homeView.getItemList().isEmpty(), 5000));
		next.showBreakDialog("恭喜您获得积分");
		Phone.dialog().findViewById(R.id.dialog_negative_button).performClick();
		Phone.pump(1000);
		View offered = next.contentFrame.getChildAt(next.contentFrame.getChildCount() - 1);
		String text = Phone.text(offered);
		// The offered page's text is the failure message; it must start with the app name and
		// offer the install.
		assertTrue(text, text.startsWith("天气通") && text.contains("安装赚积分"));
	}
}
