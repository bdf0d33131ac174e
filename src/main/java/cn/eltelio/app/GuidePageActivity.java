/*
 * Shows a swipeable sequence of full-screen guide images in a ViewPager, with a row of dot
 * indicators below them and a finish button over the last page. onCreate picks the help or
 * first-run image set from the intent's helpGuide extra and builds one page view per image. It
 * then registers itself as the pager's page-change listener and as the gesture listener. Page
 * changes and indicator taps both go through selectIndicator, which keeps one dot disabled as the
 * selected one. In first-run mode the back key is swallowed, a leftward fling on the last page
 * finishes with RESULT_OK, and onDestroy logs an exit event.
 */
package cn.eltelio.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.xd.sdk.utils.ScreenScal;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import kf156.application.MyActivity;

import unnamed.Analytics;

/** 
 * 新手引导
 */
public class GuidePageActivity extends MyActivity implements ViewPager.OnPageChangeListener, GestureDetector.OnGestureListener, View.OnClickListener {
	/**
	 * 帮助引导
	 */
	private static final int[] helpImageIds = {R.drawable.g001, R.drawable.g002, R.drawable.g003, R.drawable.g004, R.drawable.g005};
	/**
	 * 新手引导
	 */
	private static final int[] guideImageIds = {R.drawable.g001, R.drawable.g002, R.drawable.g003, R.drawable.g004, R.drawable.g005};
	private ViewPager pager;
	private GuidePagerAdapter adapter;
	private List<View> pageViews;
	/**
	 * currentIndex is the index of the disabled (selected) dot. lastPage is the last position
	 * reported by onPageScrolled; it stays -1 until the first scroll callback and gates the fling
	 * exit in onFling.
	 */
	private int currentIndex, lastPage = -1;
	/**
	 * Static, so it holds whichever image set the most recent onCreate chose; every length check
	 * and bound in this class reads it.
	 */
	private static int[] currentImages = null;
	boolean helpGuide;
	private GestureDetector gestureDetector;
	private Bitmap bitmap;
	private ImageView[] indicators;
	/**
	 * Static and never changed here, so indicators are always built; if it were false,
	 * initIndicators would be skipped and selectIndicator would do nothing.
	 */
	private static boolean showIndicators = true;

	/**
	 * Decodes a raw drawable resource and also stores the result in the bitmap field, so that
	 * field holds only the last image decoded; each page gets its own bitmap from a separate call.
	 */
	private Bitmap loadBitmap(int resid) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// 使用RGB_565来解码，能够节省一半内存
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		// Marks the decoded pixels purgeable so that older Android versions can reclaim them under
		// memory pressure.
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = getResources().openRawResource(resid);
		bitmap = BitmapFactory.decodeStream(is, null, opt);
		// A failed close is ignored; the bitmap is already decoded and is returned regardless.
		try {
			is.close();
		} catch (IOException e) {
		}
		return bitmap;
	}

	// 切换指示器
	private void selectIndicator(int newIndex) {
		if (showIndicators) {
			// Out-of-range indices are ignored, so a position outside 0..length-1 never reaches
			// the indicators array.
			if (newIndex < 0) {
				return;
			}
			if (newIndex > currentImages.length - 1) {
				return;
			}

			// Example: moving from page 1 to page 3 disables indicators[3], re-enables
			// indicators[1], then sets currentIndex to 3; a repeat call for the current page
			// changes nothing.
			if (currentIndex != newIndex) {
				// 关闭新指示器的开启状态，变为选中状态(不可点击)
				indicators[newIndex].setEnabled(false);
				indicators[currentIndex].setEnabled(true);
				currentIndex = newIndex;
			}
		}
	}

	private void initIndicators() {
		LinearLayout indicatorGroup = (LinearLayout)findViewById(R.id.indicatorGroup);

		// The width is screen width times n/(n+2), with the multiplication first; with 5 images on
		// a 1080 px screen that is 5400/7 = 771 px, centred, which leaves margins at both sides.
		int groupWidth = ScreenScal.getScreenWidth() * currentImages.length / (currentImages.length  + 2);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(groupWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		// set layout param
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		layoutParams.bottomMargin = ScreenScal.dip2px(24);
		indicatorGroup.setLayoutParams(layoutParams);
		this.indicators = new ImageView[currentImages.length];

		LinearLayout.LayoutParams indicatorParams;

		for (int i = 0; i < currentImages.length; i++) {
			indicatorParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			indicatorParams.gravity = Gravity.CENTER_VERTICAL;
			// Equal weights spread the dots evenly across the group's fixed width.
			indicatorParams.weight = 1;
			ImageView iv = new ImageView(this);
			iv.setImageResource(R.drawable.round_enabled);
			iv.setEnabled(true);

			iv.setOnClickListener(this);
			// The tag holds the page index that onClick reads back.
			iv.setTag(Integer.valueOf(i));
			iv.setLayoutParams(indicatorParams);
			indicators[i] = iv;
			indicatorGroup.addView(indicators[i]);
		}
		// Starts with the first dot selected, which matches the pager's initial page.
		currentIndex = 0;
		indicators[currentIndex].setEnabled(false);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch goes to the gesture detector first, so flings are seen even over the pager.
		// Each gesture callback here returns false, so the detector reports the touch as unhandled
		// and normal dispatch follows.
		return gestureDetector.onTouchEvent(ev) ? true : super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View view) {
		Object tag = view.getTag();
		// Indicator taps only come from views tagged in initIndicators. Because selectIndicator
		// skips an index that is already current, calling it after the page change is harmless.
		int index = (Integer)tag;
		if (index >= 0 && index < currentImages.length) {
			pager.setCurrentItem(index);
		}
		selectIndicator(index);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_pager);

		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra leaves helpGuide false, which selects the first-run guide.
			helpGuide = intent.getBooleanExtra("helpGuide", false);
		}

		// Both arrays list the same five drawables, so the mode changes behaviour (back key, fling
		// exit, analytics) rather than content.
		currentImages = helpGuide ? helpImageIds : guideImageIds;

		pageViews = new ArrayList<View>();

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.MATCH_PARENT);

		for (int i = 0; i < currentImages.length; i++) {
			// The last page wraps its image in a RelativeLayout so that the finish button can sit
			// over it, 60 dp above the bottom.
			if (i == currentImages.length - 1) {
				RelativeLayout layout = new RelativeLayout(this);
				ImageView iv = new ImageView(this);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				iv.setLayoutParams(lp);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setImageBitmap(loadBitmap(currentImages[i]));
				layout.addView(iv);

				ImageView button = new ImageView(this);
				RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ScreenScal.dip2px(150), RelativeLayout.LayoutParams.WRAP_CONTENT);
				// set layout param
				buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

				buttonParams.bottomMargin = ScreenScal.dip2px(60);
				button.setLayoutParams(buttonParams);
				button.setImageResource(R.drawable.guide_finish);
				button.setOnClickListener(new GuideFinishClickListener(this));
				layout.addView(button);

				pageViews.add(layout);
			} else {
				ImageView iv = new ImageView(this);
				iv.setLayoutParams(layoutParams);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setImageBitmap(loadBitmap(currentImages[i]));
				pageViews.add(iv);
			}
		}

		pager = (ViewPager)findViewById(R.id.pager);

		adapter = new GuidePagerAdapter(this, pageViews);

		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);

		gestureDetector = new GestureDetector(this);

		if (showIndicators) {
			initIndicators();
		}
	}

	@Override
	protected void onDestroy() {
		// Only the first-run guide records the exit analytics event.
		if (!helpGuide) {
			Analytics.logEvent(this, "o_guide_exit");
		}
		super.onDestroy();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Finishes with RESULT_OK only in first-run mode, when the last scroll callback reported
		// the final page and the finger moved more than 120 px leftward. For example, e1.x=600 and
		// e2.x=400 give 200 > 120.
		if (!helpGuide && lastPage == currentImages.length - 1 && e1.getX() - e2.getX() > 120) {
			setResult(RESULT_OK);
			finish();
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// In first-run mode back is consumed, so the guide cannot be dismissed with it.
		if (!helpGuide && keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// position is the leftmost visible page. On the last page it equals
		// currentImages.length - 1.
		this.lastPage = position;
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the dots in step with swipes as well as taps.
		selectIndicator(position);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

}
