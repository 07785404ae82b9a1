package s.lib.http;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Synchronous HTTP POST without a body: the parameters travel in the query string of the address.<br/>
 * See {@link TAHttpRequest} for when it runs and how failures arrive.
 */
public class TPost extends TAHttpRequest {

	/**
	 * @param url_ Full address, with the parameters already encoded in its query string.
	 */
	public TPost(String url_) {
		super(url_);
	}

	@Override
	protected HttpUriRequest createRequest(String url_) {
		return new HttpPost(url_);
	}
}
