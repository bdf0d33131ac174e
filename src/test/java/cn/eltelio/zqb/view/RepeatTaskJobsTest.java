/*
 * Checks the repeat-task prompt: an app that was downloaded, installed and opened too briefly to
 * earn is offered again on a later start.
 */
package cn.eltelio.zqb.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.eltelio.app.MainActivity;
import cn.eltelio.app.R;
import cn.eltelio.lockscreen.tools.AppSessionManager;
import standin.device.Phone;

/**
 * The repeat-task prompt: an installed app that can earn again is offered on the next start and
 * opened.
 */
@RunWith(RobolectricTestRunner.class)
public class RepeatTaskJobsTest {

	@Test
	public void anAppThatCanEarnAgainIsOfferedOnTheNextStart() throws Exception {
		Phone.startServer();
		MainActivity main = Jobs.start();
		Jobs.row(Jobs.home(main), "天气通").findViewById(R.id.appButton).performClick();
		Jobs.installer();
		Jobs.install("com.example.weather");
		assertEquals("com.example.weather", Jobs.opened());
		// Zero seconds of use makes the app report that the trial time was too short.
		Jobs.useOpenedApp(main, 0);
		Jobs.click(Jobs.dialog("您的体验时间不足"), R.id.dialog_positive_button);

		// Raises the guide count three times before the next start, which is when the repeat
		// prompt appears in this test.
		for (int shown = 0; shown < 3; shown++)
			AppSessionManager.incrementGuideCount();
		Jobs.start();
		Dialog again = Jobs.waitDialog("还有任务可以再次体验赠送金币");
		Jobs.click(again, R.id.dialog_negative_button);
		assertEquals("com.example.weather", Jobs.opened());
	}
}
