/*
 * Sends requests through one shared Volley queue and relays each outcome to a NetWorkCallBack.
 * startRequest first checks connectivity and fires onStart. It then builds the address from the
 * relative path, serializes the caller's parameter with Gson, merges in a platformInfo object, and
 * queues the request with a short retry policy. The queue and the Gson instance are static and
 * created lazily on first use. A request may carry a string tag, so cancelTag can drop one tag and
 * cancelAll can drop every tag that shares a "name-suffix" prefix.
 */
package com.midenix.peanut.net;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.bean.PlatformInfo;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkRequestManager {
	private static final String TAG = "NetworkRequestManager"; // tag
	/**
	 * Shared by every caller and never reset once built. initRequestQueue creates it from the
	 * application instance, so it outlives any screen that started a request.
	 */
	private static RequestQueue mRequestQueue;// 请求队列
	/**
	 * Built lazily in createRequestBody, which is reached only from the synchronized startRequest,
	 * so two threads cannot race to create it.
	 */
	private static Gson mJsonSerializer;

	/**
	 * 只要有网络请求，就先创建一个请求队列（如果已经存在，就不再创建）
	 */
	private synchronized static void initRequestQueue() {
		// The null check runs under the class lock, so concurrent first calls create a single
		// queue. cancelTag and cancelAll call this as well, so they never dereference a null
		// queue.
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(MyApplication.getInstance());
		}
		LogUtil.i(TAG, "create a requestqueue");
	}

	/***
	 * 
	 * @Title: startRequest
	 * @Description: 开始 网络请求
	 * @param url
	 *            HTTP->POST
	 * @param requestParameter
	 *            请求参数，对象形式存在，会利用gson 自动转成json ，添加到请求体中
	 * @param clazz
	 *            网络请求返回后的 返回 解析类
	 * @param callBack
	 *            回调函数
	 * @param requestTag
	 *            请求的tag（用于cancelTag/cancelAll取消请求）
	 * @return void
	 * @see
	 */
	public synchronized static <T> void startRequest(final String url, Object requestParameter, final Class<T> clazz,
			final NetWorkCallBack callBack, String requestTag) {
		// 联网显示没网，不进行网络请求
		if (!NetworkUtil.hasAnyNetWork()) {
			// With no network, the failure is reported at once on the calling thread with code
			// NETWORK_ERROR (1001); onStart is not called and nothing is queued.
			HttpResponseFailureException e = new HttpResponseFailureException(NetWorkConstants.NETWORK_ERROR,
					"网络连接失败，请检查网络是否可用", "网络连接失败，请检查网络是否可用", false);
			if (callBack != null) {
				callBack.onFailure(url, e, e.getErrorCode(), e.getErrorMsg());
			}

		} else {
			if (callBack != null) {
				callBack.onStart(url);// 请求开始回调
			}
			// 开始请求时，如果之前不存在，创建一个网络请求队列
			initRequestQueue();
			String requestUrl = NetworkUtil.createRequestUrl(url);
			if (!StringUtil.isEmpty(requestUrl)){
				// 创建RequestBody ，作为 JoddJsonRequest 构造方法的入参之一
				String requestBody = createRequestBody(requestParameter);
				// The callbacks receive the caller's relative url, not requestUrl, so a shared
				// callback can tell requests apart by the NetWorkConstants path it passed in.
				Request<T> mRequest = new JoddJsonRequest<T>(requestUrl,requestBody, clazz, new Response.Listener<T>() {

					@Override
					public void onResponse(T response) {
						LogUtil.i(TAG, "url >>" + url + "::response >>" + response);
		
						if (callBack != null) {
							callBack.onSuccess(url, response);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (error != null) {
							LogUtil.i(TAG + "::onErrorResponse", "url >>" + url + "::errorCode >>" + error.getErrorCode() + "::errorMsg>>"
		
									+ error.getErrorMsg());
						}
		
						if (callBack != null) {
							if (error != null) {
								// A null error is reported as code 0 with a generic message.
								// Otherwise the error's cause is passed as the throwable.
								callBack.onFailure(url, error.getCause(), error.getErrorCode(), error.getErrorMsg());
		
							} else {
								callBack.onFailure(url, null, 0, "服务器返回错误");
							}
						}
					}
				});
				// 设置超时时间、重试次数等参数
				mRequest.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 1.0f));
				// 记录请求tag，用于取消 请求
				if (!StringUtil.isEmpty(requestTag)) {
					// Tags meant for cancelAll should look like "Home-list": cancelAll("Home")
					// splits that into two parts and matches it, while "Home-list-2" splits into
					// three parts and is never matched.
					mRequest.setTag(requestTag);
					LogUtil.i(TAG, "request add tag >>" + requestTag);
				}
				LogUtil.i(TAG, "request add queue");
				// DefaultRetryPolicy(2500, 1, 1.0f) allows one retry and adds timeout times
				// backoff to the timeout, so the retry waits 5000 ms. An unresponsive server
				// therefore takes about 7.5 s to reach onErrorResponse.
				mRequestQueue.add(mRequest);
			}
		}
	}

	/**
	 * 创建Request body，返回field由 必要请求参数->Json 和 附加参数 组合而成
	 * 
	 * @param requestParameter
	 * @return
	 */
	private static String createRequestBody(Object requestParameter) {
		// 创建对象 -> Json 转换器，用于自动封装对象到请求体中
		if (mJsonSerializer == null) {
			mJsonSerializer = new Gson();
		}
		String requestJson = null;
		if (requestParameter != null) {
			// A null parameter leaves requestJson null, so the body becomes just the platformInfo
			// object.
			requestJson = mJsonSerializer.toJson(requestParameter);
		}

		// 添加必要的请求参数
		PlatformInfo platformInfo = PlatformInfo.initPlatformInfo(MyApplication.getInstance());
		
		String platformJson = mJsonSerializer.toJson(platformInfo);
		String json = "";
		try {
			JSONObject platformJsonObj = new JSONObject(platformJson);
			JSONObject requestJsonObj;
			if (requestJson != null) {
				requestJsonObj = new JSONObject(requestJson);
			} else {
				requestJsonObj = new JSONObject();
			}

			// put replaces any field named platformInfo that came from the caller's parameter.
			json = requestJsonObj.put("platformInfo", platformJsonObj).toString();
		} catch (JSONException e) {
			// If the parameter serializes to something other than a JSON object, such as a List
			// giving "[...]", the JSONObject constructor throws and the body returned is the empty
			// string.
			LogUtil.i(TAG, e.toString());
		}
		
		LogUtil.i(TAG, "requst json >>" + json);
		return json;
	}

	/**
	 * 
	 * @Title: cancelTag
	 * @Description: 取消具有该tag的 网络请求
	 * @param tag
	 * @return void
	 */
	public static void cancelTag(String tag) {
		// Makes sure the queue exists even if no request was ever started; cancelling on a fresh
		// queue simply finds nothing.
		initRequestQueue();
		mRequestQueue.cancelAll(tag);
		LogUtil.d(TAG, "==========>>volley取消请求的tag=" + tag);
	}

	/**
	 * 
	 * @Title: cancelAll
	 * @Description: 清除该 碎片发起的所有网络请求队列（tag形如 callbackName-xxx）
	 * @param callbackName
	 * @return void
	 */
	public static void cancelAll(final String callbackName) {
		initRequestQueue();
		if (!StringUtil.isEmpty(callbackName)) {
			mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
				@Override
				public boolean apply(Request<?> request) {
					boolean flag = false;
					Object objTag = request.getTag();
					if (objTag instanceof String) {
						String[] keys = ((String) objTag).split("-");
						if (keys != null && keys.length == 2) {
							String tCallBackName = keys[0];
							LogUtil.d(TAG, "============>>取消所有" + callbackName + "tag标记的网络请求");
							flag = callbackName.equals(tCallBackName);
						}
					}
					return flag;
				}
			});
		}

	}

}
