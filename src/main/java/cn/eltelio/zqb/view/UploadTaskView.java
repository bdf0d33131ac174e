package cn.eltelio.zqb.view;

import cn.eltelio.app.MainActivity;

import unnamed.Overlay;

/**
 * Page of a screenshot upload task (task type 21), which names no app: the picture goes to the
 * upload address of task 0.
 */
public final class UploadTaskView extends OverlayTaskView {
	public UploadTaskView(MainActivity activity) {
		super(activity, new Overlay());
	}
}
