package kf156.view;

import java.util.Comparator;

/**
 * Orders ItemInfo objects by ascending position; any other type fails the cast.
 */
final class ItemComparator implements Comparator {
	
	@Override
	public final int compare(Object o1, Object o2) {
		return ((ItemInfo) o1).position - ((ItemInfo) o2).position;
	}
	
}
