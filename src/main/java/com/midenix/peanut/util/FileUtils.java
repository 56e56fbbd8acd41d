package com.midenix.peanut.util;

/**
 * Second name for FileUtil's folders, used by the login screen; it only delegates.
 */
public class FileUtils {

    /** Folder for downloaded portraits, as a path ending in "/". */
    public static String getIconDir() {
        return FileUtil.getIconDir();
    }
}
