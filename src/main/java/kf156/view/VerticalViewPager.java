/*
 * onInterceptTouchEvent claims a gesture once it moves vertically past the slop. onTouchEvent then
 * drags scrollY and on release picks a page for setCurrentItem. setCurrentItem refreshes the kept
 * pages through updatePages, then either animates with the Scroller, one frame per animation post,
 * or snaps. Page i is laid out at y = i * height, so scrollY / height is the page shown.
 */
package kf156.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Pager whose pages fill it and are stacked top to bottom: a vertical drag or fling moves to the
 * next or previous page, and setCurrentItem scrolls there. Pages come from a VerticalPagerAdapter; only
 * the current page and its two neighbours are kept. init() must run before use.
 */
public class VerticalViewPager extends ViewGroup {
	/**
	 * Upper bound in milliseconds on a settle animation.
	 */
	private static final int MAX_SETTLE_DURATION = 600;
	/**
	 * In dp; init turns it into pixels with the screen density, e.g. 25 * 2.0 = 50 px.
	 */
	private static final int MIN_FLING_DISTANCE = 25;

	/**
	 * The kept pages, re-sorted after every updatePages.
	 */
	private final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
	private final ItemComparator comparator = new ItemComparator();
	private final Runnable endScrollRunnable = new ScrollFinisher(this);
	/** One frame of a settle; the last one hands over to endScrollRunnable. */
	private final Runnable settleStep = new Runnable() {
		@Override
		public void run() {
			if (!settling) {
				return;
			}
			if (scroller.computeScrollOffset()) {
				scrollTo(0, scroller.getCurrY());
				postOnAnimation(this);
			} else {
				post(endScrollRunnable);
			}
		}
	};
	private VerticalPagerAdapter adapter;
	private OnPageChangeListener listener;
	private int curItem;
	private Scroller scroller;
	/**
	 * True while a settle runs; clearing it makes the next settleStep return, and onLayout leaves
	 * the scroll alone meanwhile.
	 */
	private boolean settling;
	/**
	 * Set by either touch method once the gesture counts as a vertical drag.
	 */
	private boolean dragging;
	private int touchSlop;
	private int minVelocity;
	private int maxVelocity;
	private int flingDistance;
	private float initialX;
	private float initialY;
	/**
	 * Y of the previous event, so each move scrolls by the finger's step only.
	 */
	private float lastY;
	private VelocityTracker velocityTracker;

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init() {
		Context context = getContext();
		// smoothScrollTo and onTouchEvent use scroller without a null check, so init must run
		// before any touch or smooth move.
		scroller = new Scroller(context, new EaseOutInterpolator());
		ViewConfiguration conf = ViewConfiguration.get(context);
		touchSlop = conf.getScaledPagingTouchSlop();
		minVelocity = conf.getScaledMinimumFlingVelocity();
		maxVelocity = conf.getScaledMaximumFlingVelocity();
		flingDistance = (int) (MIN_FLING_DISTANCE * context.getResources().getDisplayMetrics().density);
	}

	public void setOnPageChangeListener(OnPageChangeListener l) {
		listener = l;
	}

	/**
	 * Drops the pages of the previous adapter and starts again at page 0.
	 */
	public void setAdapter(VerticalPagerAdapter a) {
		// The old adapter releases its own pages before the new one takes over; with no previous
		// adapter nothing is reset.
		if (adapter != null) {
			for (ItemInfo ii : items) {
				adapter.destroyItem(this, ii.position, ii.object);
			}
			items.clear();
			curItem = 0;
			scrollTo(0, 0);
		}
		adapter = a;
		updatePages();
		requestLayout();
	}

	public int getCurrentItem() {
		return curItem;
	}

	public void setCurrentItem(int item) {
		setCurrentItem(item, true);
	}

	/**
	 * Moves to the page (kept within the adapter's count), with or without scrolling there, and
	 * tells the listener when the page changes.
	 */
	public void setCurrentItem(int item, boolean smooth) {
		if (adapter == null || adapter.getCount() <= 0) {
			return;
		}
		// E.g. item 7 with 5 pages becomes 4, and -1 becomes 0.
		item = Math.max(0, Math.min(item, adapter.getCount() - 1));
		// Compared before curItem is overwritten, so the listener fires only on a real change.
		boolean changed = item != curItem;
		curItem = item;
		updatePages();
		// E.g. page 3 in an 800 px pager scrolls to 2400.
		int y = item * getHeight();
		if (smooth) {
			smoothScrollTo(y);
		} else {
			finishScroll();
		}
		if (changed && listener != null) {
			listener.onPageSelected(item);
		}
	}

	/**
	 * Keeps the pages from curItem - 1 to curItem + 1: the others are destroyed and the missing
	 * ones instantiated.
	 */
	void updatePages() {
		if (adapter == null) {
			return;
		}
		// With curItem 0 the window is 0..1; with curItem 4 of 5 pages it is 3..4; with no pages
		// last is -1 and nothing is kept.
		int first = Math.max(0, curItem - 1);
		int last = Math.min(adapter.getCount() - 1, curItem + 1);
		// Walks backwards so removing by index does not skip the next entry.
		for (int i = items.size() - 1; i >= 0; i--) {
			ItemInfo ii = items.get(i);
			if (ii.position < first || ii.position > last) {
				items.remove(i);
				adapter.destroyItem(this, ii.position, ii.object);
			}
		}
		for (int p = first; p <= last; p++) {
			boolean present = false;
			for (ItemInfo ii : items) {
				present |= ii.position == p;
			}
			if (!present) {
				ItemInfo ii = new ItemInfo();
				ii.position = p;
				ii.object = adapter.instantiateItem(this, p);
				items.add(ii);
			}
		}
		// New pages are appended at the end, so the list is sorted again each time.
		Collections.sort(items, comparator);
	}

	/**
	 * Ends a settle: the pager rests on the current page.
	 */
	void finishScroll() {
		// Cleared first so a pending settleStep returns without scrolling.
		settling = false;
		if (scroller != null) {
			scroller.abortAnimation();
		}
		// Snaps to the exact page offset even if the animation stopped midway.
		scrollTo(0, curItem * getHeight());
	}

	private void smoothScrollTo(int y) {
		int dy = y - getScrollY();
		// Already there, or not laid out yet (height 0): nothing to animate, so it snaps.
		if (dy == 0 || getHeight() == 0) {
			finishScroll();
			return;
		}
		settling = true;
		// E.g. height 1000: dy 1000 gives 100 + 400 = 500 ms; dy 2000 gives 900, capped to 600.
		int duration = Math.min(MAX_SETTLE_DURATION, 100 + Math.abs(dy) * 400 / getHeight());
		scroller.startScroll(0, getScrollY(), 0, dy, duration);
		// Drops frames of an earlier settle so only one settleStep chain runs.
		removeCallbacks(endScrollRunnable);
		removeCallbacks(settleStep);
		postOnAnimation(settleStep);
	}

	private ItemInfo infoForChild(View child) {
		for (ItemInfo ii : items) {
			if (adapter.isViewFromObject(child, ii.object)) {
				return ii;
			}
		}
		return null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the offered size and measures every child to exactly that size, so each page fills
		// the pager.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children matching no kept object are not laid out.
			ItemInfo ii = infoForChild(child);
			if (ii != null) {
				int top = ii.position * height;
				child.layout(0, top, r - l, top + height);
			}
		}
		// Outside a drag or settle, a new layout re-aligns the scroll to the current page.
		if (!settling && !dragging) {
			scrollTo(0, curItem * height);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialX = ev.getX();
			initialY = lastY = ev.getY();
			// A touch during a settle is claimed at once, so a moving page can be caught.
			dragging = settling;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = Math.abs(ev.getY() - initialY);
			// Only moves past the slop that are more vertical than horizontal are claimed; others
			// stay with the children.
			if (!dragging && dy > touchSlop && dy > Math.abs(ev.getX() - initialX)) {
				dragging = true;
				lastY = ev.getY();
			}
			break;
		default:
			dragging = false;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (adapter == null || adapter.getCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		int height = getHeight();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops a settle where it is, so the drag starts from the current scroll.
			settling = false;
			scroller.abortAnimation();
			removeCallbacks(endScrollRunnable);
			initialY = lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getY() - initialY) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				// The drag reaches the neighbouring pages at most.
				float top = Math.max(0, curItem - 1) * height;
				float bottom = Math.min(adapter.getCount() - 1, curItem + 1) * height;
				// Finger moving up raises scrollY, e.g. lastY 500 to 450 scrolls 50 px further
				// down the pages.
				float y = getScrollY() + lastY - ev.getY();
				lastY = ev.getY();
				scrollTo(0, (int) Math.max(top, Math.min(bottom, y)));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Settles on the nearest page, or on the next one in a fling's direction.
			int item = curItem;
			if (dragging && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				// Pixels per second, capped at maxVelocity; negative means the finger moved up.
				velocityTracker.computeCurrentVelocity(1000, maxVelocity);
				float velocity = velocityTracker.getYVelocity();
				// Nearest page, e.g. scrollY 1300 with height 1000 rounds to page 1.
				item = Math.round(getScrollY() / (float) height);
				// A fling must both travel flingDistance and beat minVelocity; it then steps one
				// page from curItem, and setCurrentItem clamps the result.
				if (Math.abs(initialY - ev.getY()) > flingDistance && Math.abs(velocity) > minVelocity) {
					item = velocity < 0 ? curItem + 1 : curItem - 1;
				}
			}
			dragging = false;
			// Released per gesture and obtained again on the next event.
			velocityTracker.recycle();
			velocityTracker = null;
			// On cancel or a tap item stays curItem, so the pager settles back.
			setCurrentItem(item, true);
			break;
		}
		return true;
	}
}
