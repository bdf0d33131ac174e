package kf156.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.eltelio.app.R;

/**
 * Load-more row that shows its text while idle. A click while the text is visible swaps in the
 * spinner and calls onLoadMore. Later clicks do nothing until showIdle brings the text back.
 */
public class MoreItem extends LinearLayout implements View.OnClickListener {
	
	private ProgressBar progressBar;
	private TextView textView;
	private OnLoadMoreListener listener;	
	
	public MoreItem(Context context) {
		this(context, null);
	}
	
	public MoreItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater.from(context).inflate(R.layout.more_item, this, true);
		progressBar = (ProgressBar) findViewById(R.id.news_progressbar);
		textView = (TextView) findViewById(R.id.news_more);
		// The whole row is the click target.
		setOnClickListener(this);
	}
	
	/**
	 * The owner calls this when loading ends, or the row stays stuck on the spinner.
	 */
	public final void showIdle() {
		textView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
	}

	public final void setListener(OnLoadMoreListener l) {
		listener = l;
	}

	@Override
	public void onClick(View v) {
		// The text's visibility doubles as the idle flag, which blocks duplicate loads.
		if (textView.getVisibility() == View.VISIBLE) {
			textView.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			
			if (listener != null)
				listener.onLoadMore();
		}
	}
	
}
