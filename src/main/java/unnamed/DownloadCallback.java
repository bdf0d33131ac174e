package unnamed;

/**
 * Follows an UpdateDialog download. Called on the main thread.
 */
public interface DownloadCallback {
	/** The file is ready to install: called after onDownloaded. */
	void onComplete();

	/** The server answered with an HTTP error. */
	void onFailure(int responseCode, String response);

	/** The downloaded APK at path is ready. */
	void onDownloaded(String path);

	/** Reading or writing the download failed. */
	void onDownloadError(String message);

	/** The download could not start (bad address, no place to save). */
	void onUpdateError(String message);
}
