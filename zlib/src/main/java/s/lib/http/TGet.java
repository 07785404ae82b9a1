package s.lib.http;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Synchronous HTTP GET; see {@link TAHttpRequest} for when it runs and how failures arrive.
 */
public class TGet extends TAHttpRequest {

	/**
	 * @param url_ Full address, with the query string already encoded.
	 */
	public TGet(String url_) {
		super(url_);
	}

	/**
	 * Points this GET at <b>url_</b>; the next getResponse* call runs it again.
	 */
	public void setUrl(String url_) {
		changeUrl(url_);
	}

	@Override
	protected HttpUriRequest createRequest(String url_) {
		return new HttpGet(url_);
	}
}
