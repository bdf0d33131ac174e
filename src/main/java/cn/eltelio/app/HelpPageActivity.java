/*
 * Pages through three help images shown as the background of one full-screen ImageView. Each tap
 * shows the next image, and a tap after the last image finishes the activity.
 */
package cn.eltelio.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import kf156.application.MyActivity;

public class HelpPageActivity extends MyActivity implements View.OnClickListener {
	private ImageView imageView;
	private int pageIndex;
	private static final int[] pageImages = {
		R.drawable.h1, R.drawable.h2, R.drawable.h3
	};

	@Override
	public void onClick(View v) {
		if (pageIndex < pageImages.length) {
			imageView.setBackgroundResource(pageImages[pageIndex++]);
		} else {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageView = new ImageView(this);
		// pageIndex is left at 1 here, so taps show h2, then h3, and the third tap finishes.
		imageView.setBackgroundResource(pageImages[pageIndex++]);
		imageView.setOnClickListener(this);
		setContentView(imageView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
