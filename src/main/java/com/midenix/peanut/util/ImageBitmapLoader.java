/*
 * Downloads a URL to a local file on a pool thread. loadFromNetInBackground queues download, which
 * streams the HTTP body into a sibling ".tmp" file and renames it onto localPath only once the
 * whole body has been written and closed. A non-200 answer, an I/O error or a failed rename is
 * only logged, and the temp file is then deleted, so localPath never holds a half-written
 * download.
 */
package com.midenix.peanut.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image to a local file off the main thread.
 */
public class ImageBitmapLoader {

    private static final String TAG = ImageBitmapLoader.class.getSimpleName();

    /**
     * Starts downloading url into localPath on a background thread and returns at once; a
     * failed download leaves no file.
     */
    public static void loadFromNetInBackground(final String url, final String localPath) {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                download(url, localPath);
            }
        });
    }

    private static void download(String url, String localPath) {
        File target = new File(localPath);
        File tmp = new File(localPath + ".tmp");
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            // Only 200 counts; any other status returns before tmp is created, and the finally
            // block still disconnects.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtil.e(TAG, "download failed, http " + conn.getResponseCode() + " for " + url);
                return;
            }
            in = conn.getInputStream();
            out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Closed before the rename so every byte is in tmp; setting out to null stops the
            // finally block from closing it again.
            out.close();
            out = null;
            if (!tmp.renameTo(target)) {
                LogUtil.e(TAG, "cannot move download to " + localPath);
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "download failed for " + url, e);
        } finally {
            close(in);
            close(out);
            // This also runs after success, but a successful rename leaves no tmp behind, so only
            // leftovers from failures are removed.
            if (tmp.exists()) {
                tmp.delete();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
