/*
 * Holds process-wide state: it records the main thread, measures the screen once at startup and
 * keeps the signed-in user's data for the rest of the app. onCreate runs first. It captures the
 * main thread id, Thread, Handler and Looper, fills the static screen, scale and version fields
 * through initUiParams, stores itself as the singleton that getInstance returns, and then
 * configures the analytics agent. Other code reads the static fields directly and reaches the user
 * objects and the BbsTheme list through getInstance, so these hold real values only after onCreate
 * has run. Activities register in a list so that exit can finish them together.
 */
package com.midenix.peanut.application;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.midenix.peanut.model.bean.BbsTheme;
import com.midenix.peanut.model.bean.User;
import com.midenix.peanut.model.bean.UserTerm;
import com.midenix.peanut.model.bean.UserView;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.ToolsUtil;
import com.yy.analytics.UmsAgent;

import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application
{
    private final static String TAG = MyApplication.class.getSimpleName();

    /**
     * Stays -1 until onCreate stores the real thread id; the other three main-thread fields stay
     * null until then.
     */
    private static int mMainThreadId = -1;

    private static Thread mMainThread;

    private static Handler mMainThreadHandler;

    private static Looper mMainLooper;
    public static int SCREEN_WIDTH = 0;
    public static int SCREEN_HEIGHT = 0;
    /**
     * The only field with a non-zero default; initUiParams leaves it at 25.
     */
    public static int STATUSBAR_HEIGHT = 25;
    public static float DENSITY;

    public static boolean isPad = false;

    public static boolean isChatPage = false;
    public static float SCALE_X;
    public static float SCALE_X_ALL;
    public static float SCALE_Y;

    public static int DENSITY_DPI;
    /**
     * Created eagerly, but setUser(User) can replace it with null, and getUser_2 then rebuilds it.
     */
    private User user = new User();
    private UserView mUserView; // 登录后的用户
    private UserTerm mUserTerm; // 用户的条件
    public static int versionCode;
    public static String versionName;

    public static int getMainThreadId() {
        return mMainThreadId;
    }

    public static Thread getMainThread() {
        return mMainThread;
    }

    public static Handler getMainHandler() {
        return mMainThreadHandler;
    }

    public static Looper getMainThreadLooper() {
        return mMainLooper;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mMainThreadId = android.os.Process.myTid();
        mMainThread = Thread.currentThread();
        // Created on the thread running onCreate, so work posted to this Handler runs on the main
        // thread.
        mMainThreadHandler = new Handler();
        mMainLooper = getMainLooper();
        initUiParams();
        // getInstance returns null until this call has run.
        setInstance(this);

        //配置库的一些参数
        UmsAgent.init(this,
                "http://analytics.example/(unknow)/log/clientBehavior.gg",
                "APP_KEY_PLACEHOLDER",
                ToolsUtil.getVersion(this),
                ToolsUtil.getFid(this),
                false);
    }

    /**
     * Normalises the screen to portrait, derives the tablet flag and scale factors against a
     * 480x800 reference, and reads the package version.
     */
    public void initUiParams(){

        DisplayMetrics dm = getApplicationContext().getResources()
                .getDisplayMetrics();
        SCREEN_WIDTH = dm.widthPixels;
        SCREEN_HEIGHT = dm.heightPixels;

        // Swaps the values so SCREEN_WIDTH is always the shorter side whatever the starting
        // orientation; e.g. 1920x1080 becomes 1080x1920.
        if (SCREEN_WIDTH > SCREEN_HEIGHT) {
            int temp = SCREEN_WIDTH;
            SCREEN_WIDTH = SCREEN_HEIGHT;
            SCREEN_HEIGHT = temp;
        }
        DENSITY = getApplicationContext().getResources()
                .getDisplayMetrics().density;
        DENSITY_DPI = getApplicationContext().getResources()
                .getDisplayMetrics().densityDpi;

        // The pixel diagonal divided by 160 * density gives an approximate diagonal in inches,
        // since one inch is 160 dp; e.g. 1080x1920 at density 3 gives 2202.9 / 480 ≈ 4.6, so isPad
        // is false.
        double distance = Math.sqrt(SCREEN_WIDTH * SCREEN_WIDTH + SCREEN_HEIGHT * SCREEN_HEIGHT);
        if (distance / (160 * DENSITY) > 6) {
            isPad = true;
        } else {
            isPad = false;
        }
        // On tablets the horizontal scale is pinned to 1.0, while SCALE_X_ALL keeps the real ratio
        // either way; for a 1080x1920 phone SCALE_X and SCALE_X_ALL are 2.25 and SCALE_Y is 2.4.
        if (isPad) {
            SCALE_X = 1.0f;
        } else {
            SCALE_X = SCREEN_WIDTH / 480f; // 宽度缩放比
        }
        SCALE_X_ALL = (SCREEN_WIDTH) / 480f; // 缩放比
        SCALE_Y = (SCREEN_HEIGHT) / 800f;

        // If the package lookup fails, the version fields keep their previous values (0 and null
        // on first run) and startup continues.
        try{
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionCode = pi.versionCode;
            versionName = pi.versionName;
        }catch(PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }

        LogUtil.i(TAG, "DENSITY=" + DENSITY + ",DENSITY_DPID=" + DENSITY_DPI);
        LogUtil.i(TAG, "w=" + SCREEN_WIDTH + ",h=" + SCREEN_HEIGHT);
    }

    /**
     * Never returns null; it recreates an empty User if setUser(User) stored null.
     */
    public User getUser_2() {
       if(user == null){
           user = new User();
       }
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    private LinkedList<Activity> mList = new LinkedList<Activity>();

    private static MyApplication instance;
    private double latitude;
    private double longitude;
    private static List<BbsTheme> mBbsThemes;

    /**
     * synchronized guards only this read; setInstance is unsynchronized and is called from
     * onCreate.
     */
    public static synchronized MyApplication getInstance() {
        return MyApplication.instance;
    }
    public void setInstance(MyApplication app) {
        MyApplication.instance = app;
    }

    public List<BbsTheme> getBbsThemes() {

        return mBbsThemes;
    }

    public void setBbsThemes(List<BbsTheme> bbsThemes) {

        mBbsThemes = bbsThemes;
    }
    /**
     * When nothing is stored, this returns a fresh empty UserView without keeping it, so changes
     * made to that object are not retained.
     */
    public UserView getUserView() {
        return mUserView == null ? new UserView() : mUserView;
    }

    /**
     * userView must be non-null, because its icon and mobile number are copied into the cached
     * User right away.
     */
    public void setUserView(UserView userView) {
        mUserView = userView;
        getUser_2().setPortrait_path(mUserView.getUserIcon());
        getUser_2().setMobileNo(userView.getMobileNo());
    }

    // 添加Activity到容器中

    public void addActivity(Activity activity){
        mList.add(activity);
    }

    public void removeActivity(Activity activity){
        mList.remove(activity);
    }

    /**
     * Finishes every registered Activity that is not already finishing but leaves them in mList;
     * an exception stops the loop and is only printed.
     */
    public void exit() {
        try {
            for (Activity activity : mList) {
                if (null != activity && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public double getLatitude() {
        return 0.0;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return 0.0;
    }

    public void setLongitude(double longitude) {

        this.longitude = longitude;
    }
    public UserTerm getmUserTerm() {
        if(mUserTerm == null){
            mUserTerm = new UserTerm();
        }
        return mUserTerm;
    }

    public void setmUserTerm(UserTerm mUserTerm) {
        this.mUserTerm = mUserTerm;
    }

    /**
     * Unlike setUser(User), this overload keeps the existing User and copies only the icon path
     * and its status; a null userView is ignored.
     */
    public void setUser(UserView userView) {
        if (userView != null) {
            if (user == null) {
                user = new User();
            }
            user.setPortrait_path(userView.getUserIcon());
            user.setPortrait_path_state(userView.getIconStatus());
        }
    }

    private boolean inMainStack = false;

    public boolean isInMainStack() {
        return inMainStack;
    }

    public void setInMainStack(boolean inMainStack) {
        this.inMainStack = inMainStack;
    }
    private int pairNotiNum=0;

    public int getPairNotiNum() {
        return pairNotiNum;
    }

    public void setPairNotiNum(int pairNotiNum) {
        this.pairNotiNum = pairNotiNum;
    }
}
