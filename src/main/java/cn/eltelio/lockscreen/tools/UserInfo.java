/*
 * Holds the user profile the server sends as JSON, each field bound to a short key by JsonField,
 * and turns money values into display text. formatMoney scales an amount by the app-wide user's
 * batchMultiplier. When small is true, it also abbreviates large amounts with the Chinese units 万
 * (ten thousand) and 亿 (hundred million), truncated to two decimals. getBalance and
 * getTotalSpentText apply it to this instance's own assets and totalSpent.
 */
package cn.eltelio.lockscreen.tools;

import com.xd.sdk.utils.JsonUtils;

import java.io.Serializable;

import kf156.application.MyApplication;

import unnamed.JsonField;
import unnamed.PostalAddress;
import unnamed.UpdateInfo;
import unnamed.VipInfo;

public class UserInfo implements Serializable {

	@JsonField(value = "as")
	private float assets;
	@JsonField(value = "las")
	private float lastAssets;
	@JsonField(value = "hl")
	public String[] hosts;
	@JsonField(value = "uv")
	public VipInfo vipInfo;

	@JsonField(value = "fc")
	public int freeCount;

	@JsonField(value = "uid")
	public String userId;

	@JsonField(value = "user")
	public String userName;

	@JsonField(value = "nick")
	public String nickname;

	@JsonField(value = "tel")
	public String phone;

	@JsonField(value = "qq")
	public String qq;

	@JsonField(value = "pay")
	public String alipay;

	@JsonField(value = "exp")
	public int experience;

	@JsonField(value = "rt")
	public int rank;

	@JsonField(value = "lt")
	public String lastTime;

	@JsonField(value = "uh")
	public String sessionId;

	@JsonField(value = "qt")
	public String questCount;

	@JsonField(value = "af")
	public String sourceId;

	@JsonField(value = "nt")
	public String notice;

	@JsonField(value = "day")
	public int dayCount;

	/**
	 * 1 means no scaling. formatMoney reads the multiplier through MyApplication.userInfo, not
	 * from the instance being formatted.
	 */
	@JsonField(value = "bm")
	public int batchMultiplier = 1;

	@JsonField(value = "am")
	private float amount;

	@JsonField(value = "ts")
	private float totalSpent;

	@JsonField(value = "qru")
	public String qrCodeUrl;

	@JsonField(value = "adt")
	public int adType;

	@JsonField(value = "adds")
	public PostalAddress[] addresses;

	@JsonField(value = "by")
	public int birthday;

	@JsonField(value = "male")
	public boolean male;

	@JsonField(value = "nif")
	public boolean newInstall;

	@JsonField(value = "det")
	public int detectInterval = 60;

	@JsonField(value = "rat")
	public int maxRecommendTimes = 3;

	@JsonField(value = "rac")
	public int recommendCount = 2;

	@JsonField(value = "upd")
	public UpdateInfo updateInfo;

	@JsonField(value = "wm")
	public String welcomeMessage;

	public static String formatMoney(float money) {
		return formatMoney(money, true);
	}

	public static String formatMoney(float money, boolean small) {
		float multiplier = 1;
		// A multiplier of 1 or less, or a null MyApplication.userInfo, leaves the amount unscaled.
		if (MyApplication.userInfo != null && MyApplication.userInfo.batchMultiplier > 1)
			multiplier = MyApplication.userInfo.batchMultiplier;
		// The cast drops any fraction, so 12.9 formats as 12.
		long m = (long) (multiplier * money);
		if (small) {
			// Amounts from 100000000 up use 亿: 150000000 gives yy 150, which ends in 0, and w 15,
			// which does not, so the result is 1.5亿; 123456789 gives yy 123 and 1.23亿, with the
			// rest truncated.
			if (m >= 100000000) {
				long yy = m / 1000000;
				long w = m / 10000000;
				long y = m / 100000000;
				if (yy % 10 == 0) {
					if (w % 10 == 0) {
						return y + "亿";
					} else {
						return w / 10.0F + "亿";
					}
				} else {
					return yy / 100.0F + "亿";
				}
			}
			// The same scheme applies at 万: 120000 gives 12万, 125000 gives 12.5万 and 123456 gives
			// 12.34万.
			if (m >= 10000) {
				long a = m / 100;
				long b = m / 1000;
				long c = m / 10000;
				if (a % 10 == 0) {
					if (b % 10 == 0) {
						return c + "万";
					} else {
						return b / 10.0F + "万";
					}
				} else {
					return a / 100.0F + "万";
				}
			}
		}
		// Smaller amounts, and every amount when small is false, come out as the plain integer.
		return m + "";
	}

	public final String getTotalSpentText() {
		return formatMoney(totalSpent, true);
	}

	public final String getBalance() {
		return formatMoney(assets, true);
	}

	public UserInfo() {
	}

	@Override
	public String toString() {
		return JsonUtils.toJson(this);
	}

	public final void setAssets(float assets) {
		this.assets = assets;
	}

	/**
	 * Zeroing freeCount is the only effect.
	 */
	public final void clearBadgeCount() {
		this.freeCount = 0;
	}

	public final void setTotalSpent(float spent) {
		this.totalSpent = spent;
	}

	public final float getPoints() {
		return assets;
	}

	public final float getLastPoints() {
		return lastAssets;
	}

	public final float getLockScreenPoints() {
		return amount;
	}

	public final float getTotalSpent() {
		return totalSpent;
	}
}
