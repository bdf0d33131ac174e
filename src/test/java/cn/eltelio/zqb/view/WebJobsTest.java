/*
 * Tests the app's web pages through Robolectric's WebView shadow, checking the last loaded URL
 * rather than the rendered content. The first test opens tab and task pages, calls the
 * WebViewClient's callbacks by hand to produce the error text, and closes the page. The second
 * test calls the page's Android JavaScript interface from a separate thread and checks the
 * 200-point credit.
 */
package cn.eltelio.zqb.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.eltelio.app.MainActivity;
import cn.eltelio.app.R;
import standin.device.Phone;
import standin.server.StandInServer;
import standin.server.State;
import unnamed.DownloadTask;

/**
 * Web pages: the entertainment tab, the task pages of types 7, 12 and 22 with their close button
 * and load errors, and the interactive page whose script shares an article for points.
 */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

	private static String url(View page) {
		return shadowOf((WebView) page.findViewById(R.id.wv_webview)).getLastLoadedUrl();
	}

	@Test
	public void taskPagesOpenShowLoadErrorsAndClose() throws Exception {
		StandInServer server = Phone.startServer();
		MainActivity main = Jobs.start();
		((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(1).performClick();
		// The second tab_bar child loads the portal URL, and the first child brings back the home
		// list.
		assertEquals("http://h5.portal.example", url(Jobs.top(main)));
		((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(0).performClick();

		ListView list = Jobs.home(main);
		Jobs.scrollToEnd(list);
		Jobs.open(list, "浏览活动页");
		View page = Jobs.top(main);
		assertEquals("http://api1.app.example/Page/web", url(page));
		// Confirming the completion dialog with button1 leaves task 113 recorded as done on the
		// server.
		Jobs.click(Jobs.waitDialog("任务完成，获得50积分"), android.R.id.button1);
		State.User user = server.state().users.values().iterator().next();
		assertTrue(user.done.contains(113L));

		WebView web = page.findViewById(R.id.wv_webview);
		// The load failure is produced by calling the client in load order (started, error,
		// finished). The page then starts with 加载失败 followed by the error description.
		shadowOf(web).getWebViewClient().onPageStarted(web, url(page), null);
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "找不到服务器", url(page));
		shadowOf(web).getWebViewClient().onPageFinished(web, url(page));
		assertTrue(Phone.text(page), Phone.text(page).startsWith("加载失败\n找不到服务器"));
		// The title bar's left button closes the web page and returns to HomeView.
		page.findViewById(R.id.wv_title_left_button).performClick();
		assertTrue(Jobs.top(main) instanceof HomeView);

		Jobs.open(list, "春季活动");
		assertEquals("http://api1.app.example/Page/event", url(Jobs.top(main)));
		Jobs.home(main);
		Jobs.open(list, "欢乐猜拳");
		// The local game page gets the user's uid as the first query parameter.
		assertTrue(url(Jobs.top(main)).startsWith("file:///android_asset/www/index.html?userId=" + user.uid + "&"));
		Jobs.home(main);

		// A type 8 task with no address only toasts 任务地址出错，无法打开.
		DownloadTask noAddress = new DownloadTask();
		noAddress.type = 8;
		main.handleTaskAction(noAddress);
		assertEquals("任务地址出错，无法打开", Jobs.toast());
	}

	@Test
	public void theInteractivePagesScriptSharesAnArticleForPoints() throws Exception {
		StandInServer server = Phone.startServer();
		MainActivity main = Jobs.start();
		Jobs.home(main);
		HomeView home = (HomeView) Jobs.top(main);
		home.findViewById(R.id.tab_game).performClick();
		Phone.pump(500);
		WebView square = home.findViewById(R.id.wv_webview);
		assertEquals("http://api1.app.example/Interactive", shadowOf(square).getLastLoadedUrl());
		HomeViewWebAppInterface script = (HomeViewWebAppInterface) shadowOf(square).getJavascriptInterface("Android");
		// showShare runs on its own thread, which is joined before the dialog is awaited, so the
		// call is made off the main thread.
		Thread bridge = new Thread(() -> script.showShare("解锁赚积分的小窍门", "每天签到、体验应用、分享文章都能得积分。",
				"http://api1.app.example/files/banner.png", "http://api1.app.example/Interactive", "501"));
		bridge.start();
		bridge.join();
		Jobs.waitDialog("文章分享").findViewById(R.id.qq_share).performClick();
		Jobs.waitDialog("分享成功，获得200积分");
		// A balance of exactly 200 and pa 501 in the newest log entry show that the share was
		// credited and reported for that article.
		assertEquals(200, server.state().users.values().iterator().next().as, 0);
		assertEquals("501", server.state().logs.get(server.state().logs.size() - 1).get("pa").getAsString());
	}
}
