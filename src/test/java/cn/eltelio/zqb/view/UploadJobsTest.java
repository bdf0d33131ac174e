/*
 * Tests screenshot uploads using the Jobs helpers for starting the app, opening tasks, picking
 * gallery images and waiting on toasts and dialogs, with a StandInServer that keeps each upload in
 * its state. The first test uploads a sub-task screenshot and cancels a second upload while the
 * server is held up. It then picks a large picture through a documents provider. The second test
 * checks that an app task's upload is refused until the app is installed.
 */
package cn.eltelio.zqb.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.eltelio.app.MainActivity;
import cn.eltelio.app.R;
import standin.device.Phone;
import standin.server.StandInServer;
import standin.server.State;

/**
 * Screenshot uploads: a sub-task's picture (ScreenshotUploadView) and the picture of a type 14
 * app task, picked from the gallery and sent with progress to the stand-in, which keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadJobsTest {

	/**
	 * Depth-first search for the first ProgressBar. A child that contains one is searched twice,
	 * once to test it and once to return the result.
	 */
	private static ProgressBar bar(View v) {
		if (v instanceof ProgressBar)
			return (ProgressBar) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (bar(((ViewGroup) v).getChildAt(i)) != null)
				return bar(((ViewGroup) v).getChildAt(i));
		return null;
	}

	@Test
	public void aSubTaskScreenshotIsUploadedWithProgressOrCancelled() throws Exception {
		StandInServer server = Phone.startServer();
		MainActivity main = Jobs.start();
		State.User user = server.state().users.values().iterator().next();
		user.done.add(101L); // the app's own task is done, which opens its sub-tasks
		Jobs.open(Jobs.home(main), "记事本");
		// The second child of task_list_container is the sub-task used here, and its btn_text
		// opens the upload page.
		View subTask = ((ViewGroup) Jobs.top(main).findViewById(R.id.task_list_container)).getChildAt(1);
		subTask.findViewById(R.id.btn_text).performClick();
		View page = Jobs.top(main);
		assertTrue(Phone.text(page).contains("上传截图\n注册并登录\n查看示例"));
		Button send = page.findViewById(R.id.bottomButton1);
		assertEquals("上传截图 +200金币", send.getText().toString());
		// Sending before a picture is chosen only toasts; no upload starts.
		send.performClick();
		assertEquals("请先选择要上传的截图", Jobs.toast());

		page.findViewById(R.id.img).performClick();
		Jobs.pick(main, 14);
		// The picked image is shown 200 pixels high.
		assertEquals(200, ((BitmapDrawable) ((ImageView) page.findViewById(R.id.img)).getDrawable()).getBitmap().getHeight());
		send.performClick();
		// The progress bar is taken from the 图片上传中 dialog while the upload runs, and it reads 100
		// after the completion toast.
		ProgressBar progress = bar(Jobs.dialog("图片上传中").getWindow().getDecorView());
		assertTrue(Jobs.waitToast("图片上传完成"));
		assertEquals(100, progress.getProgress());
		assertEquals("图片审核中", send.getText().toString());
		// The stored upload carries task 101 and sub-task 1011. Its first two bytes, 0xFF 0xD8,
		// are the JPEG start-of-image marker.
		State.Upload kept = server.state().uploads.get(0);
		assertEquals(101, kept.taskId);
		assertEquals(1011, kept.subTaskId);
		assertEquals((byte) 0xFF, kept.data[0]);
		assertEquals((byte) 0xD8, kept.data[1]);

		// The lock is held so that server code locking the same state cannot reply until the
		// dialog has been cancelled, which the app reports with 上传已取消.
		synchronized (server.state()) { // the server has not answered yet
			send.performClick();
			Dialog sending = Jobs.dialog("图片上传中");
			sending.cancel();
			Phone.pump(200);
		}
		assertTrue(Jobs.waitToast("上传已取消"));

		// a big square picture from the downloads app is shown scaled down to about 700 pixels
		File big = new File(main.getCacheDir(), "big.png");
		// A blank 1500 by 1500 PNG is written to the cache directory and is shown 750 pixels high,
		// half its size.
		ImageIO.write(new BufferedImage(1500, 1500, BufferedImage.TYPE_INT_RGB), "png", big);
		ComponentName downloads = new ComponentName("com.android.providers.downloads", "DownloadStorageProvider");
		// Registers a provider with the DOWNLOADS authority that answers PROVIDER_INTERFACE, for
		// the raw: document URI picked below.
		shadowOf(main.getPackageManager()).addProviderIfNotPresent(downloads).authority = DOWNLOADS;
		shadowOf(main.getPackageManager()).addIntentFilterForProvider(downloads,
				new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
		page.findViewById(R.id.img).performClick();
		Jobs.pick(main, 14, DocumentsContract.buildDocumentUri(DOWNLOADS, "raw:" + big.getPath()));
		assertEquals(750, ((BitmapDrawable) ((ImageView) page.findViewById(R.id.img)).getDrawable()).getBitmap().getHeight());
	}

	private static final String DOWNLOADS = "com.android.providers.downloads.documents";

	@Test
	public void aType14AppsPictureIsUploadedOnceTheAppIsInstalled() throws Exception {
		StandInServer server = Phone.startServer();
		MainActivity main = Jobs.start();
		Jobs.open(Jobs.home(main), "相机大师");
		View page = Jobs.top(main);
		Button upload = page.findViewById(R.id.upload);
		upload.performClick();
		// The upload is refused with a toast until the package is installed. After installing, the
		// app opens that package, and the upload then completes and leaves task 104 marked as
		// under review on the server.
		assertEquals("应用尚未安装，请先安装应用！", Jobs.toast());

		page.findViewById(R.id.install).performClick();
		Jobs.installer();
		Jobs.install("com.example.camera");
		assertEquals("com.example.camera", Jobs.opened());
		upload.performClick();
		Jobs.pick(main, 15);
		assertTrue(Jobs.waitToast("图片上传完成"));
		assertEquals("图片审核中", upload.getText().toString());
		assertEquals("审核中，请耐心等待", server.state().users.values().iterator().next().audit.get(104L));
		assertEquals(104, server.state().uploads.get(0).taskId);
	}
}
