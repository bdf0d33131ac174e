package cn.eltelio.app;

/**
 * Callback pair for when a page becomes visible or hidden.
 */
public interface PageActionListener {

	public abstract void onShow();

	public abstract void onHide();
}
