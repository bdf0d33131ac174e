package core;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.JsonField;

/**
 * An ordered product with its order state and delivery: deliveryType 0 ships it by express,
 * anything else hands out codes (codeText, secondaryCode) and an action (actionType 1 opens the
 * app actionValue, 2 the web address actionValue).
 */
public final class ShippedProduct extends ExchangeProduct {

	@JsonField(value = "sx")
	public String statusText;

	@JsonField(value = "sb")
	public String subText;

	/** Order time in milliseconds. */
	@JsonField(value = "tm")
	public long time;

	@JsonField(value = "dv")
	public int deliveryType;

	@JsonField(value = "tn")
	public String trackingNo;

	@JsonField(value = "cn")
	public String carrierName;

	@JsonField(value = "cl")
	public String carrierLogoUrl;

	@JsonField(value = "rn")
	public String receiverName;

	@JsonField(value = "rk")
	public String remark;

	@JsonField(value = "cta")
	public String contact;

	@JsonField(value = "cd")
	public String codeText;

	@JsonField(value = "cd2")
	public String secondaryCode;

	@JsonField(value = "pl")
	public String primaryLink;

	@JsonField(value = "sl")
	public String secondaryLink;

	@JsonField(value = "aty")
	public int actionType;

	@JsonField(value = "av")
	public String actionValue;

	/**
	 * The order time as "yyyy-MM-dd HH:mm".
	 */
	public final String getDateText() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
	}
}
