/*
 * Stand-in for xUtils 2: com.lidroid.xutils.HttpUtils. A small working replacement: multipart
 * uploads and file downloads over HttpURLConnection on worker threads, with callbacks on the main
 * looper.
 */
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Uploads files as multipart/form-data and downloads files. Each call runs on a worker thread
 * and reports through its RequestCallBack on the main thread.
 */
public class HttpUtils {

    private static final int DEFAULT_TIMEOUT = 15000;
    private static final int BUFFER_SIZE = 8192;
    private static final String LINE_END = "\r\n";

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        private int count;

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpUtils-" + (++count));
            t.setDaemon(true);
            return t;
        }
    });

    private final int timeout;

    public HttpUtils() {
        this(DEFAULT_TIMEOUT);
    }

    /** @param connTimeout connect and read timeout in ms */
    public HttpUtils(int connTimeout) {
        this.timeout = connTimeout;
    }

    /**
     * Sends the params as a multipart/form-data body; the reply text is the result. A status of
     * 300 or more is a failure with that status as its code.
     */
    public HttpHandler<String> send(final HttpRequest.HttpMethod method, final String url,
                                    final RequestParams params, RequestCallBack<String> callBack) {
        final HttpHandler<String> handler = new HttpHandler<String>(callBack);
        handler.start();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                upload(handler, method, url, params);
            }
        });
        return handler;
    }

    /**
     * Downloads url into the file target.
     *
     * @param autoResume when the target already has bytes, only the rest is asked for (a Range
     *                   request) and appended
     * @param autoRename when the reply names a file (Content-Disposition), the download is renamed
     *                   to that name in the target's folder
     */
    public HttpHandler<File> download(final String url, final String target, final boolean autoResume,
                                      final boolean autoRename, RequestCallBack<File> callBack) {
        final HttpHandler<File> handler = new HttpHandler<File>(callBack);
        handler.start();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                download(handler, url, target, autoResume, autoRename);
            }
        });
        return handler;
    }

    private void upload(HttpHandler<String> handler, HttpRequest.HttpMethod method, String url,
                        RequestParams params) {
        if (handler.isCancelled()) {
            return;
        }
        HttpURLConnection connection = null;
        try {
            String boundary = "----HttpUtilsBoundary" + System.nanoTime();
            List<byte[]> partHeads = new ArrayList<byte[]>();
            List<File> files = new ArrayList<File>();
            long total = 0;
            // Only the file params become parts of the body; xUtils' HttpUtils also sends a
            // RequestParams' headers, query string and text fields, which are dropped here.
            for (Map.Entry<String, File> param : params.getFileParams().entrySet()) {
                File file = param.getValue();
                String contentType = URLConnection.guessContentTypeFromName(file.getName());
                String head = "--" + boundary + LINE_END
                        + "Content-Disposition: form-data; name=\"" + param.getKey()
                        + "\"; filename=\"" + file.getName() + "\"" + LINE_END
                        + "Content-Type: " + (contentType != null ? contentType : "application/octet-stream") + LINE_END
                        + "Content-Transfer-Encoding: binary" + LINE_END
                        + LINE_END;
                byte[] headBytes = head.getBytes("UTF-8");
                partHeads.add(headBytes);
                files.add(file);
                total += headBytes.length + file.length() + LINE_END.length();
            }
            byte[] tail = ("--" + boundary + "--" + LINE_END).getBytes("UTF-8");
            total += tail.length;

            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod(method.name());
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            connection.setFixedLengthStreamingMode(total);

            OutputStream out = connection.getOutputStream();
            long current = 0;
            byte[] buffer = new byte[BUFFER_SIZE];
            for (int i = 0; i < files.size(); i++) {
                out.write(partHeads.get(i));
                current += partHeads.get(i).length;
                InputStream in = new FileInputStream(files.get(i));
                try {
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        if (handler.isCancelled()) {
                            return;
                        }
                        out.write(buffer, 0, count);
                        current += count;
                        handler.loading(total, current, true);
                    }
                } finally {
                    in.close();
                }
                out.write(LINE_END.getBytes("UTF-8"));
                current += LINE_END.length();
            }
            out.write(tail);
            out.close();
            handler.loading(total, total, true);

            int status = connection.getResponseCode();
            if (status >= 300) {
                String reason = connection.getResponseMessage();
                handler.failure(new HttpException(status, reason), reason);
                return;
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            InputStream in = connection.getInputStream();
            try {
                int count;
                while ((count = in.read(buffer)) != -1) {
                    reply.write(buffer, 0, count);
                }
            } finally {
                in.close();
            }
            handler.success(new ResponseInfo<String>(status, new String(reply.toByteArray(), "UTF-8")));
        } catch (IOException e) {
            handler.failure(new HttpException(e), e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void download(HttpHandler<File> handler, String url, String target, boolean autoResume,
                          boolean autoRename) {
        if (handler.isCancelled()) {
            return;
        }
        HttpURLConnection connection = null;
        try {
            File file = new File(target);
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            long existing = autoResume && file.isFile() ? file.length() : 0;

            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            if (existing > 0) {
                connection.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int status = connection.getResponseCode();
            if (status >= 300) {
                String reason = connection.getResponseMessage();
                handler.failure(new HttpException(status, reason), reason);
                return;
            }
            boolean append = status == HttpURLConnection.HTTP_PARTIAL;
            long current = append ? existing : 0;
            long length = connection.getContentLengthLong();
            long total = length < 0 ? -1 : current + length;

            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    if (handler.isCancelled()) {
                        return;
                    }
                    out.write(buffer, 0, count);
                    current += count;
                    handler.loading(total, current, false);
                }
            } finally {
                out.close();
                in.close();
            }

            if (autoRename) {
                String name = fileNameOf(connection.getHeaderField("Content-Disposition"));
                if (name != null) {
                    File renamed = new File(file.getAbsoluteFile().getParentFile(), name);
                    if (file.renameTo(renamed)) {
                        file = renamed;
                    }
                }
            }
            handler.success(new ResponseInfo<File>(status, file));
        } catch (IOException e) {
            handler.failure(new HttpException(e), e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The filename a Content-Disposition header names, or null. */
    private static String fileNameOf(String disposition) {
        if (disposition == null) {
            return null;
        }
        int start = disposition.indexOf("filename=");
        if (start < 0) {
            return null;
        }
        String name = disposition.substring(start + "filename=".length()).trim();
        int end = name.indexOf(';');
        if (end >= 0) {
            name = name.substring(0, end).trim();
        }
        if (name.startsWith("\"") && name.endsWith("\"") && name.length() >= 2) {
            name = name.substring(1, name.length() - 1);
        }
        name = new File(name).getName();
        return name.length() > 0 ? name : null;
    }
}
