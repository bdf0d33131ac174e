package unnamed;

import android.view.View;

import cn.eltelio.zqb.view.ExchangeListLayout;

/**
 * A slot of the exchange list's category bar: a tap opens that type's products over the list.
 */
public final class ExchangeSlot implements View.OnClickListener {

	final ExchangeListLayout parent;
	final int index;

	public ExchangeSlot(ExchangeListLayout parent, int index) {
		this.parent = parent;
		this.index = index;
	}

	@Override
	public final void onClick(View view) {
		this.parent.openType(this.index);
	}
}
