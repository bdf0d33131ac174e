/*
 * Drives MainActivity through the Jobs helpers against the server from Phone.startServer.
 * Downloads are followed by task id through AppDownloadManager's states, installs and app launches
 * through the intents Jobs reads back, and installed apps through AppSessionManager's static list
 * and database. listed and installedAppsHold scan a list's adapter and that installed list, so
 * assertions can wait on them with Phone.pumpUntil.
 */
package cn.eltelio.zqb.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.xd.sdk.download.AppDownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.eltelio.app.MainActivity;
import cn.eltelio.app.R;
import cn.eltelio.lockscreen.tools.AppSessionManager;
import standin.device.Phone;
import standin.server.StandInServer;
import unnamed.InstalledApp;
import unnamed.DownloadTask;

/**
 * App lists and task pages: a row's action button downloads, pauses, resumes, installs and opens
 * its app; each kind of task page and the app wall; installed apps are recorded and delisted ones
 * leave the list.
 */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

	/**
	 * Adapter items that are not DownloadTask, such as list headers or footers, are skipped.
	 */
	private static boolean listed(ListView list, String title) {
		for (int i = 0; i < list.getCount(); i++)
			if (list.getItemAtPosition(i) instanceof DownloadTask
					&& title.equals(((DownloadTask) list.getItemAtPosition(i)).title))
				return true;
		return false;
	}

	private static boolean installedAppsHold(String pkg) {
		for (InstalledApp app : AppSessionManager.installedApps)
			if (app.packageName.equals(pkg))
				return true;
		return false;
	}

	@Test
	public void aRowDownloadsPausesResumesInstallsAndOpensItsApp() throws Exception {
		StandInServer server = Phone.startServer();
		MainActivity main = Jobs.start();
		View row = Jobs.row(Jobs.home(main), "天气通");
		View action = row.findViewById(R.id.appButton), ring = row.findViewById(R.id.download_progress);
		// The states read here are 1 while downloading, with the progress ring visible, and 2
		// after the second click.
		synchronized (server.state()) { // the server has not answered yet
			action.performClick();
			Phone.pumpUntil(() -> AppDownloadManager.getAppState(102) == 1, 5000);
			assertEquals(View.VISIBLE, ring.getVisibility());
			action.performClick();
			assertEquals(2, AppDownloadManager.getAppState(102));
		}
		// Outside the block the resumed download can finish; the installer is then asked for, and
		// the state becomes 3.
		action.performClick();
		Jobs.installer();
		assertEquals(3, AppDownloadManager.getAppState(102));
		// In state 3 a click asks the installer again, for the same file named by task id 102.
		action.performClick();
		assertTrue(Jobs.installer().getData().getPath().endsWith("/102.apk"));

		// Installing the package makes the row open the app and hide the ring; a later click opens
		// it again instead of downloading.
		Jobs.install("com.example.weather");
		assertEquals("com.example.weather", Jobs.opened());
		assertEquals(View.GONE, ring.getVisibility());
		action.performClick();
		assertEquals("com.example.weather", Jobs.opened());
		Jobs.remove("com.example.weather");
	}

	@Test
	public void eachKindOfTaskPageAndTheAppWallShow() throws Exception {
		StandInServer server = Phone.startServer();
		MainActivity main = Jobs.start();
		ListView list = Jobs.home(main);
		// The wall fills in three rows from the server.
		Jobs.open(list, "应用推荐墙");
		ListView wall = Jobs.top(main).findViewById(R.id.lv_app_wall);
		Phone.pumpUntil(() -> wall.getCount() == 3, 5000);
		Jobs.open(wall, "记事本");
		assertTrue(Phone.text(Jobs.top(main)).contains("应用介绍\n简单好用的记事本。"));
		Jobs.home(main);

		Jobs.open(list, "相机大师");
		String camera = Phone.text(Jobs.top(main));
		assertTrue(camera, camera.contains("大小\n3M\n版本\n2.1\n开发者\n示例软件") && camera.contains("图片上传"));
		Jobs.home(main);

		// The ad task is on a later page, which loads only once the list is scrolled to its end.
		Jobs.scrollToEnd(list);
		Phone.pumpUntil(() -> listed(list, "广告任务"), 5000);
		Jobs.open(list, "广告任务");
		View clap = Jobs.top(main);
		assertTrue(Phone.text(clap).contains("广告任务\n奖励\n80积分\n打开广告页面浏览即可。\n做任务"));
		clap.findViewById(R.id.claim_reward_button).performClick();
		String uid = server.state().users.keySet().iterator().next();
		// The claim URL carries the user id that the server assigned and the task id 116.
		assertEquals("http://api1.app.example/Redirect/Ad/" + uid + "/116",
				shadowOf((WebView) Jobs.top(main).findViewById(R.id.wv_webview)).getLastLoadedUrl());
		Jobs.home(main);

		// A task built directly with only id 101 and type 15 still opens a page that shows the
		// pictures but not the app introduction.
		DownloadTask pictures = new DownloadTask();
		pictures.id = 101;
		pictures.type = 15;
		main.handleTaskAction(pictures);
		Phone.pumpUntil(() -> Phone.text(Jobs.top(main)).contains("说明图片"), 5000);
		assertFalse(Phone.text(Jobs.top(main)).contains("应用介绍"));
	}

	@Test
	public void installsAndRemovalsAreRecordedAndDelistedAppsLeaveTheList() throws Exception {
		StandInServer server = Phone.startServer();
		server.state().config.addProperty("rt", 0); // delisted apps are looked up on each return home
		MainActivity main = Jobs.start();
		ListView list = Jobs.home(main);
		Jobs.open(list, "记事本");
		Jobs.install("com.example.notes");
		assertTrue(Phone.text(Jobs.top(main)), Jobs.top(main) instanceof HomeView);
		// The install is recorded locally with uploaded false.
		assertFalse(AppSessionManager.appDatabase.findByPackage("com.example.notes").uploaded);
		assertTrue(installedAppsHold("com.example.notes"));
		Jobs.remove("com.example.notes");
		assertFalse(installedAppsHold("com.example.notes"));

		// Marking task 101 with "_off" on the server, then opening another page and going back,
		// makes the home list drop 记事本 while 相机大师 stays.
		server.state().tasks.get(101L).addProperty("_off", true);
		Jobs.open(list, "每日签到");
		Jobs.back(main);
		Phone.pumpUntil(() -> !listed(list, "记事本"), 5000);
		assertFalse(listed(list, "记事本"));
		assertTrue(listed(list, "相机大师"));
	}
}
