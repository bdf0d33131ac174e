/*
 * Walks the first task page that MainActivity opens for a new user through download, install, the
 * ProcessService countdown and the reward. Each step is checked in toasts and dialogs and in the
 * server's User fields started, done and as. The service is built by hand from the intent the app
 * started, since Robolectric records started services but does not run them.
 */
package cn.eltelio.zqb.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import cn.eltelio.app.MainActivity;
import cn.eltelio.app.ProcessService;
import cn.eltelio.app.R;
import cn.eltelio.lockscreen.tools.AppSessionManager;
import standin.device.Phone;
import standin.server.StandInServer;
import standin.server.State.User;

/**
 * The earn loop: a finished download goes to the installer, the installed app is opened with the
 * floating countdown, and back in the app a long enough try is rewarded through TaskSyn while a
 * short one asks to try again.
 */
@RunWith(RobolectricTestRunner.class)
public class EarnLoopJobsTest {

	@Test
	public void aShortTryAsksAgainAndALongEnoughOneIsRewarded() throws Exception {
		StandInServer server = Phone.startServer();
		MainActivity main = Jobs.start();
		// the new user's first page opens the first app task to try
		View page = Jobs.top(main);
		assertTrue(Phone.text(page).contains("下载安装并体验10秒即可获得积分"));
		// The second child is the screenshot sub-task, which is refused until the first task is
		// done.
		View subTask = ((ViewGroup) page.findViewById(R.id.task_list_container)).getChildAt(1);
		subTask.findViewById(R.id.btn_text).performClick();
		assertEquals("请先完成首个任务再参与截图任务", Jobs.toast());

		page.findViewById(R.id.btnUp).performClick();
		Intent install = Jobs.installer();
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/test.apk")),
				Files.readAllBytes(Paths.get(install.getData().getPath())));
		User user = server.state().users.values().iterator().next();
		// Starting the download makes the server record task 101 as started for this user.
		assertTrue(user.started.contains(101L));

		Jobs.install("com.example.notes");
		assertEquals("com.example.notes", Jobs.opened());
		// Queued service intents are skipped until the one for ProcessService.
		Intent counting;
		do
			counting = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (!counting.getComponent().getClassName().equals(ProcessService.class.getName()));
		ServiceController<ProcessService> service = Robolectric.buildService(ProcessService.class, counting).create()
				.startCommand(0, 1);
		// One second of main-looper time takes the countdown from 10 to 9.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		String floating = "";
		// The countdown is a window of its own, outside the activity, so the text of every root
		// view is joined.
		for (String name : WindowManagerGlobal.getInstance().getViewRootNames())
			floating += Phone.text(WindowManagerGlobal.getInstance().getRootView(name));
		assertTrue(floating, floating.matches("(?s).*\\b9秒\\n请体验记事本10秒.*"));

		// 3 seconds is below the 10 required, so the try is refused; the dialog's negative button
		// reopens the app and nothing is marked done.
		Jobs.useOpenedApp(main, 3);
		assertEquals("体验时间不够，请重新体验", Jobs.toast());
		Jobs.click(Jobs.dialog("您的体验时间不足"), R.id.dialog_negative_button);
		assertEquals("com.example.notes", Jobs.opened());
		assertTrue(user.done.isEmpty());

		// 11 seconds is enough; once the service is destroyed the reward dialog comes, and the
		// server records task 101 as done and 500 points.
		Jobs.useOpenedApp(main, 11);
		service.destroy();
		Dialog reward = Jobs.waitDialog("恭喜您完成“记事本”体验，获得500积分");
		assertTrue(user.done.contains(101L));
		assertEquals(500, user.as, 0);
		String shown = Phone.text(page);
		assertTrue(shown, shown.contains("下载安装并体验10秒即可获得积分。\n已完成"));
		// The first and last index being equal shows the page was refreshed without a second
		// introduction.
		assertEquals(shown, shown.indexOf("应用介绍"), shown.lastIndexOf("应用介绍"));
		Jobs.click(reward, R.id.dialog_positive_button);
	}

}
