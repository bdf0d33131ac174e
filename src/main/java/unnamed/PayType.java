package unnamed;

import cn.eltelio.app.R;

/**
 * A way to pay in the shop, by the code that the server and the pay selector use.
 */
public enum PayType {
	ALIPAY(0, R.id.zfbzf), UNIONPAY(1, R.id.ylzf);

	private final int code;
	private final int viewId;

	PayType(int code, int viewId) {
		this.code = code;
		this.viewId = viewId;
	}

	/**
	 * null for an unknown code.
	 */
	public static PayType fromCode(int code) {
		for (PayType type : values()) {
			if (type.code == code)
				return type;
		}
		return null;
	}

	/**
	 * The selector's button for the code; 0 for an unknown code.
	 */
	public static int toViewId(int code) {
		PayType type = fromCode(code);
		return type == null ? 0 : type.viewId;
	}
}
