package core;

import java.io.Serializable;

import unnamed.JsonField;

/**
 * A parameter row of a product: a title and HTML content.
 */
public final class DetailItem implements Serializable {

	@JsonField(value = "tt")
	public String title;

	@JsonField(value = "ct")
	public String content;
}
