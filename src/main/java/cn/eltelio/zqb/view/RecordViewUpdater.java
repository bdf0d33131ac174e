/*
 * SingleRecordCallback posts this with a loaded record and its item view. The title gates
 * everything. With an empty title, nothing is shown or changed. With a title, the record layout is
 * made visible, and the question, reply and answer fill the subtitle, description and footnote
 * views.
 */
package cn.eltelio.zqb.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.xd.sdk.utils.L;

import cn.eltelio.app.R;
import unnamed.Question;

/**
 * Fills the record layout from a Question. It runs on the UI thread.
 */
final class RecordViewUpdater implements Runnable {
    RecordViewUpdater(SingleRecordCallback callback, Question info, View itemView) {
        this.callback = callback;
        this.info = info;
        this.itemView = itemView;
    }

    @Override
    public final void run() {
        L.i("run");
        if(!TextUtils.isEmpty(this.info.title)) {
            this.itemView.findViewById(R.id.user_more_adr_record_record_lay).setVisibility(View.VISIBLE);
            ((TextView)this.itemView.findViewById(R.id.title)).setText(this.info.title);
            // Each optional text is set only when it is non-empty, so an empty field leaves
            // whatever text that view already had.
            if(!TextUtils.isEmpty(this.info.question)) {
                ((TextView)this.itemView.findViewById(R.id.subtitle)).setText(this.info.question);
            }

            if(!TextUtils.isEmpty(this.info.reply)) {
                ((TextView)this.itemView.findViewById(R.id.description)).setText(this.info.reply);
            }

            if(!TextUtils.isEmpty(this.info.answer)) {
                ((TextView)this.itemView.findViewById(R.id.footnote)).setText(this.info.answer);
            }
        }

    }


    final SingleRecordCallback callback;
    private final Question info;
    private final View itemView;
}
