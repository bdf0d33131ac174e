/*
 * Updates PayTypeView's type group from messages. What 0 checks the id in arg1. What 1 splits a
 * comma-separated list of pay types and adds each known, unattached view in list order, with a
 * divider whenever the group already has children.
 */
package cn.eltelio.zqb.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

final class PayTypeHandler extends Handler {
	PayTypeHandler(PayTypeView payTypeView) {
		this.payTypeView = payTypeView;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		if (message.what == 0) {
			payTypeView.typeGroup.check(message.arg1);
		} else if(message.what==1){
			String[] pays=message.obj.toString().split(",");
			for(String pay:pays){
				if(payTypeView.typeViews.size()==0)
					return;
				View view=payTypeView.findTypeView(pay);
				// A non-null parent means the view is already in the group, so a repeated type is
				// added once.
				if(view!=null&&view.getParent()==null){
					if(payTypeView.typeGroup.getChildCount()>0){
						PayTypeView.addDivider(payTypeView);
					}
					payTypeView.typeGroup.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
				}
			}
		}
	}

	final PayTypeView payTypeView;
}
