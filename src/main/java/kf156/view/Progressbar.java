package kf156.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.eltelio.app.R;

/**
 * Frame that inflates a layout with a loading view, a retry button and a content view. Content and
 * loading both start hidden. showLoading shows the loading view and hides the content.
 */
public class Progressbar extends FrameLayout implements View.OnClickListener {

	private boolean loading;
	private Button retryButton;
	private View contentView;
	private OnRetryListener retryListener;
	private View loadingView;
	
	public Progressbar(Context context) {
		this(context, null);
	}
	
	public Progressbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		loading = false;
		LayoutInflater.from(context).inflate(R.layout.jy_loading_layout, this, true);
		loadingView = findViewById(R.id.loading);
		retryButton = (Button) findViewById(R.id.jy_retry);
		contentView = findViewById(R.id.jy_content);
		// Both views stay hidden until showLoading is called.
		contentView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
	}

	public final void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		// A click goes back to the loading state.
		showLoading();
		if (retryListener != null);
	}

}
