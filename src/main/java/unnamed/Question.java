package unnamed;

/**
 * A feedback and its reply: title and reply are their times ("2015-01-01 12:00"), question and
 * answer their texts.
 */
public final class Question {

	@JsonField(value = "tt")
	public String title;

	@JsonField(value = "q")
	public String question;

	@JsonField(value = "rt")
	public String reply;

	@JsonField(value = "a")
	public String answer;
}
