/*
 * Feeds HomeView's pages array to a ViewPager. Each page is built by getPage when the pager asks
 * for it, stored in the array and added to the container, and it is removed again on destroy. No
 * state is saved or restored.
 */
package cn.eltelio.zqb.view;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class HomePagerAdapter extends PagerAdapter {

	public HomePagerAdapter(HomeView homeView) {
		this.homeView = homeView;
	}

	@Override
	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(homeView.pages[position]);

	}

	@Override
	public final void finishUpdate(View container) {

	}

	@Override
	public final int getCount() {
		// The count is the array length, so slots exist before any page is built.
		return homeView.pages.length;
	}

	@Override
	public final Object instantiateItem(View container, int position) {
		homeView.pages[position] = homeView.getPage(position);
		((ViewPager) container).addView(homeView.pages[position]);
		return homeView.pages[position];
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so an identity check matches
		// them.
		return view == object;
	}

	@Override
	public final void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public final Parcelable saveState() {
		return null;
	}

	@Override
	public final void startUpdate(View container) {

	}
	final HomeView homeView;
}
