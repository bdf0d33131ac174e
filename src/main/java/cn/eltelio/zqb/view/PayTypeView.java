/*
 * Shows a radio group of payment types built from template views in the pay_type layout. initView
 * inflates the layout, keeps every child of the group as a template and then empties the group.
 * findTypeView maps a type code string to the matching template through PayType.toViewId and tags
 * it with the numeric code. getSelectedType and getSelectedPayType read that tag back from the
 * checked button. postMessage forwards non-empty text to a PayTypeHandler bound to this view.
 */
package cn.eltelio.zqb.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import cn.eltelio.app.R;

import java.util.ArrayList;

import unnamed.PayType;

public class PayTypeView extends LinearLayout implements
	RadioGroup.OnCheckedChangeListener {
	RadioGroup typeGroup;
	ArrayList<View> typeViews = new ArrayList<View>();
	private Handler handler = new PayTypeHandler(this);
	private PayTypeCallback payTypeListener;

	public PayTypeView(Context context) {
		super(context);
		initView(context);
	}

	public PayTypeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * The children are saved in typeViews before removeAllViews, so each stays available to
	 * findTypeView after the group is emptied.
	 */
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.pay_type, this);
		this.typeGroup = (RadioGroup) getChildAt(0);
		this.typeGroup.setOnCheckedChangeListener(this);
		for (int i = 0; i < this.typeGroup.getChildCount(); i++) {
			this.typeViews.add(this.typeGroup.getChildAt(i));
		}
		this.typeGroup.removeAllViews();
	}

	/**
	 * Returns null when type does not parse as a number, maps to view id 0, or matches no
	 * template. A parse failure is caught and printed rather than thrown.
	 */
	final View findTypeView(String type) {
		try {
			int typeId = Integer.valueOf(type);
			int viewId = PayType.toViewId(typeId);
			if (viewId == 0) {
				return null;
			}
			for (View view : this.typeViews) {
				if (view.getId() == viewId) {
					// The selection getters cast this tag back to Integer, so a view must pass
					// through here before it can be selected.
					view.setTag(typeId);
					return view;
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return null;
	}

	// Adds a one-pixel divider line to the radio group.
	static void addDivider(PayTypeView view) {
		View divider = new View(view.getContext());
		divider.setBackgroundResource(R.color.divider);
		view.typeGroup.addView(divider, new LinearLayout.LayoutParams(-1, 1));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (this.payTypeListener != null) {
			int type = ((Integer) group.findViewById(checkedId).getTag())
				.intValue();
			PayType.fromCode(type);
		}
	}

	/**
	 * A button must be checked: with none, getCheckedRadioButtonId gives -1, no view is found and
	 * the tag lookup fails.
	 */
	public final int getSelectedType() {
		return ((Integer) this.typeGroup.findViewById(
			this.typeGroup.getCheckedRadioButtonId()).getTag())
			.intValue();
	}

	public final PayType getSelectedPayType() {
		return PayType.fromCode(((Integer) this.typeGroup.findViewById(
			this.typeGroup.getCheckedRadioButtonId()).getTag())
			.intValue());
	}

	public final void postMessage(String message) {
		// Null or empty messages are dropped; any other text reaches the handler as what 1 with
		// the text in obj.
		if (!TextUtils.isEmpty(message)) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = message;
			this.handler.sendMessage(msg);
		}
	}
}
