/*
 * An ItemView subclass whose only constructor hands ItemView three nulls and false.
 */
package cn.eltelio.zqb.view;

public final class ActiveWebView extends ItemView {
	protected ActiveWebView() {
		super(null, null, null, false);
	}
}
