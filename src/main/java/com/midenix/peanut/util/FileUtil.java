package com.midenix.peanut.util;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Where the app keeps its files (cropped images, downloaded voice clips, third-party portraits)
 * and reading of bundled assets.
 */
public class FileUtil {

    private static final String TAG = FileUtil.class.getSimpleName();

    /**
     * A folder named name in the app's cache: on external storage when it is mounted, otherwise
     * in internal storage. The folder is created if needed.
     */
    public static File getDiskCacheDir(Context context, String name) {
        File cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        File dir = new File(cacheDir, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Folder for downloaded voice clips, as a path ending in "/". */
    public static String getVoiceDir() {
        return getDiskCacheDir(UIUtils.getContext(), "voice").getPath() + File.separator;
    }

    /** Folder for downloaded portraits, as a path ending in "/". */
    public static String getIconDir() {
        return getDiskCacheDir(UIUtils.getContext(), "icon").getPath() + File.separator;
    }

    /**
     * The text of an asset file, or "" if it cannot be read.
     *
     * @param keepLineBreaks true joins the lines with "\n", false joins them directly
     */
    public static String getFromAssets(Context context, String fileName, boolean keepLineBreaks) {
        StringBuilder result = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line);
                if (keepLineBreaks) {
                    result.append('\n');
                }
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "cannot read asset " + fileName, e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return result.toString();
    }
}
