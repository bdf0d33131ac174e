/*
 * Model of the catalogue answer, its products read from JSON key ps.
 */
package unnamed;

import core.ExchangeProduct;

/**
 * The shop's catalogue.
 */
public final class ShopProductList {

	@JsonField(value = "ps")
	public ExchangeProduct[] products;
}
