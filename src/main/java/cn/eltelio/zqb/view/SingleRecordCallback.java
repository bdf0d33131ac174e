/*
 * Handles the reply to loading one record. A non-null record clears the MorePanel item badge and
 * is handed to RecordViewUpdater on the UI thread, because filling the views must happen there.
 */
package cn.eltelio.zqb.view;

import android.content.Context;
import android.view.View;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.L;

import unnamed.HttpCallback;
import unnamed.Question;

final class SingleRecordCallback extends HttpCallback<Question> {
    SingleRecordCallback(MorePanel host, Context context, View contentView) {
        super(context);
        this.host = host;
        this.contentView = contentView;
    }

    @Override
    public final void onSuccess(Question recordInfo) {
        L.i("单条记录加载完毕");
        if(recordInfo != null) {
            MorePanel.clearItemBadge(this.host);
            if(recordInfo != null) {
                this.host.activity.runOnUiThread(new RecordViewUpdater(this, recordInfo, this.contentView));
            }
        }

    }

    /**
     * A failure, like a null record, leaves the badge and the view unchanged.
     */
    @Override
    public final void onFailure(HttpFailureException e) {
    }

    final MorePanel host;
    private final View contentView;
}
