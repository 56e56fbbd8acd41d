/*
 * Stand-in for Volley: com.android.volley.RequestQueue. A small working queue: each request is
 * sent with HttpURLConnection on a background thread pool and its result is delivered on the main
 * looper.
 */
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends requests on worker threads and delivers their results on the main thread. Every status
 * code reaches the request's parseNetworkResponse; a request that gets no reply (after the
 * retries of its DefaultRetryPolicy) gets error code 1001.
 */
public class RequestQueue {

    /** Picks requests to cancel. */
    public interface RequestFilter {
        boolean apply(Request<?> request);
    }

    /** Error code for a request that got no reply: the network is down or timed out. */
    private static final int NETWORK_ERROR = 1001;
    /** Error code for a reply that could not be handled. */
    private static final int PARSE_ERROR = 1000;
    private static final String NETWORK_ERROR_MSG = "网络连接失败，请检查网络是否可用";

    private final Set<Request<?>> mCurrentRequests = new HashSet<Request<?>>();
    private final ExecutorService mExecutor;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Unlike Volley, whose RequestQueue is built from a Cache and a Network and sends nothing
     * until start() is called, this one takes only a pool size, runs each added request at once on
     * its executor and never caches a response.
     */
    public RequestQueue(int threadPoolSize) {
        mExecutor = Executors.newFixedThreadPool(threadPoolSize, new ThreadFactory() {
            private int count;

            @Override
            public synchronized Thread newThread(Runnable r) {
                Thread t = new Thread(r, "Volley-" + (++count));
                t.setDaemon(true);
                return t;
            }
        });
    }

    /** Queues a request; it is sent on a worker thread. */
    public <T> Request<T> add(final Request<T> request) {
        synchronized (mCurrentRequests) {
            mCurrentRequests.add(request);
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                process(request);
            }
        });
        return request;
    }

    /** Cancels every queued or running request whose tag equals the given one. */
    public void cancelAll(final Object tag) {
        if (tag == null) {
            throw new IllegalArgumentException("Cannot cancelAll with a null tag");
        }
        cancelAll(new RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return tag.equals(request.getTag());
            }
        });
    }

    /** Cancels every queued or running request the filter picks. */
    public void cancelAll(RequestFilter filter) {
        synchronized (mCurrentRequests) {
            for (Request<?> request : mCurrentRequests) {
                if (filter.apply(request)) {
                    request.cancel();
                }
            }
        }
    }

    private <T> void process(final Request<T> request) {
        if (request.isCanceled()) {
            finish(request);
            return;
        }
        Response<T> response;
        try {
            NetworkResponse networkResponse = perform(request);
            // Volley's BasicNetwork turns a status outside 200–299 into an error before parsing;
            // here any status, such as 404, is passed to parseNetworkResponse.
            response = request.parseNetworkResponse(networkResponse);
        } catch (VolleyError e) {
            response = Response.error(e);
        } catch (RuntimeException e) {
            // A runtime failure while sending or parsing gets code 1000 here; Volley wraps it in a
            // VolleyError, which has no error code.
            response = Response.error(new VolleyError(PARSE_ERROR, String.valueOf(e), e));
        }
        final Response<T> result = response;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                finish(request);
                if (request.isCanceled()) {
                    return;
                }
                if (result.isSuccess()) {
                    request.deliverResponse(result.result);
                } else {
                    request.deliverError(result.error);
                }
            }
        });
    }

    private void finish(Request<?> request) {
        synchronized (mCurrentRequests) {
            mCurrentRequests.remove(request);
        }
    }

    /** Sends the request, retrying after timeouts as its retry policy allows. */
    private NetworkResponse perform(Request<?> request) throws VolleyError {
        DefaultRetryPolicy policy = request.getRetryPolicy();
        while (true) {
            try {
                return send(request, policy.getCurrentTimeout());
            } catch (SocketTimeoutException e) {
                policy.retry(new VolleyError(NETWORK_ERROR, NETWORK_ERROR_MSG, e));
            } catch (IOException e) {
                throw new VolleyError(NETWORK_ERROR, NETWORK_ERROR_MSG, e);
            }
        }
    }

    private NetworkResponse send(Request<?> request, int timeoutMs) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            if (request.getMethod() == Request.Method.POST) {
                connection.setRequestMethod("POST");
                byte[] body = request.getBody();
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", request.getBodyContentType());
                    connection.setFixedLengthStreamingMode(body.length);
                    OutputStream out = connection.getOutputStream();
                    out.write(body);
                    out.close();
                }
            } else {
                connection.setRequestMethod("GET");
            }
            int statusCode = connection.getResponseCode();
            if (statusCode == -1) {
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }
            Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            InputStream in;
            try {
                in = connection.getInputStream();
            } catch (IOException e) {
                in = connection.getErrorStream();
            }
            byte[] data = in == null ? new byte[0] : readAll(in);
            return new NetworkResponse(statusCode, data, headers);
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
