/*
 * Drives the app's sharing flows under Robolectric against a StandInServer, reusing the static
 * helpers of TaskJobsTest to start the app, find views and read the server's logs. Each test taps
 * real views and pumps the looper through Phone. It then checks toasts, dialogs, started intents
 * and the JSON entries the server logged under ActLog or TaskSyn. startApp starts the server
 * before launching the app, and stopServer stops it after each test, so each test works against
 * its own server.
 */
package cn.eltelio.zqb.view;

import static cn.eltelio.zqb.view.TaskJobsTest.find;
import static cn.eltelio.zqb.view.TaskJobsTest.logs;
import static cn.eltelio.zqb.view.TaskJobsTest.openHomeTask;
import static cn.eltelio.zqb.view.TaskJobsTest.openPanel;
import static cn.eltelio.zqb.view.TaskJobsTest.row;
import static cn.eltelio.zqb.view.TaskJobsTest.shown;
import static cn.eltelio.zqb.view.TaskJobsTest.start;
import static cn.eltelio.zqb.view.TaskJobsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;

import java.util.List;

import kf156.application.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.eltelio.app.MainActivity;
import cn.eltelio.app.R;
import standin.device.Phone;
import standin.server.StandInServer;
import unnamed.DownloadTask;

/**
 * Invite page and its statistics dialog; sharing through the share dialog (ShareSDK stand-in,
 * SMS, QR code) reported by ActLog, and article shares from the game page reported by TaskSyn.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

	/**
	 * Recreated before each test; this is the server that the helper methods logs and user read
	 * from.
	 */
	StandInServer server;
	MainActivity main;

	@Before
	public void startApp() throws Exception {
		server = Phone.startServer();
		main = start(false);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Taps an entry of a share dialog opened by the invite page's button. */
	Dialog share(View invite, int entry) {
		invite.findViewById(R.id.btn_invite).performClick();
		Dialog dialog = Phone.dialog();
		dialog.findViewById(entry).performClick();
		Phone.pump(300);
		return dialog;
	}

	/**
	 * Returns the newest entry logged under that path. With no entries, get(-1) throws
	 * IndexOutOfBoundsException, so callers first wait until the count they expect has been
	 * reached.
	 */
	JsonObject last(String path) {
		List<JsonObject> logs = logs(server, path);
		return logs.get(logs.size() - 1);
	}

	@Test
	public void invitePageSharesAndReportsEachPlatform() throws Exception {
		openHomeTask(main, "邀请好友");
		InviteView invite = find(main, InviteView.class, v -> true);
		String text = Phone.text(invite);
		// Only the two ends of the invite text are checked, so the middle of the rules text can
		// change without failing the test.
		assertTrue(text, text.startsWith("邀请好友\n1、每个受邀请人注册时输入你的ID后") && text.endsWith("立即邀请\n"));

		Dialog dialog = share(invite, R.id.layout_share_weibo);
		// A successful share closes the dialog and toasts at once, but the ActLog report arrives
		// later, hence the wait for the first entry.
		assertFalse(dialog.isShowing());
		assertEquals("分享新浪微博成功", ShadowToast.getTextOfLatestToast());
		assertTrue(Phone.pumpUntil(() -> logs(server, "ActLog").size() == 1, 5000));
		// ac differs per entry: 5 for layout_share_weibo, 6 for layout_share_qqzone and 4 for
		// layout_share_wechat_monments. id is 16 for the report sent from this page.
		assertEquals(5, last("ActLog").get("ac").getAsInt());
		assertEquals(16, last("ActLog").get("id").getAsInt());

		share(invite, R.id.layout_share_qqzone);
		assertTrue(Phone.pumpUntil(() -> logs(server, "ActLog").size() == 2, 5000));
		assertEquals(6, last("ActLog").get("ac").getAsInt());

		// The layout_share_qq entry toasts success without reporting, and the moments entry
		// refuses while its package is missing. After a further 500 ms the count is still 2, so
		// neither added an ActLog entry.
		share(invite, R.id.layout_share_qq);
		assertEquals("分享QQ成功", ShadowToast.getTextOfLatestToast());
		share(invite, R.id.layout_share_wechat_monments);
		assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
		Phone.pump(500);
		assertEquals(2, logs(server, "ActLog").size());

		// Registering that package with Robolectric's package manager is what lets the same entry
		// share and report ac 4.
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(main.getPackageManager()).installPackage(wechat);
		share(invite, R.id.layout_share_wechat_monments);
		assertTrue(Phone.pumpUntil(() -> logs(server, "ActLog").size() == 3, 5000));
		assertEquals(4, last("ActLog").get("ac").getAsInt());

		// The layout_share_more entry starts an SMS compose intent to smsto: whose body carries
		// the user's sourceId in its src parameter.
		share(invite, R.id.layout_share_more);
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("smsto:", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains("src=" + MyApplication.userInfo.sourceId));

		// The QR entry opens another dialog, and the wait holds until that dialog contains an
		// ImageView with a drawable set.
		share(invite, R.id.layout_share_qr);
		assertTrue(Phone.pumpUntil(() -> Phone.dialog() != null
				&& find(Phone.dialog().getWindow().getDecorView(), ImageView.class, i -> i.getDrawable() != null) != null, 5000));

		// The next time the newbie tasks load, the three shares can be claimed.
		main = start(true);
		// Passing true to start skips waiting for the first-task detail, which only a new user
		// sees. The reloaded panel then offers 领取 on the three share rows that were reported
		// above.
		TaskPanelView panel = openPanel(main);
		for (String title : new String[] {"分享到朋友圈", "分享到新浪微博", "分享到QQ空间"})
			assertEquals(title, "领取", row(panel, title).getText().toString());
	}

	@Test
	public void articleShareFromTheGamePageReportsThroughTaskSyn() {
		// The game tab hosts a WebView. The test calls the JavaScript interface registered there
		// as Android directly, without running any page script.
		main.findViewById(R.id.tab_game).performClick();
		assertTrue(Phone.pumpUntil(() -> find(main, WebView.class, w -> true) != null, 5000));
		Object page = shadowOf(find(main, WebView.class, w -> true)).getJavascriptInterface("Android");
		// The points field as is read before sharing, so the gain can be checked as a difference
		// of exactly 200.
		float before = user(server).as;

		// What the page's "分享" button of article 501 calls.
		((HomeViewWebAppInterface) page).showShare("解锁赚积分的小窍门", "每天签到", "http://api1.app.example/files/banner.png",
				"http://api1.app.example/Interactive", "501");
		// Tapping weibo_share in the article dialog reports through TaskSyn with pa set to the
		// article id 501 and ac 5, and the server credits 200 points.
		Phone.dialog().findViewById(R.id.weibo_share).performClick();
		assertTrue(Phone.pumpUntil(() -> shown("分享成功，获得200积分"), 10000));
		assertEquals(before + 200, user(server).as, 0.01);
		assertEquals("501", last("TaskSyn").get("pa").getAsString());
		assertEquals(5, last("TaskSyn").get("ac").getAsInt());

		// The same article shared again earns nothing.
		((HomeViewWebAppInterface) page).showShare("解锁赚积分的小窍门", "每天签到", "", "http://api1.app.example/Interactive", "501");
		// The repeat is still reported, so the wait is for the second TaskSyn entry. The extra 300
		// ms pump lets any late credit land before the balance is checked as unchanged.
		Phone.dialog().findViewById(R.id.qq_share).performClick();
		assertTrue(Phone.pumpUntil(() -> logs(server, "TaskSyn").size() == 2, 10000));
		Phone.pump(300);
		assertEquals(before + 200, user(server).as, 0.01);
	}

	@Test
	public void inviteTaskOnTheAppWallShowsInviteStatistics() {
		openHomeTask(main, "应用推荐墙");
		// The app wall loads three entries. The loop clicks each entry of type 5, which opens the
		// invite details layout.
		assertTrue(Phone.pumpUntil(() -> find(main, ListView.class, l -> l.getId() == R.id.lv_app_wall
				&& l.getAdapter() != null && l.getAdapter().getCount() == 3) != null, 10000));
		ListView wall = find(main, ListView.class, l -> l.getId() == R.id.lv_app_wall);
		for (int i = 0; i < wall.getAdapter().getCount(); i++)
			if (((DownloadTask) wall.getAdapter().getItem(i)).type == 5)
				wall.performItemClick(null, i, i);
		assertTrue(Phone.pumpUntil(() -> find(main, View.class, v -> v.getId() == R.id.invite_detail_layout) != null, 5000));

		// claim_reward_button opens the 邀请明细 dialog, and a user with no invites shows 0 in all
		// three counters.
		main.findViewById(R.id.claim_reward_button).performClick();
		assertTrue(Phone.pumpUntil(() -> shown("邀请明细"), 10000));
		View body = Phone.dialog().findViewById(R.id.invites_valid_tv).getRootView();
		assertTrue(Phone.text(body), Phone.text(body).contains("有效邀请\n0\n无效邀请\n0\n邀请奖励\n0"));
	}
}
