package unnamed;

import android.content.Context;

/**
 * A callback whose reply is only a code and a message.
 */
public class HttpResponseCallback extends HttpCallback<FetchError> {

	public HttpResponseCallback(Context context) {
		super(context);
	}
}
