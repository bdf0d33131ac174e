/*
 * Supplies the page views of the first-run or help guide to a ViewPager. Each page is added to the
 * pager when it is created and removed when it is destroyed, and the view itself serves as the
 * page key. While the activity is not showing the help guide, creating a page also logs an
 * analytics event for it.
 */
package cn.eltelio.app;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

import unnamed.Analytics;

final class GuidePagerAdapter extends PagerAdapter {
    /**
     * Pages in pager order; null gives a count of zero.
     */
    private List<View> pages;
    final GuidePageActivity activity;

    public GuidePagerAdapter(GuidePageActivity activity, List pages) {
        this.activity = activity;
        this.pages = pages;
    }

    public final void destroyItem(View container, int position, Object content) {
        ((ViewPager) container).removeView(this.pages.get(position));
    }

    public final void finishUpdate(View container) {
    }

    public final int getCount() {
        return this.pages != null ? this.pages.size() : 0;
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        if (!this.activity.helpGuide) {
            // The event name uses the 1-based page number, so position 0 logs the suffix 1.
            // Help-guide visits log nothing.
            Analytics.logEvent(this.activity, "p_guide_" + (position + 1));
        }
        ((ViewPager) container).addView(this.pages.get(position));
        // The returned view is the page key, which lets isViewFromObject compare by identity.
        return this.pages.get(position);
    }

    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public final void restoreState(Parcelable state, ClassLoader loader) {
    }

    public final Parcelable saveState() {
        // No pager state is saved, so restoreState gets nothing to restore.
        return null;
    }

    public final void startUpdate(View container) {
    }
}
