package kf156.view;

/**
 * Runnable that calls finishScroll, then updatePages, on the given VerticalViewPager.
 */
final class ScrollFinisher implements Runnable {

	ScrollFinisher(VerticalViewPager viewpager) {
		pager = viewpager;
	}
	
	@Override
	public final void run() {
		pager.finishScroll();
		pager.updatePages();
	}

	final VerticalViewPager pager;
	
}
