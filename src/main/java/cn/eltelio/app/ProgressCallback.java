/*
 * Callback for reporting an int progress value; no range is enforced here.
 */
package cn.eltelio.app;

public interface ProgressCallback {
	void onProgress(int progress);
}
