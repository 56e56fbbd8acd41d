package com.midenix.peanut.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.midenix.peanut.util.LogUtil;

import java.io.UnsupportedEncodingException;

/**
 * A canned request for getting an object at a given URL as a Json String
 * 
 * 
 * @param <T>
 *            class that Gson parses the response JSON into
 */
public class JoddJsonRequest<T> extends Request<T> {
	
	private static final String TAG = "JoddJsonRequest";
	
	/** Default charset for JSON request. */
	private static final String PROTOCOL_CHARSET = "utf-8";

	/** Content type for request. */
	private static final String PROTOCOL_CONTENT_TYPE = String.format(
			"application/json; charset=%s", PROTOCOL_CHARSET);

    /**
     * Fixed at NORMAL, since this class has no setter for it.
     */
    private Priority mPriority = Priority.NORMAL;
	private final String mRequestBody;

	private final Response.Listener<T> mListener;

	private Class<T> mClass;

	private Gson mJsonParser;
	
	private static final String ERRORMSG = "errorMsg";
	
	private static final String ERRORCODE = "errorCode";

	/**
	 * Make a request; GET without a body, POST with one
	 * 
	 * @param requestUrl
	 *            URL of the request to make
	 * @param clazz
	 *            Relevant class object, for Gson parsing.
	 * @param listener
	 *            Listener to receive the parsed response
	 * @param errorListener
	 *            Error listener, or null to ignore errors.
	 */
	public JoddJsonRequest(String requestUrl, String requestBody,
			Class<T> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		// A null body selects GET. Any non-null body, even an empty one, selects POST.
		this(requestBody == null ? Method.GET : Method.POST, requestUrl,
				requestBody, clazz, listener, errorListener);

		LogUtil.i(TAG, "create a request >>" + requestUrl);

		LogUtil.i(TAG, "create a body >>" + requestBody);
	}

	public JoddJsonRequest(int method, String requestUrl, String requestBody,
			Class<T> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(method, requestUrl, errorListener);
		mListener = listener;
		// Each request builds its own Gson instance.
		mJsonParser = new Gson();
		mClass = clazz;
		mRequestBody = requestBody;
	}

	private static final int IMAGE_TIMEOUT_MS = 10000;
	private static final int IMAGE_MAX_RETRIES = 1;
	private static final float IMAGE_BACKOFF_MULT = 2f;

	@SuppressWarnings("deprecation")
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		Response<T> result = null;
		int sCode = response.statusCode;
		// Only status 200 is parsed. Any other code becomes a VolleyError whose message is the
		// code as text, so 204 yields "204".
		if (sCode == 200) {
			try {
				// The bytes are always decoded as UTF-8, whatever charset the response headers
				// name.
				String jsonString = new String(response.data, "UTF-8");

				LogUtil.i(TAG, "response-json >>" + jsonString);

				if (jsonString == null) {
					result = Response.error(new VolleyError(
							NetWorkConstants.ERROR_CODE,
							"server error,content is null",
							false));
				}

				else {
					// The cache headers come from the same response. A JSON syntax error thrown by
					// fromJson is not caught in this method.
					result = Response.success(
							mJsonParser.fromJson(jsonString, mClass),
							HttpHeaderParser.parseCacheHeaders(response));
				}

			} catch (UnsupportedEncodingException e) {

				// Java always supports UTF-8, so this branch is not expected to run.
				result = Response.error(new ParseError(e));
			}
		} else {
			LogUtil.i(TAG, "response code is: " + sCode);

			result = Response.error(new VolleyError(sCode, sCode + "", false));
		}

		return result;
	}

	@Override
	public Priority getPriority() {
		return mPriority;
	}
	
	@Override
	protected void deliverResponse(T response) {
		// The listener must be non-null because it is called without a check.
		mListener.onResponse(response);
	}
	
	@Override
	public String getBodyContentType() {
		// Reported even for GET, where getBody returns null.
		return PROTOCOL_CONTENT_TYPE;
	}

	@Override
	public byte[] getBody() {
		try {
			LogUtil.i(TAG, "=======>>getBody =" + mRequestBody);

			// A null body yields null, so GET requests send no body bytes.
			return mRequestBody == null ? null : mRequestBody
					.getBytes(PROTOCOL_CHARSET);
		} catch (UnsupportedEncodingException uee) {
			VolleyLog
					.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
							mRequestBody, PROTOCOL_CHARSET);
			return null;
		}
	}
}
