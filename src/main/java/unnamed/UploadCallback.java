package unnamed;

/**
 * Follows one UploadTask. Called on the uploading thread.
 */
public interface UploadCallback {
	void onUploadComplete();

	/** current of max bytes sent. */
	void onProgress(int current, int max);

	/** The server answered with an HTTP error. */
	void onFailure(int code, String message);

	/** Reading or sending failed. */
	void onError(String message);

	void onCancel();
}
