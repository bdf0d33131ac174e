package kf156.view;

/**
 * Told when the "load more" footer is clicked.
 */
public interface OnLoadMoreListener {

	void onLoadMore();
}
