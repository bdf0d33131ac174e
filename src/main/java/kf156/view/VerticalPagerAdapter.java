/*
 * Source of pages for VerticalViewPager. getCount bounds the page indices. instantiateItem makes
 * the object for a page and destroyItem releases it. isViewFromObject maps a laid-out child back
 * to that object. notifyDataSetChanged forwards to a DataSetObservable held by each adapter.
 */
package kf156.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Page adapter. Subclasses must override instantiateItem and destroyItem, because the defaults
 * throw.
 */
public abstract class VerticalPagerAdapter {

	/**
	 * The pager clamps indices to 0 through getCount() - 1; a count of zero or less makes
	 * setCurrentItem do nothing.
	 */
	public abstract int getCount();
	
	/**
	 * The pager lays out a child only when this returns true for one of the objects it keeps.
	 */
	public abstract boolean isViewFromObject(View view, Object obj);
	
	public Object instantiateItem(ViewGroup container, int position) {
		throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
	}
	
	public void destroyItem(ViewGroup container, int position, Object object) {
		throw new UnsupportedOperationException("Required method destroyItem was not overridden");
	}
	
	private DataSetObservable observable = new DataSetObservable();

    public final void notifyDataSetChanged() {
        observable.notifyChanged();
    }
    
    /**
     * Package-private, so only classes in this package can observe data changes.
     */
    final void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }
    
    final void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
    
}
