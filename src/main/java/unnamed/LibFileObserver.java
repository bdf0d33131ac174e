/*
 * Watches one path for delete events only, logs every event it receives and calls onLibDeleted
 * when the deleted entry is named lib; watching begins only once startWatching is called.
 */
package unnamed;

import android.os.FileObserver;

import com.xd.sdk.utils.L;

public abstract class LibFileObserver extends FileObserver {
    public LibFileObserver(String path) {
        //监听目录下的删除事件
        super(path, FileObserver.DELETE);
    }

    public abstract void onLibDeleted();

    @Override
    public void onEvent(int event, String file) {
        L.e("onEvent : " + file + " " + event);
        if ("lib".equals(file)) {
            onLibDeleted();
        }
    }
}
