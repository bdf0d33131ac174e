/*
 * Daily check-in page. The constructor inflates the layout, wires the back and check-in buttons,
 * disables check-in if AppSessionManager already records one, and calls loadList. loadList shows
 * progress and requests the reward list, which SignInListCallback binds; CheckInCallback calls
 * loadList again after a successful check-in.
 */
package cn.eltelio.zqb.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.eltelio.app.MainActivity;
import cn.eltelio.app.PageActionListener;
import cn.eltelio.app.R;
import cn.eltelio.lockscreen.tools.AppSessionManager;
import unnamed.YqzqApi;

public final class SignInView extends LinearLayout implements PageActionListener {
	
	MainActivity activity;
	private LayoutInflater inflater;
	/**
	 * Set by SignInListCallback from the day count and shown in the count label.
	 */
	public int pageCount;

	public SignInView(MainActivity activity) {
		super(activity);
		this.activity = activity;
		MainActivity.noop();
		this.inflater = LayoutInflater.from(this.activity);
		this.inflater.inflate(R.layout.dialog_sign, this);
		((TextView) findViewById(R.id.title)).setText("每日签到");
		((ImageButton) findViewById(R.id.my_title_back))
				.setOnClickListener(new SignInButtonListener(this));
		Button checkBtn = (Button) findViewById(R.id.btn_sign_in);
		checkBtn.setOnClickListener(new CheckInClickListener(this, checkBtn));
		if (AppSessionManager.hasCheckedIn()) {
			checkBtn.setEnabled(false);
		}
		loadList();
	}
	
	/**
	 * Fixes the list height as the first row's measured height plus the divider, times count + 1:
	 * 40 px rows, a 2 px divider and 5 items give 42 × 6 = 252 px. An empty adapter gives height
	 * 0, and null arguments leave the list untouched.
	 */
	public static void setListViewHeight(ListView listView,
			Adapter adapter) {
		int heightSum = 0;
		if (listView == null || adapter == null) {
			return;
		}
		if (adapter.getCount() > 0) {
			View itemView = adapter.getView(0, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs, so the row reports its natural height, and
			// every row is assumed to be that tall.
			itemView.measure(0, 0);
			int height = itemView.getMeasuredHeight();
			int divider = listView.getDividerHeight();
			heightSum = (height + divider) * (adapter.getCount() + 1);
		}
		ViewGroup.LayoutParams params = listView
				.getLayoutParams();
		params.height = heightSum;
		listView.setLayoutParams(params);
	}

	@Override
	public final void onHide() {
	}

	final void loadList() {
		this.activity.showProgress();
		YqzqApi.sign(new SignInListCallback(this, this.activity));
	}
	
	@Override
	public final void onShow() {
	}
}
