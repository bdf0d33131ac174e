package cn.eltelio.zqb.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Instrumentation;
import android.os.Bundle;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.eltelio.app.MainActivity;
import cn.eltelio.app.R;
import cn.eltelio.lockscreen.tools.AppSessionManager;
import standin.device.Phone;

/**
 * Downloads the user left uninstalled are offered for install on the next start, one after
 * another.
 */
@RunWith(RobolectricTestRunner.class)
public class OfferOnStartJobsTest {

	/** The user downloads two apps, leaves them uninstalled and starts the app again. */
	private static MainActivity startAgainWithTwoDownloadsLeft() throws Exception {
		Phone.startServer();
		ListView list = Jobs.home(Jobs.start());
		for (String app : new String[] {"记事本", "天气通"}) {
			Jobs.row(list, app).findViewById(R.id.appButton).performClick();
			Jobs.installer();
		}
		return Jobs.start();
	}

	@Test
	public void downloadsLeftUninstalledAreOfferedOneAfterAnotherOnTheNextStart() throws Exception {
		startAgainWithTwoDownloadsLeft();
		Dialog first = Jobs.waitDialog("已经下载完成，请立即安装体验拿金币吧！");
		assertTrue(Jobs.text(first).contains("记事本"));
		Jobs.click(first, R.id.dialog_positive_button);
		Dialog next = Jobs.waitDialog("您下载的“天气通”已经下载完成");
		Jobs.click(next, R.id.dialog_negative_button);
		assertTrue(Jobs.installer().getData().getPath().endsWith("/102.apk"));
	}

	@Test
	public void aDownloadStaysQueuedOnceWhenTheListIsCheckedAgain() throws Exception {
		MainActivity main = startAgainWithTwoDownloadsLeft();
		Jobs.waitDialog("已经下载完成，请立即安装体验拿金币吧！");
		// checked again while the first offer is up, the head goes to the installer and the other waits once
		main.checkTasks(((HomeView) Jobs.top(main)).homeContent.getTasks());
		Bundle saved = new Bundle();
		new Instrumentation().callActivityOnSaveInstanceState(main, saved);
		assertEquals(1, saved.getStringArray("downloadTaskInfo").length);
	}
}
