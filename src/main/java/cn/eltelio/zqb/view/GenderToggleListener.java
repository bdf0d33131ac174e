/*
 * Flips the clicked text view between 男 and 女. Any other text, including an empty one, becomes 男,
 * and nothing is sent to the server here.
 */
package cn.eltelio.zqb.view;

import android.view.View;
import android.widget.TextView;

final class GenderToggleListener implements View.OnClickListener {
    GenderToggleListener(MorePanel host) {
        this.host = host;
    }

    @Override
    public final void onClick(View genderButton) {
        TextView genderView = (TextView)genderButton;
        if(genderView.getText().equals("男")) {
            genderView.setText("女");
        } else {
            genderView.setText("男");
        }

    }

    final MorePanel host;
}
