/*
 * Stand-in for the app's share/sign-in module (com.share.library): UmengOauthUtils, Weibo (Sina)
 * login through the Umeng social SDK. Plain stand-in: the login can't be done here.
 */
package com.share.library;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Weibo login and the social service whose SSO handlers finish a login from an activity result.
 * There is no Weibo here: every login reports a failed status and no SSO handler is registered.
 */
public class UmengOauthUtils {

    /** Status reported when the login can't be done (success would be 200). */
    public static final int STATUS_UNAVAILABLE = -1;

    private static final Service SERVICE = new Service();

    /** Outcome of a Weibo login, called on the main thread; status 200 means success. */
    public interface SinaCallback {
        void onComplete(int status, ThirdUserInfo info);
    }

    /** The social service. */
    public static class Service {

        private final Config config = new Config();

        public Config getConfig() {
            return config;
        }
    }

    /** Configuration of the social service. */
    public static class Config {

        /** The SSO handler waiting for this request code; none ever is, so null. */
        public UMSsoHandler getSsoHandler(int requestCode) {
            return null;
        }
    }

    /** Would register the sign-in platforms; nothing to register here. */
    public static void configPlatforms(Activity activity) {
    }

    /** Would register Weibo's SSO handler; nothing to register here. */
    public static void setSinaSSO(Activity activity) {
    }

    /** Reports through the main looper that the Weibo login can't be done. */
    public static void sinaOauth(Activity activity, final SinaCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(STATUS_UNAVAILABLE, null);
            }
        });
    }

    public static Service getService() {
        return SERVICE;
    }
}
