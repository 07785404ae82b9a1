package s.lib.http;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * Synchronous HTTP request, common part of {@link TGet}, {@link TPost} and {@link TPostFile}.<br/>
 * The request runs on the first getResponse* call, and its reply is kept for the following calls.<br/>
 * A failed connection reaches the caller as the client's own exception, not wrapped: a refused connection is an
 * {@code org.apache.http.conn.HttpHostConnectException}, an unknown host a {@code java.net.UnknownHostException}.
 */
abstract class TAHttpRequest {

	private String _url;
	private boolean _done;
	private int _responseCode;
	private byte[] _responseBytes;

	//---------------------------------------------------------------------------------------------- <CONSTRUCTOR>
	/**
	 * @param url_ Full address, with the query string already encoded.
	 */
	TAHttpRequest(String url_) {
		_url = url_;
	}
	//---------------------------------------------------------------------------------------------- </CONSTRUCTOR>

	//---------------------------------------------------------------------------------------------- <METHODS>
	/**
	 * @param url_ Address the request goes to.
	 * @return The request to send; called once per run.
	 */
	protected abstract HttpUriRequest createRequest(String url_);

	/**
	 * Points the request at <b>url_</b>; the next getResponse* call runs it again.
	 */
	void changeUrl(String url_) {
		_url = url_;
		_done = false;
	}

	private void ensureDone() throws IOException {
		if (_done) {
			return;
		}
		try (CloseableHttpClient client = HttpClients.createDefault();
				CloseableHttpResponse response = client.execute(createRequest(_url))) {
			_responseCode = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			byte[] bytes = entity == null ? null : EntityUtils.toByteArray(entity);
			_responseBytes = bytes == null ? new byte[0] : bytes;
			_done = true;
		}
	}

	/**
	 * @param flag_ Callers pass true only for the language texts; the body is decoded as UTF-8 either way.
	 * @return The response body as text.
	 * @throws IOException If the request fails.
	 */
	public String getResponseStr(boolean flag_) throws IOException {
		ensureDone();
		return new String(_responseBytes, StandardCharsets.UTF_8);
	}

	/**
	 * @return The response body, empty when the reply has none.
	 * @throws IOException If the request fails.
	 */
	public byte[] getResponseByteArray() throws IOException {
		ensureDone();
		return _responseBytes;
	}

	/**
	 * @return The HTTP status code of the reply (200, 404...).
	 * @throws IOException If the request fails.
	 */
	public int getResponseCode() throws IOException {
		ensureDone();
		return _responseCode;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " " + _url;
	}
	//---------------------------------------------------------------------------------------------- </METHODS>
}
