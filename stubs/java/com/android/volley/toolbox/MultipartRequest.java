// Stand-in for the MultipartRequest of the volley extension the app was built with (not in
// com.mcxiaoke.volley 1.0.19): a POST whose body is a multipart entity from httpmime.
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Parts are added to {@link #getMultipartEntityBuilder()} before the request is queued; the
 * response body is delivered as a String.
 */
public class MultipartRequest extends Request<String> {

	private final Response.Listener<String> mListener;
	private final MultipartEntityBuilder mBuilder = MultipartEntityBuilder.create();
	private HttpEntity mEntity;

	public MultipartRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;
	}

	public MultipartEntityBuilder getMultipartEntityBuilder() {
		return mBuilder;
	}

	/** Built once, so that the body and its content type share one boundary. */
	private synchronized HttpEntity getEntity() {
		if (mEntity == null) {
			mEntity = mBuilder.build();
		}
		return mEntity;
	}

	@Override
	public String getBodyContentType() {
		return getEntity().getContentType().getValue();
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			getEntity().writeTo(out);
		} catch (IOException e) {
			throw new AuthFailureError("cannot write multipart body", e);
		}
		return out.toByteArray();
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		mListener.onResponse(response);
	}
}
