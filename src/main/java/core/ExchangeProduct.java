package core;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.JsonField;

/**
 * A product of the shop, priced in points.
 */
public class ExchangeProduct implements Serializable {

	@JsonField(value = "id")
	public long id;

	@JsonField(value = "nm")
	public String name;

	@JsonField(value = "ic")
	public String iconUrl;

	@JsonField(value = "im")
	public String imageUrl;

	@JsonField(value = "pr")
	public float price;

	@JsonField(value = "st")
	public int stock;

	@JsonField(value = "sc")
	public int soldCount;

	@JsonField(value = "fs")
	public boolean freeShipping;

	@JsonField(value = "di")
	private ArrayList<DetailItem> details;

	/**
	 * The product's parameter rows; empty when it has none.
	 */
	public final ArrayList<DetailItem> getDetailItems() {
		return details != null ? details : new ArrayList<DetailItem>();
	}
}
