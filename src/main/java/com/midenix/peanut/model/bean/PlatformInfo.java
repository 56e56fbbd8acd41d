package com.midenix.peanut.model.bean;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.util.ToolsUtil;

/**
 * What the app tells the server about the phone and the build. Every request body carries it as
 * "platformInfo" (Gson keys are the field names). The device id is Android's ANDROID_ID, or null
 * when the phone gives none.
 */
public class PlatformInfo {

    private String platform;
    private String version;
    private String fid;
    private String deviceId;
    private String mobileType;
    private String osVersion;

    /**
     * Collects the current values: app version, channel (fid meta-data), device id, phone model
     * and Android release.
     */
    public static PlatformInfo initPlatformInfo(Context context) {
        PlatformInfo info = new PlatformInfo();
        info.platform = "android";
        info.version = ToolsUtil.getVersion(context);
        info.fid = ToolsUtil.getFid(context);
        info.deviceId = readDeviceId(context);
        info.mobileType = Build.MODEL;
        info.osVersion = Build.VERSION.RELEASE;
        return info;
    }

    /**
     * The device id read through the application context.
     */
    public static String getDeviceId() {
        return readDeviceId(MyApplication.getInstance());
    }

    private static String readDeviceId(Context context) {
        if (context == null) {
            return null;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return "PlatformInfo [platform=" + platform + ", version=" + version + ", fid=" + fid
                + ", deviceId=" + deviceId + ", mobileType=" + mobileType + ", osVersion="
                + osVersion + "]";
    }
}
