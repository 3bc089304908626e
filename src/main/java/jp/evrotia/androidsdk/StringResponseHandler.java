/*
 * Turns an HTTP response into its body decoded as UTF-8 when the status is 200; any other status
 * throws, which the task's retry loop counts as a failed attempt.
 */
package jp.evrotia.androidsdk;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

/**
 * 応答ハンドラ
 */
final class StringResponseHandler implements ResponseHandler {

	public final Object handleResponse(HttpResponse httpResponse) throws IOException {
		final int statusCode = httpResponse.getStatusLine().getStatusCode();
		if (statusCode == 200) {
			return EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
		} else {
			throw new RuntimeException("通信エラー(HTTPステータスエラー):"+ httpResponse);
		}
	}
}
