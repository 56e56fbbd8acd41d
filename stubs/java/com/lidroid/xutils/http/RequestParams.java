/*
 * Stand-in for xUtils 2: com.lidroid.xutils.http.RequestParams, the parts of a multipart body.
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Body parameters of a request, sent as multipart/form-data parts in the order they were added.
 */
public class RequestParams {

    private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

    /** Adds a file part under the given form field name. */
    public void addBodyParameter(String name, File file) {
        fileParams.put(name, file);
    }

    /** The file parts, by field name. */
    public Map<String, File> getFileParams() {
        return fileParams;
    }
}
