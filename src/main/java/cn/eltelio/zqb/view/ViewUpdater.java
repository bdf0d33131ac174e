package cn.eltelio.zqb.view;

/**
 * Refreshes views that follow a page's state; ItemView calls it when its page changes.
 */
interface ViewUpdater {
	void update();
}
