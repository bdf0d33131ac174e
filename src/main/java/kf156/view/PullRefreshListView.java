package kf156.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.eltelio.app.R;

/**
 * List view with a pull-down refresh header. The header is measured once and hidden above the list
 * by a negative top padding equal to its height. Touch moves drive the states DONE,
 * PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING. While pulling, the padding follows one third
 * of the finger's travel. Tracking starts only when the list shows its first row, which onScroll
 * records. Touches are handled only while refreshEnabled is true, and it starts false.
 */
public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener {

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCacheColorHint(Color.TRANSPARENT);
		inflater = LayoutInflater.from(context);

		headerView = (LinearLayout) inflater.inflate(R.layout.listview_header,
				null);
		arrowImage = (ImageView) headerView
				.findViewById(R.id.head_arrowImageView);
		arrowImage.setMinimumWidth(70);
		progressBar = (ProgressBar) headerView
				.findViewById(R.id.head_progressBar);
		statusText = (TextView) headerView.findViewById(R.id.head_tipsTextView);
		timeText = (TextView) headerView
				.findViewById(R.id.head_lastUpdatedTextView);

		// The header is not laid out yet, so it is measured by hand to learn the height used to
		// hide it.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		headerWidth = headerView.getMeasuredWidth();
		// Negative top padding equal to the height places the header fully above the list.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();
		Log.v("size", "width:" + headerWidth + " height:" + headerHeight);
		// Added with no data and not selectable.
		addHeaderView(headerView, null, false);
		setOnScrollListener(this);

		// Turns the arrow 180 degrees about its centre in 250 ms, and fillAfter keeps it turned;
		// rotateDown turns it back in 200 ms.
		rotateUp = new RotateAnimation(0, -180,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateUp.setInterpolator(new LinearInterpolator());
		rotateUp.setDuration(250);
		rotateUp.setFillAfter(true);
		rotateDown = new RotateAnimation(-180, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateDown.setInterpolator(new LinearInterpolator());
		rotateDown.setDuration(200);
		rotateDown.setFillAfter(true);
		state = DONE;
		refreshEnabled = false;
	}

	private OnRefreshListener refreshListener;
	private boolean refreshEnabled;
	private int firstVisibleItem;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView statusText;
	private TextView timeText;
	private LayoutInflater inflater;
	private LinearLayout headerView;
	private RotateAnimation rotateUp;
	private RotateAnimation rotateDown;

	/**
	 * The values only serve as switch labels.
	 */
	private static final int DONE = 3;
	private static final int RELEASE_TO_REFRESH = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int REFRESHING = 2;

	private int startY;
	private int state;
	private boolean pulling;
	private boolean needFlip;
	private int headerWidth;
	private int headerHeight;

	/**
	 * Records the start point once per gesture, and only while row 0 is visible; ACTION_UP clears
	 * pulling for the next gesture.
	 */
	private void markStartY(int y) {
		if (firstVisibleItem == 0 && !pulling) {
			pulling = true;
			startY = y;
			Log.v("listview", "记录当前位置");
		}
	}

	private void setState(int s) {
		state = s;
		switch (state) {
		case RELEASE_TO_REFRESH:
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			statusText.setVisibility(View.VISIBLE);
			timeText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			// Flips the arrow up once the pull passes the threshold.
			arrowImage.startAnimation(rotateUp);
			statusText.setText("松开刷新");
			Log.v("listview", "当前状态，松开刷新");
			break;

		case PULL_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			statusText.setVisibility(View.VISIBLE);
			timeText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);
			// needFlip is set only on the way into RELEASE_TO_REFRESH, so the arrow turns back
			// only when the pull drops below the threshold again.
			if (needFlip) {
				needFlip = false;
				arrowImage.clearAnimation();
				arrowImage.startAnimation(rotateDown);
			}
			statusText.setText("下拉刷新");
			Log.v("listview", "当前状态，下拉刷新");
			break;

		case REFRESHING:
			// Zero padding shows the full header while refreshing.
			headerView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			statusText.setText("正在刷新...");
			timeText.setVisibility(View.VISIBLE);
			Log.v("listview", "当前状态,正在刷新...");
			break;
		case DONE:
			// Hides the header again and resets the arrow image.
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			arrowImage.setImageResource(R.drawable.goicon);
			statusText.setText("下拉刷新");
			timeText.setVisibility(View.VISIBLE);
			Log.v("listview", "当前状态，done");
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events always reach super afterwards, so normal scrolling keeps working.
		if (refreshEnabled) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				int downY = (int) event.getY();
				markStartY(downY);
				break;

			case MotionEvent.ACTION_UP:
				// Releasing short of the threshold cancels; releasing past it starts a refresh.
				if (state == PULL_TO_REFRESH) {
					setState(DONE);
					Log.v("listview", "由下拉刷新状态，到done状态");
				} else if (state == RELEASE_TO_REFRESH) {
					setState(REFRESHING);
					if (refreshListener != null) {
					}
					Log.v("listview", "由松开刷新状态，到done状态");
				}

				// Clears the gesture flags so the next touch starts fresh.
				pulling = false;
				needFlip = false;
				break;

			case MotionEvent.ACTION_MOVE:
				int deltaY;
				int moveY = (int) event.getY();
				// Also called on move, so a drag that began mid-list starts tracking when the list
				// reaches the top.
				markStartY(moveY);
				if (pulling) {
					// One third of the travel: with a 60 px header, a 240 px drag gives 80, which
					// passes the threshold and sets padding 20; a 90 px drag gives 30 and padding
					// -30, showing half the header.
					deltaY = (moveY - startY) / 3;
					switch (state) {
					case RELEASE_TO_REFRESH:
						// Keeps the list pinned to the top while the header is stretched.
						setSelection(0);
						// Moving back above the start ends the pull; dropping below the header
						// height returns to PULL_TO_REFRESH.
						if (moveY <= startY) {
							setState(DONE);
						} else if (deltaY < headerHeight) {
							setState(PULL_TO_REFRESH);
						}
						headerView.setPadding(0, deltaY - headerHeight, 0, 0);
						break;
					case PULL_TO_REFRESH:
						if (deltaY >= headerHeight) {
							needFlip = true;
							setState(RELEASE_TO_REFRESH);
						} else if (moveY <= startY) {
							setState(DONE);
							Log.v("listview", "由DOne或者下拉刷新状态转变到done状态");
						}
						headerView.setPadding(0, deltaY - headerHeight, 0, 0);
						break;
					case DONE:
						// Any downward move starts a pull; the header padding catches up on the
						// next move.
						if (moveY > startY) {
							setState(PULL_TO_REFRESH);
							break;
						} else {
							break;
						}
					}
				}
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Width uses the layout params against a parent size of zero. Height is exact when positive,
	 * and otherwise unspecified so a wrap-content header reports its natural height. With no
	 * params, FILL_PARENT by WRAP_CONTENT is assumed.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

}
