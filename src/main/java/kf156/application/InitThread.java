package kf156.application;

import com.xd.sdk.images.ImageManager;

import java.io.File;

/**
 * Background start-up work, started last by MyApplication once its configuration is applied: it
 * creates the image cache folder that the configuration names, off the main thread.
 */
final class InitThread extends Thread {

	InitThread(MyApplication application) {
	}

	@Override
	public void run() {
		new File(ImageManager.getImageCachedPath()).mkdirs();
	}
}
