/*
 * Works out the device's network state through Android's ConnectivityManager and builds
 * authenticated request URLs for the app server. The connectivity queries share one static
 * ConnectivityManager, which the constructor sets and getNetworkType fills in lazily if it is
 * still empty, so the instance methods depend on a NetworkUtil having been constructed first.
 * createRequestUrl puts the user id (or a device id) into the path, then runs addToken and then
 * addOuth in that order to append the query string. hasAnyNetWork is the static shortcut that
 * other code calls to decide whether the device is online.
 */
package com.midenix.peanut.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.dao.PeanutContract;
import com.midenix.peanut.model.bean.PlatformInfo;
import com.midenix.peanut.util.AuthUtils;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PreferenceUtil;
import com.midenix.peanut.util.SecurityUtil;
import com.midenix.peanut.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.UUID;

public class NetworkUtil {


    /**
     * Ids that getNetworkTypeId returns; the type name is matched case-insensitively, and any name
     * not listed here becomes NETWORK_TYPE_UNKNOWN.
     */
    public static final int NETWORK_TYPE_UNKNOWN = 0;
    public static final int NETWORK_TYPE_WIFI = 2;
    public static final int NETWORK_TYPE_CMWAP = 3;
    public static final int NETWORK_TYPE_CMNET = 4;
    public static final int NETWORK_TYPE_CTNET = 5;
    public static final int NETWORK_TYPE_CTWAP = 6;
    public static final int NETWORK_TYPE_3GWAP = 7;
    public static final int NETWORK_TYPE_3GNET = 8;
    public static final int NETWORK_TYPE_UNIWAP = 9;
    public static final int NETWORK_TYPE_UNINET = 10;

    private Context context;
    /**
     * Static and shared by every instance and by the static helpers; each constructor call
     * overwrites it with the manager from the newest context.
     */
    private static ConnectivityManager mConnectivityManager;

    /**
     * Result of getNetworkConnectType; that method returns null rather than a value when neither
     * link is connected or connecting.
     */
    public enum NetworkConnectType {
        MOBILE, WIFI
    }

    ;


    private static final String TAG = NetworkUtil.class.getSimpleName();


    /**
     * Must run before isAvailable, isWifiConnected or isMobileConnected, because they call the
     * shared manager without a null check.
     */
    public NetworkUtil(Context context) {
        this.context = context;
        mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Maps the string from getNetworkType onto the constants, e.g. "wifi" gives 2 and "CMWAP"
     * gives 3, while an empty string (no active network, or mobile without extra info) gives 0.
     */
    public static int getNetworkTypeId(Context context) {
        String netType = getNetworkType(context);
        return "wifi".equalsIgnoreCase(netType) ? NETWORK_TYPE_WIFI : "cmwap".equalsIgnoreCase(netType) ? NETWORK_TYPE_CMWAP : "cmnet".equalsIgnoreCase(netType) ? NETWORK_TYPE_CMNET : "ctnet".equalsIgnoreCase(netType) ? NETWORK_TYPE_CTNET : "ctwap".equalsIgnoreCase(netType) ? NETWORK_TYPE_CTWAP : "3gwap".equalsIgnoreCase(netType) ? NETWORK_TYPE_3GWAP : "3gnet".equalsIgnoreCase(netType) ? NETWORK_TYPE_3GNET : "uniwap".equalsIgnoreCase(netType) ? NETWORK_TYPE_UNIWAP : "uninet".equalsIgnoreCase(netType) ? NETWORK_TYPE_UNINET : NETWORK_TYPE_UNKNOWN;
    }


    /**
     * Returns "wifi" for Wi-Fi, the mobile NetworkInfo extra info (the APN name) when it is
     * non-empty, and "" in every other case, including when there is no active network.
     */
    public static String getNetworkType(Context context) {

        String netTypeMode = "";
        if (mConnectivityManager == null) {
            mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo == null) {
            return "";
        }
        int netType = mNetworkInfo.getType();
        if (netType == ConnectivityManager.TYPE_WIFI) {
            netTypeMode = "wifi";
        } else if (netType == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = mNetworkInfo.getExtraInfo();
            if (!StringUtil.isEmpty(extraInfo)) {
                return extraInfo;
            }
        }
        return netTypeMode;
    }

    /**
     * True if any network the manager knows about is CONNECTED, not only the active one, so it can
     * be true while the active network is down.
     */
    public boolean isAvailable() {
        NetworkInfo[] info = mConnectivityManager.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0, length = info.length; i < length; i++) {
                NetworkInfo netWorkInfo = info[i];
                if (netWorkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Starts at true, so it reports connected when the shared manager was never set; otherwise it
     * is true only if an active network exists and is connected.
     */
    public boolean isNetworkConnected() {
        boolean ret = true;

        if (mConnectivityManager != null) {
            NetworkInfo networkinfo = mConnectivityManager.getActiveNetworkInfo();
            if (networkinfo != null) {
                ret = networkinfo.isConnected();
            } else {
                ret = false;
            }
        }

        return ret;
    }

    /**
     * Any exception from the lookup is caught and logged, and the method then returns the initial
     * true.
     */
    public boolean isWifiConnected() {
        boolean isWifiConnected = true;
        try {
            NetworkInfo mWifi = mConnectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWifi != null) {
                isWifiConnected = mWifi.isConnected();
            } else {
                isWifiConnected = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isWifiConnected;
    }

    public boolean isMobileConnected() {
        NetworkInfo mMobile = mConnectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mMobile != null) {
            return mMobile.isConnected();
        } else {
            return false;
        }
    }

    /**
     * Walks the interfaces in enumeration order and returns the first IPv4 address that is not
     * loopback; returns "" when there is none or when the enumeration throws.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress().toString();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Uses its own ConnectivityManager from the given context instead of the shared field, so it
     * works without a constructed instance.
     */
    public static NetworkConnectType getNetworkConnectType(Context context) {
        NetworkConnectType networkConnectType = null;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo mobileInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // Mobile is checked first, so if both links are connected or connecting the result is
            // MOBILE.
            if (null != mobileInfo
                    && (mobileInfo.getState() == NetworkInfo.State.CONNECTED || mobileInfo
                    .getState() == NetworkInfo.State.CONNECTING)) {
                networkConnectType = NetworkConnectType.MOBILE;
            } else if (null != wifiInfo
                    && (wifiInfo.getState() == NetworkInfo.State.CONNECTED || wifiInfo
                    .getState() == NetworkInfo.State.CONNECTING)) {
                networkConnectType = NetworkConnectType.WIFI;
            }
        }
        return networkConnectType;
    }


    /**
     * 网络请求拼装
     *
     * @param url
     * @return
     */
    public static String createRequestUrl(String url) {
        // The URL is built as host + "/(" + id + ")" + url + query; for example "/user/info.gg"
        // with token t and auth a gives host/(id)/user/info.gg?token=t&oh=a.
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("http://app-server.example");

        String userId = PeanutContract.UserEntry.getUserId(MyApplication.getInstance().getContentResolver(),
                MyApplication.getInstance().getUser_2());
        urlBuilder.append("/(");
        // No stored user id: a non-empty device id is URL-encoded and prefixed with "!", and if
        // there is none a random UUID is used, so the path segment is never empty.
        if (StringUtil.isEmpty(userId)) {
            try {
                String DeviceId = PlatformInfo.getDeviceId();
                if (!StringUtil.isEmpty(DeviceId)) {
                    userId = "!" + URLEncoder.encode(PlatformInfo.getDeviceId(), "UTF-8");
                } else {
                    userId = UUID.randomUUID().toString();
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            // A stored id has to be numeric; it is parsed as a long and masked before it goes into
            // the path.
            userId = SecurityUtil.mask(Long.parseLong(userId));
        }
        urlBuilder.append(userId);
        urlBuilder.append(")");
        urlBuilder.append(url);

        // The token step has to run first, because it always begins the query with "?", and
        // addOuth then chooses "&" or "?" depending on whether a "?" is already there.
        urlBuilder = addOuth(addToken(urlBuilder, url));
        LogUtil.i(TAG, "url" + urlBuilder.toString());
        return urlBuilder.toString();
    }


    private static StringBuilder addToken(StringBuilder urlBuilder, String url) {
        // The login endpoint gets no token, since the user has none yet.
        if (!"/user/login.gg".equals(url)) {
            // Looks the token up in order: the in-memory user, then the content provider, then
            // preferences. Each fallback is used only if the previous lookup returned null; an
            // empty string stops the search.
            String token = MyApplication.getInstance().getUser_2().getToken();
            if (token == null) {
                token = PeanutContract.UserEntry.getUserToken(MyApplication.getInstance().getContentResolver(),
                        MyApplication.getInstance().getUser_2());
            }
            if (token == null) {
                token = PreferenceUtil.getInstance().getUserToken();
            }
            LogUtil.i(TAG, "token >>" + (StringUtil.isEmpty(token) ? "empty" : "***"));

            if (!StringUtil.isEmpty(token)) {
                // Skips the append if "token=" already appears anywhere in the URL, so the URL
                // never carries the parameter twice.
                if (urlBuilder.indexOf("token=") == -1) {
                    urlBuilder.append("?token=");
                    urlBuilder.append(token);
                }
            }
        }
        return urlBuilder;
    }


    private static StringBuilder addOuth(StringBuilder urlBuilder) {
        String auth = AuthUtils.getAuth();
        LogUtil.i(TAG, "auth >>" + (StringUtil.isEmpty(auth) ? "empty" : "***"));
        if (!StringUtil.isEmpty(auth)) {
            // For login URLs with no token this starts the query with "?"; otherwise it joins with
            // "&". Without an auth value nothing is added.
            if (urlBuilder.toString().indexOf("?") == -1) {
                urlBuilder.append("?");
            } else {
                urlBuilder.append("&");
            }
            urlBuilder.append("oh=");
            urlBuilder.append(auth);
        }
        return urlBuilder;
    }

    /**
     * @return 是否有网络
     */
    public static boolean hasAnyNetWork() {
        // Each call constructs a NetworkUtil, which also refreshes the shared static manager with
        // the application context.
        NetworkUtil networkUtil = new NetworkUtil(MyApplication.getInstance());

        LogUtil.i(TAG,
                "网络连接是否可用" + "isNetworkConnected = "
                        + networkUtil.isNetworkConnected()
                        + ", isAvailable " + networkUtil.isAvailable()
                        + ", isAvailable(mContext) " + ", SDK_INT "
                        + Build.VERSION.SDK_INT);

        boolean isNetWorkOK;
        // Reports no network only when the active network is not connected and the API level is
        // above GINGERBREAD_MR1 (10); on level 10 or lower it always returns true.
        if (!networkUtil.isNetworkConnected()
                && Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            isNetWorkOK = false;
        } else {
            LogUtil.i(TAG, "network is ok");
            isNetWorkOK = true;
        }
        return isNetWorkOK;
    }


}
