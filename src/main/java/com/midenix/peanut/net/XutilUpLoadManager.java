/*
 * Sends multipart POST uploads (an avatar, images with form fields, or images with a note) to the
 * app server through xUtils. Each method checks that its local files exist, builds the base URL
 * with NetworkUtil.createRequestUrl, and appends its extra fields to the query string with "&".
 * Each then wraps the caller's NetWorkCallBack in a RequestCallBack that passes on start, progress
 * and failure tagged with the API path. On success the response body is parsed with Gson into the
 * expected response type.
 */
package com.midenix.peanut.net;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.midenix.peanut.model.response.BaseResponse;
import com.midenix.peanut.model.response.SendNotesResponse;
import com.midenix.peanut.model.response.UpLoadIconResponse;
import com.midenix.peanut.util.Constants;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class XutilUpLoadManager {
    protected static final String TAG = XutilUpLoadManager.class.getSimpleName();
    /**
     * Timeout in milliseconds passed to each new HttpUtils, i.e. 60 seconds.
     */
    private static final int TIMEOUT = 60000;


    /**
     * 上传头像
     */
    public static void upLoadUserIcon(
            final NetWorkCallBack callBack,
            String path, final int tag) {
        File file = new File(path);

        final String name = "/user/uploadIcon.gg";

        // An empty path returns without making any callback; a non-empty path that is not an
        // existing regular file reports UPLOADFILE_NOTFOUND_ERROR.
        if (!StringUtil.isEmpty(path) && (file.isFile() && file.exists())) {
            RequestParams params = new RequestParams();
            String url = NetworkUtil.createRequestUrl(name);

            // Appended with "&" because createRequestUrl has normally already started the query
            // with a token or auth parameter.
            url += "&width=400&height=400";
            url += ("&from=" + tag);

            LogUtil.e(TAG, "upload--->" + url);

            params.addBodyParameter("file", file);
            HttpUtils http = new HttpUtils(TIMEOUT);
            http.send(HttpRequest.HttpMethod.POST,
                    url,
                    params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onStart() {
                            callBack.onStart(name);
                        }

                        @Override
                        public void onLoading(long total, long current,
                                              boolean isUploading) {
                            callBack.onLoading(name, total, current,
                                    isUploading);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            LogUtil.i(TAG, "portrait path ::" + responseInfo.result);
                            Gson mJsonParser = new Gson();
                            // Parses the raw JSON body into an UpLoadIconResponse before handing
                            // it to the caller under the upload path name.
                            callBack.onSuccess(name, mJsonParser.fromJson(responseInfo.result, UpLoadIconResponse.class));

                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // No exception object is passed on; the caller gets only the xUtils
                            // exception code and message.
                            callBack.onFailure(name, null, error.getExceptionCode(), msg);
                        }
                    });
        } else if (!StringUtil.isEmpty(path)) {
            callBack.onFailure(name, null, NetWorkConstants.UPLOADFILE_NOTFOUND_ERROR, "文件不存在");

        }
    }


    /**
     * 上传图片及文字
     *
     * @param apiName  地址
     * @param param    字段
     * @param images   上传的图片
     * @param callback 回调
     */
    public static void sendPhotoWithText(final String apiName,
                                         Map<String, String> param,
                                         List<String> images,
                                         final Class<? extends BaseResponse> clazz,
                                         final NetWorkCallBack callback) {
        RequestParams params = new RequestParams();
        // 判断图片是否存在
        if (images != null && images.size() > 0) {
            // Files are sent as parts "file0", "file1", … in list order; the first missing file
            // aborts the whole upload before any request is made.
            for (int i = 0; i < images.size(); i++) {
                LogUtil.i(TAG, "the select pic path is ::" + images.get(i));
                File file = new File(images.get(i));
                if (file.isFile() && file.exists()) {
                    params.addBodyParameter("file" + i, file);
                } else {
                    LogUtil.i(TAG, "this file is not found ::" + images.get(i));
                    // Unlike the other upload methods, this failure passes a FileNotFoundException
                    // to the callback.
                    callback.onFailure(apiName,
                            new FileNotFoundException("找不到需要上传的图片"), NetWorkConstants.UPLOADFILE_NOTFOUND_ERROR,
                            "");
                    return;
                }
            }
        }

        String url = NetworkUtil.createRequestUrl(apiName);

        if (param != null && param.size() > 0) {
            StringBuilder sb = new StringBuilder();

            try {
                // Only the values are URL-encoded, not the keys, e.g. {"title": "a b"} appends
                // "&title=a+b".
                for (Map.Entry<String, String> me : param.entrySet()) {
                    sb.append("&");
                    sb.append(me.getKey() + "="
                            + URLEncoder.encode(me.getValue(), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            url += sb.toString();
        }
        LogUtil.i(TAG, url);
        HttpUtils http = new HttpUtils(TIMEOUT);
        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        callback.onStart(apiName);
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        callback.onLoading(apiName, total, current,
                                isUploading);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtil.i(TAG, "onSuccess->" + responseInfo.result);
                        Gson mJsonParser = new Gson();
                        // The caller chooses the response type through clazz, so the same upload
                        // path serves any BaseResponse subtype.
                        callback.onSuccess(apiName, mJsonParser.fromJson(responseInfo.result, clazz));
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtil.i(TAG, error.getMessage());
                        LogUtil.i(TAG, msg);
                        callback.onFailure(apiName, null, error.getExceptionCode(), msg);
                    }
                });
    }

    /**
     * 发布评论
     *
     * @param trend    评论
     * @param from     来源
     * @param callback 回调
     */
    public static void sendPhotoNotes(String trend, final int from,
                                      final NetWorkCallBack callback) {
        final String name = "/recommend/sendPhotoNotes.gg";
        RequestParams params = new RequestParams();
        // 判断图片是否存在
        if (Constants.mSelectedImage != null
                && Constants.mSelectedImage.size() > 0) {
            for (int i = 0; i < Constants.mSelectedImage.size(); i++) {
                LogUtil.i(TAG, "the select pic path is ::"
                        + Constants.mSelectedImage.get(i));
                File file = new File(Constants.mSelectedImage.get(i));
                if (file.isFile() && file.exists()) {
                    params.addBodyParameter("file" + i, file);
                } else {
                    LogUtil.i(TAG, "this file is not found ::"
                            + Constants.mSelectedImage.get(i));
                    // The failure callback here passes null rather than an exception.
                    callback.onFailure(name, null, NetWorkConstants.UPLOADFILE_NOTFOUND_ERROR, "");
                    return;
                }
            }
        }

        String url = NetworkUtil.createRequestUrl(name);
        url += "&from=" + from;
        try {
            // notesContent is always sent; an empty or null trend sends it with an empty value.
            if (!StringUtil.isEmpty(trend)) {
                url += "&notesContent=" + URLEncoder.encode(trend, "UTF-8");
            } else {
                url += "&notesContent=" + URLEncoder.encode("", "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        LogUtil.i(TAG, url);
        HttpUtils http = new HttpUtils(TIMEOUT);
        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        callback.onStart(name);
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        callback.onLoading(name, total, current,
                                isUploading);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtil.i(TAG, responseInfo.result);
                        Gson mJsonParser = new Gson();
                        // Parses the body into a SendNotesResponse and passes it on under the
                        // sendPhotoNotes path.
                        callback.onSuccess(name,
                                mJsonParser.fromJson(responseInfo.result, SendNotesResponse.class));
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtil.i(TAG, error.getMessage());
                        LogUtil.i(TAG, msg);
                        callback.onFailure(name, null, error.getExceptionCode(), msg);

                    }
                });
    }
}
