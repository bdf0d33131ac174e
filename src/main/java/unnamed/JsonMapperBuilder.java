package unnamed;

/**
 * Builds a JsonMapper; every mapper shares the JsonField configuration.
 */
public final class JsonMapperBuilder {

	public JsonMapperBuilder configure() {
		return this;
	}

	public JsonMapper build() {
		return new JsonMapper();
	}
}
