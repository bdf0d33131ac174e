package unnamed;

import java.io.Serializable;

/**
 * A newer version of the app; forced leaves no way to skip it.
 */
public final class UpdateInfo implements Serializable {

	@JsonField(value = "vc")
	public int versionCode;

	@JsonField(value = "vn")
	public String versionName;

	@JsonField(value = "url")
	public String downloadUrl;

	@JsonField(value = "ds")
	public String description;

	@JsonField(value = "fo")
	public boolean forced;
}
