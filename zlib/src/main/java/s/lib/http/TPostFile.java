package s.lib.http;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * Synchronous HTTP POST of files as multipart/form-data; other parameters travel in the query string of the
 * address.<br/>
 * See {@link TAHttpRequest} for when it runs and how failures arrive.
 */
public class TPostFile extends TAHttpRequest {

	private final ArrayList<String> _names = new ArrayList<>();
	private final ArrayList<File> _files = new ArrayList<>();

	/**
	 * @param url_ Full address, with the parameters already encoded in its query string.
	 */
	public TPostFile(String url_) {
		super(url_);
	}

	/**
	 * Adds one file part, in call order; several parts may share one name.<br/>
	 * The part carries the file's name and its bytes, read when the request runs.
	 * 
	 * @param name_ Form field name of the part.
	 * @param file_ File sent as the part's content.
	 */
	public void addParameter(String name_, File file_) {
		_names.add(name_);
		_files.add(file_);
	}

	@Override
	protected HttpUriRequest createRequest(String url_) {
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		for (int i = 0; i < _files.size(); i++) {
			builder.addBinaryBody(_names.get(i), _files.get(i));
		}
		HttpPost post = new HttpPost(url_);
		post.setEntity(builder.build());
		return post;
	}
}
