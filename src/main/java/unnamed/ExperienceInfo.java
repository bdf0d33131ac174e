package unnamed;

import com.xd.sdk.utils.JsonUtils;

/**
 * An app being tried for a task's reward, kept as JSON until the user comes back.
 */
public final class ExperienceInfo {

	/** Start time in milliseconds. */
	@JsonField(value = "a")
	public long startTime;

	/** The task. */
	@JsonField(value = "b")
	public DownloadTask task;

	@Override
	public String toString() {
		return JsonUtils.toJson(this);
	}
}
