package kf156.view;

/**
 * Package-private listener type. It declares no methods.
 */
interface OnPageChangeListener {
	
}
