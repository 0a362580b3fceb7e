/*
 * Callback that receives a network request's status, exception, body bytes and headers.
 */
package app.measurement;

import java.io.IOException;
import java.util.Map;

public interface NetworkCallback {

	void onResponse(
		String packageName,
		int statusCode, 
		IOException exception,
		byte[] data, 
		Map headers);

}
