/*
 * Runs a lock-screen activity that appears over the keyguard, shows LockManager's items in a
 * vertical pager and handles unlocking by sliding left or right. LockManager holds the shared item
 * list and a base index; the item shown is that index plus the pager position. loadItem copies
 * that item into currentItem and pushes its two money amounts to the SlideView. onSlideLeftUnlock
 * and onSlideRightUnlock may report the task to YqzqApi, open a share or detail screen, advance
 * LockManager's index and finish. While the activity is resumed, message 0 is posted to the
 * handler five seconds ahead; it is removed on touch down and on pause.
 */
package cn.eltelio.app;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.eltelio.lockscreen.tools.AppSessionManager;
import cn.eltelio.lockscreen.tools.BitmapLoader;
import cn.eltelio.lockscreen.tools.ItemsCallback;
import cn.eltelio.lockscreen.tools.LockManager;
import cn.eltelio.zqb.view.LockWebView;
import cn.eltelio.zqb.view.SlideView;

import com.xd.sdk.images.ImageManager;
import com.xd.sdk.utils.L;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kf156.application.MyActivity;
import kf156.view.OnPageChangeListener;
import kf156.view.VerticalViewPager;

import unnamed.ItemInfo;
import unnamed.ShareHelper;
import unnamed.YqzqApi;

public class LockScreenActivity extends MyActivity implements ItemsCallback, OnPageChangeListener {
	/**
	 * Indexed by Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7, so slot 0 is an unused
	 * empty string.
	 */
	static private final String[] weekNames = {"", "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
	/**
	 * Set in onCreate and cleared in onDestroy; onResume registers it as LockManager's listener.
	 */
	private static LockScreenActivity instance;
	/**
	 * Decoded once and shared by all instances as the fallback image in loadImage.
	 */
	private static Bitmap placeholderBitmap;
	FrameLayout rootLayout;
	VerticalViewPager viewPager;
	LockScreenPagerAdapter pagerAdapter;
	SlideView slideView;
	FrameLayout guideLayout;
	private ImageView animationView;
	private LockWebView overlay;
	private int screenWidth, screenHeight;
	private LayoutInflater inflater;
	ItemInfo currentItem;
	private TextView timeText, dateText;
	private ScreenReceiver screenReceiver = null;
	/**
	 * True between onResume and onPause. updateTime refreshes the text only while it is set, and
	 * onItemsLoaded uses it to decide whether to restart the auto-slide timer.
	 */
	private boolean resumed = false;
	private Typeface typeface = null;

	/**
	 * 按解锁方向同步任务
	 */
	void syncTask(final ItemInfo item, final int buttonType) {
		LockScreenNotificationCallback notificationCallback = new LockScreenNotificationCallback(this, this, item);
		// buttonType 1 is the left unlock and reports leftMoney; 2 is the right unlock and reports
		// rightMoney. Any other value sends nothing.
		switch (buttonType) {
		case 1:
			YqzqApi.syncTaskWithDetails(notificationCallback, item.type, item.id, item.packageName, item.leftMoney, buttonType);
			break;
		case 2:
			YqzqApi.syncTaskWithDetails(notificationCallback, item.type, item.id, item.packageName, item.rightMoney, buttonType);
			break;
		}
	}

	private void loadItem(int position) {
		// Pager positions are relative to LockManager's stored index; for example, a stored index
		// of 4 and pager position 2 load item 6.
		int index = position + LockManager.getInstance().getIndex();
		currentItem = LockManager.getInstance().getItem(index);
		L.i("loadItem item=" + currentItem);
		L.i("slideView=" + (slideView == null));
		// When slideView is absent, only currentItem is updated.
		if (slideView != null) {
				slideView.setMoney(getLeftMoney(), getRightMoney());
				slideView.invalidate();
				L.i("index=" + index + " item=" + currentItem);
		}
	}

	/**
	 * Ends a load: the pager reports no selection for the page it starts on, so that page's item
	 * (index 0 without a pager) is loaded here.
	 */
	static void finishLoading(LockScreenActivity activity) {
		activity.loadItem(activity.viewPager == null ? 0 : activity.viewPager.getCurrentItem());
	}

	private void showItems(final List<ItemInfo> items) {
		// Posting to the UI thread lets onStart and onItemsLoaded call this from any thread.
		this.runOnUiThread(new LockScreenLoadRunnable(this, items));
	}

	/**
	 * Returns the current minute even while paused, when the text views are left alone. The
	 * typeface is loaded from assets on the first resumed call and reused after that.
	 */
	final int updateTime() {
		Calendar calendar = Calendar.getInstance();
		if (resumed) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("M月 d日", Locale.CHINA);
			SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);

			Date date = calendar.getTime();
			int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

			if (typeface == null) {
				typeface = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Thin.ttf");
			}
			timeText.setTypeface(typeface);
			timeText.setText(timeFormat.format(date));

			// For example, Tuesday 5 March gives DAY_OF_WEEK 3 and the text "3月 5日 星期二".
			dateText.setText(new StringBuilder(dateFormat.format(date)).append(" ").append(weekNames[dayOfWeek]).toString());
		}
		return calendar.get(Calendar.MINUTE);
	}

	private int getLeftMoney() {
		// Both amounts are 0 when there is no item or it has no money. That 0 is what stops syncTask
		// from firing on unlock.
		return (currentItem != null && currentItem.hasMoney()) ? currentItem.leftMoney : 0;
	}

	/**
	 * Same rule as getLeftMoney, applied to the right-hand amount.
	 */
	private int getRightMoney() {
		return (currentItem != null && currentItem.hasMoney()) ? currentItem.rightMoney : 0;
	}

	private void moveToNextItem() {
		// 跳转到下个位置
		if (viewPager == null) {
			LockManager.getInstance().advanceIndex();
		} else {
			// The new base index skips past the page now shown; for example, base 4 on pager
			// position 2 becomes 7, so the next lock screen starts after the item just seen.
			int index = LockManager.getInstance().getIndex() + viewPager.getCurrentItem() + 1;
			LockManager.getInstance().setIndex(index);
		}
	}

	private void cancelAutoSlide() {
		// At most one message 0 is pending at a time, because scheduleAutoSlide checks before
		// posting.
		if (handler.hasMessages(0)) {
			handler.removeMessages(0);
		}
	}
	
	private void scheduleAutoSlide() {
		if (!handler.hasMessages(0)) {
			handler.sendEmptyMessageDelayed(0, 5000L);
		}
	}

	/**
	 * The field initialiser runs before onCreate, so the handler exists before the first touch or
	 * resume.
	 */
	Handler handler = new LockScreenHandler(this);

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Exceptions thrown while dispatching a key are swallowed, and the key is reported as not
		// handled.
		try {
			return super.dispatchKeyEvent(event);
		} catch (Exception ex) {
		}
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 触摸时暂停自动切换，抬起后重新计时
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			cancelAutoSlide();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			scheduleAutoSlide();
		}
		return super.dispatchTouchEvent(ev);
	}

	public final ItemInfo getCurrentItem() {
		return currentItem;
	}

	@Override
	public void onPageSelected(int position) {
		loadItem(position);
	}

	private View.OnClickListener closeClickListener = new LockScreenClickListener(this);

	private View.OnClickListener shareClickListener = new LockScreenShareListener(this);

	/**
	 * Uses ImageManager's cached image when it has one; otherwise it asks ImageManager to load
	 * into imageView and shows the placeholder meanwhile. An empty url, an exception or running
	 * out of memory also ends with the placeholder. If even the placeholder fails to decode, the
	 * view gets a null bitmap.
	 */
	public final void loadImage(final String url, final ImageView imageView) {
		Bitmap bitmap = null;
		try {
			if (!TextUtils.isEmpty(url)) {
				if (ImageManager.getInstance().isLoaded(url)) {
					bitmap = ImageManager.getInstance().getImage(url);
				} else {
					ImageManager.getInstance().loadImage(url, imageView);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (OutOfMemoryError ex2) {
			ex2.printStackTrace();
		}

		if (bitmap == null) {
			try {
				if (placeholderBitmap == null) {
					// 使用RGB_565来解码，能够节省一半内存
					placeholderBitmap = BitmapLoader.decode(getResources(), R.drawable.placeholder, Bitmap.Config.RGB_565);
				}
				bitmap = placeholderBitmap;
			} catch (Exception ex) {
				ex.printStackTrace();
			} catch (OutOfMemoryError ex2) {
				ex2.printStackTrace();
			}
		}
		imageView.setImageBitmap(bitmap);
	}

	@Override
	public void onItemsLoaded(List<ItemInfo> items) {
		// Ignored for a null or empty list, or before pagerAdapter exists.
		if (items != null && items.size() > 0 && pagerAdapter != null) {
			// The timer is stopped while the items are swapped and is restarted only if the
			// activity was resumed, so the next slide waits a full five seconds after new items
			// arrive.
			boolean reschedule = resumed;
			if (resumed) {
				cancelAutoSlide();
			}
			showItems(items);
			if (reschedule) {
				scheduleAutoSlide();
			}
		}
	}

	public final void onSlideLeftUnlock() {
		L.w("左划解锁");
		// The id is captured first so that the logged action refers to the item that was unlocked.
		long activityId = currentItem == null ? 0 : currentItem.id;
		// moveToNextItem changes only LockManager's index; currentItem still holds the unlocked
		// item for the switch below.
		moveToNextItem();
		if (currentItem != null) {
			L.i("item=" + currentItem);
			Intent intent;
			// Types 3, 23 and 24 start a share to Weibo, Qzone or WeChat Moments. Types 5 and 21
			// report the left amount when it is positive and open MainActivity. Type 7 does the
			// same but opens LockScreenWebActivity. Types 0, 14 and 15 only open MainActivity. Any
			// other type just unlocks.
			switch (currentItem.type) {
			case 3: {
				// Without an item url, a random share text followed by the share link is posted
				// instead.
				if (TextUtils.isEmpty(currentItem.url)) {
					ShareHelper.shareTextToWeibo(new StringBuilder(ShareHelper.randomShareText()).append("\n").append(ShareHelper.shareLink()).toString(),
						new ShareActionListener(this, currentItem));
				} else {
					ShareHelper.shareTextToWeibo(currentItem.url, new ShareActionListener(this, currentItem));
				}
				break;
			}
			case 23: {
				ShareHelper.shareRandomToQzone(new ShareActionListener(this, currentItem));
				break;
			}
			case 24: {
				ShareHelper.shareRandomToWechatMoments(new ShareActionListener(this, currentItem));
				break;
			}
			case 5:
			case 21: {
				if (getLeftMoney() > 0) {
					syncTask(currentItem, 1);
				}
				intent = new Intent(this, MainActivity.class);
				intent.putExtra(ItemInfo.class.getSimpleName(), currentItem);
				startActivity(intent);
				break;
			}
			case 7: {
				if (getLeftMoney() > 0) {
					syncTask(currentItem, 1);
				}
				ItemInfo item = getCurrentItem();
				Intent i = new Intent(this, LockScreenWebActivity.class);
				i.putExtra(ItemInfo.class.getSimpleName(), item);
				startActivity(i);
				break;
			}
			case 0:
			case 14:
			case 15: {
				intent = new Intent(this, MainActivity.class);
				intent.putExtra(ItemInfo.class.getSimpleName(), currentItem);
				startActivity(intent);
				break;
			}
			}
		}
		// The screen finishes even when a share or another activity was started.
		finishScreen();

		// logAction is sent only while AppSessionManager.isLeftGuideShown() returns false.
		if (AppSessionManager.isLeftGuideShown()) {
			return;
		}
		YqzqApi.logAction(new LockScreenDataCallback(this, this), 1, activityId);
	}

	public final void onSlideRightUnlock() {
		L.w("右划解锁");
		long activityId = currentItem == null ? 0 : currentItem.id;
		// A right unlock only reports money, advances and finishes; it opens nothing.
		if (getRightMoney() > 0) {
			syncTask(currentItem, 2);
		}
		moveToNextItem();
		if (!AppSessionManager.isRightGuideShown()) {
			YqzqApi.logAction(new LockScreenRefreshCallback(this, this), 2, activityId);
		}
		finishScreen();
	}

	public final void finishScreen() {
		L.w("exit");
		// Failures in finish() are swallowed, so error paths such as onCreate's catch blocks can
		// call this freely.
		try {
			finish();
		} catch (Exception ex) {

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		L.i("onCreate");
		// Window features have to be requested before setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		// These flags let the activity appear above the keyguard and dismiss a non-secure
		// keyguard.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		// The null check prevents registering twice; onDestroy unregisters the receiver and clears
		// it.
		if (screenReceiver == null) {
			screenReceiver = new ScreenReceiver(this);
			final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			filter.addAction(Intent.ACTION_TIME_TICK);
			registerReceiver(screenReceiver, filter);
		}

		try {

			inflater = LayoutInflater.from(this);

			// Any exception or OutOfMemoryError while inflating and wiring the layout finishes the
			// screen instead of crashing it.
			rootLayout = (FrameLayout)inflater.inflate(R.layout.lockscreen, null);
			setContentView(rootLayout);

			animationView = (ImageView)rootLayout.findViewById(R.id.slide_guide);
			viewPager = (VerticalViewPager)rootLayout.findViewById(R.id.vertical_viewpager);
			viewPager.init();
			viewPager.setOnPageChangeListener(this);

			slideView = (SlideView)rootLayout.findViewById(R.id.slide_view);
			timeText = (TextView)rootLayout.findViewById(R.id.time_text);
			dateText = (TextView)rootLayout.findViewById(R.id.date_text);

			// When isSlideGuideShown() returns true, the guide overlay is added on top, the slide
			// control is hidden and markSlideGuideShown is called.
			if (AppSessionManager.isSlideGuideShown()) {
				guideLayout = (FrameLayout)LayoutInflater.from(this).inflate(R.layout.newguide, null);
				rootLayout.addView(guideLayout);
				slideView.setVisibility(View.INVISIBLE);
				ImageView imageView = (ImageView)guideLayout.findViewById(R.id.iv_guide);
				imageView.setOnClickListener(new LockScreenDismissListener(this));
				AppSessionManager.markSlideGuideShown();
			}

			slideView.setSlideListener(new LockScreenActionHandler(this));

		} catch (Exception e) {
			e.printStackTrace();
			finishScreen();
		} catch (OutOfMemoryError e) {
			finishScreen();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		L.i("onDestroy");

		instance = null;
		overlay = null;

		if (screenReceiver != null) {
			unregisterReceiver(screenReceiver);
			screenReceiver = null;
		}

		System.gc();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		//判断onKeyDown触发的是否是返回键
		if (keyCode == KeyEvent.KEYCODE_BACK && overlay == null) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		L.i("onPause");
		resumed = false;
		// This cast requires animationView's background to be an AnimationDrawable; onResume
		// applies the same cast.
		AnimationDrawable animationDrawable = (AnimationDrawable)animationView.getBackground();
		if (animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
		cancelAutoSlide();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		L.i("onRestoreInstanceState start");
		super.onRestoreInstanceState(savedInstanceState);
		L.i("onRestoreInstanceState end");
	}

	@Override
	protected void onResume() {
		super.onResume();
		L.i("onResume");
		resumed = true;
		updateTime();

		List<ItemInfo> items = LockManager.getInstance().getAllItems();
		// With no items there is nothing to show, so the screen finishes at once.
		if (items == null || items.size() == 0) {
			L.i("items.size=0");
			finish();
		} else {
			L.w("items.size=" + items.size());

			AnimationDrawable animationDrawable = (AnimationDrawable)animationView.getBackground();

			// Auto-slide and the slide-guide animation run only when there are two or more pages.
			if (pagerAdapter != null && pagerAdapter.getCount() > 1) {
				scheduleAutoSlide();
				animationView.setVisibility(View.VISIBLE);
				if (!animationDrawable.isRunning()) {
					animationDrawable.start();
				}
			} else {
				animationView.setVisibility(View.INVISIBLE);
				if (animationDrawable.isRunning()) {
					animationDrawable.stop();
				}
			}

			// Registered here and cleared in onStop, so item updates arrive only while the
			// activity is started.
			LockManager.getInstance().setListener(instance);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		L.i("onSaveInstanceState start");
		super.onSaveInstanceState(outState);
		L.i("onSaveInstanceState end");
	}

	@Override
	protected void onStart() {
		super.onStart();
		L.i("onStart");
		List<ItemInfo> items = LockManager.getInstance().getAllItems();
		// Shows whatever LockManager already holds each time the activity becomes visible;
		// onItemsLoaded repeats this for later updates.
		showItems(items);
	}

	@Override
	protected void onStop() {
		super.onStop();
		LockManager.getInstance().setListener((ItemsCallback)null);
		L.i("onStop");
	}

	@Override
	public void setTitle(CharSequence title) {

	}
}
