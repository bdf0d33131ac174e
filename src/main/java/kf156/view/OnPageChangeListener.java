package kf156.view;

/**
 * Told which page VerticalViewPager moved to.
 */
public interface OnPageChangeListener {

	void onPageSelected(int position);
}
