/*
 * Base splash screen that shows a splash image and runs the subclass's loadData on a new thread.
 * When loading ends, it posts message 0 to a SplashHandler no sooner than minDuration milliseconds
 * after loading began. The default wait is 2500 milliseconds.
 */
package kf156.application;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import cn.eltelio.app.R;

import com.xd.sdk.utils.ImageUtil;

public abstract class MySplashActivity extends MyActivity implements Runnable {

	private Handler handler = new SplashHandler(this);
	protected long minDuration;
	private long startTime;
	
	public MySplashActivity() {
		this(2500L);
	}
	
	public MySplashActivity(long aMinDuration) {
		minDuration = aMinDuration;
	}
	
	protected abstract void loadData();
	
	protected abstract void onSplashFinished();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.umeng_upd_splash_dialog);
		ImageView ivSplash = (ImageView) findViewById(R.id.iv_umeng_update_splash);
		
		// If decoding the image runs out of memory, the splash still goes on without it.
		try {
			ivSplash.setImageBitmap(ImageUtil.getBitmap(this, R.drawable.splash));
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		
		new Thread(this).start();
	}

	@Override
	public void run() {
		startTime = System.currentTimeMillis();
		// Runs on the worker thread, so loadData must not touch views.
		loadData();
		long duration = System.currentTimeMillis() - startTime;
		// Pads the wait up to minDuration: with the default 2500, a 1000 ms load delays the
		// message by 1500 ms, and a 3000 ms load sends it at once.
		if (duration < minDuration)
			handler.sendEmptyMessageDelayed(0, minDuration - duration);
		else
			handler.sendEmptyMessage(0);
	}
	
}
