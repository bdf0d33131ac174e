package kf156.view;

/**
 * Mutable holder of a position, object, offset, width factor, scale and scrolling flag.
 */
final class ItemInfo {
	float scale;
	boolean scrolling;
	int position;
	Object object;
	float offset;
	float widthFactor;
	
	ItemInfo() {
	}
}
