/*
 * Collects static helpers an Android app calls from many screens: reading manifest meta-data,
 * screen size, regex checks on input, toasts, formatted times and distances, and starting
 * activities with the extras they carry. Launches that go through the application context add
 * FLAG_ACTIVITY_NEW_TASK. An instance also holds a lazily loaded province and city table: initDiqu
 * parses an asset once into provinceJsons, getProvinces and getCitys turn its entries into
 * IdNamePair objects through parseIdNamePairs, and getCitys finds a province's nested list with
 * parseDiquList.
 */
package com.midenix.peanut.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.IdNamePair;
import com.midenix.peanut.model.bean.ImageView;
import com.midenix.peanut.model.bean.MessageInboxView;
import com.midenix.peanut.view.activityimpl.BrowsePictureActivity;
import com.midenix.peanut.view.activityimpl.ChatActivity;
import com.midenix.peanut.view.activityimpl.HerSpaceActivity;
import com.midenix.peanut.view.activityimpl.PayInterceptH5Activity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToolsUtil {

    private static final String TAG = StringUtil.class.getName();

    /**
     * Returns a fixed string; context is not read.
     */
    public static String getVersion(Context context) {
        String versionName = "";
        try {
          versionName = "2.6.2";
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
        return versionName;
    }

    /**
     * Reads the manifest meta-data entry fid; any failure, including an app with no meta-data
     * bundle, is logged and yields an empty string.
     */
    public static String getFid(Context context) {
        String fid = "";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            fid = StringUtil.defaultString(applicationInfo.metaData.get("fid"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
        return fid;
    }

    /**
     * Returns a fixed authority string.
     */
    public static String getCPAuthorities() {
        String AUTHORITIES = "";
        try {
            AUTHORITIES = "com.qinmi";
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
        return AUTHORITIES;
    }

    /**
     * Width in pixels of the default display as getMetrics reports it; getScreenHeigh reads the
     * height the same way.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeigh(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Works like getFid for any meta-data key, with the same empty-string result on failure.
     */
    public static String getMeta(String meta, Context context) {
        String metaValue = "";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaValue = StringUtil.defaultString(applicationInfo.metaData.get(meta));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
        return metaValue;
    }

    public static boolean checkMobile(String mobile) {
        // Pattern.matches needs the whole string to match: an optional + with digits, then 1, one
        // of 3, 4, 5 or 8, and nine more digits.
        String regex = "(\\+\\d+)?1[3458]\\d{9}$";
        return Pattern.matches(regex, mobile);
    }

    public static boolean checkCode(String code) {
        // Accepts exactly four digits; matches already anchors both ends, so the ^ changes
        // nothing.
        String regex = "^[0-9]{4}";
        return Pattern.matches(regex, code);
    }

    public static boolean checkPwd(String pwd) {
        // 6 to 12 ASCII letters or digits and nothing else.
        String regex = "[0-9a-zA-Z]{6,12}";
        return Pattern.matches(regex, pwd);
    }

    public static void showToast(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * Lint's locale warning is suppressed; output uses the default locale and time zone.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getCurrent() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date());
    }

    /**
     * Province table parsed from the area.txt asset; it stays null until a parse succeeds, so a
     * failed parse is tried again on the next call.
     */
    private JSONArray provinceJsons;
    private void initDiqu(Context context) {
        if(provinceJsons==null){
            String data = FileUtil.getFromAssets(context,"area.txt",false);
            try {
                provinceJsons = new JSONArray(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cached result of getProvinces; once set, even to an empty list after a parse error, it is
     * returned without parsing again.
     */
    private ArrayList<IdNamePair> provinces;
    /**
     * Each province becomes an IdNamePair holding its id, name and position in the asset.
     */
    public ArrayList<IdNamePair>getProvinces(Context context){
        if(provinces==null){
            initDiqu(context);
            provinces = new ArrayList<>();
            try {
                if(provinceJsons!=null){
                    provinces = parseIdNamePairs(provinceJsons, IdNamePair.class);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return provinces;
    }

    /**
     * clazz must be IdNamePair or a subclass with a public no-argument constructor, because each
     * new instance is cast to IdNamePair. One entry without id or name throws and drops the whole
     * list; callers then return an empty list.
     */
    private<T> ArrayList<T> parseIdNamePairs(JSONArray jsonObjs, Class<T> clazz) throws JSONException, InstantiationException, IllegalAccessException {
        int size = jsonObjs.length();
        ArrayList<T> models = new ArrayList<T>();
        for (int i = 0; i < size; i++) {
            JSONObject jsonObj = jsonObjs.optJSONObject(i);
            IdNamePair model = (IdNamePair) clazz.newInstance();
            parseIdNamePair(model, jsonObj, i);
            models.add((T)model);
        }
        return models;
    }

    private void parseIdNamePair(IdNamePair model, JSONObject jsonObj,int i) throws JSONException {
        model.setId(jsonObj.getString("id"));
        model.setName(jsonObj.getString("name"));
        // The index records the entry's position in the JSON array.
        model.setIndex(i);
    }



    /**
     * Not cached: each call searches the province table again. Returns an empty list when the id
     * is empty, unknown or its entry cannot be parsed.
     */
    public ArrayList<IdNamePair> getCitys(String provinceId, Context context) {
        initDiqu(context);
        ArrayList<IdNamePair> citys = new ArrayList<>();
        try {
            JSONArray cityJsons = parseDiquList(provinceJsons, provinceId, "cityList");
            if(cityJsons!=null){
                citys = parseIdNamePairs(cityJsons, IdNamePair.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return citys;
    }

    /**
     * Linear search for the first entry whose id equals targetId, returning its nested array under
     * the key diquType (cityList from getCitys); null when targetId is empty or nothing matches.
     */
    private JSONArray parseDiquList(JSONArray jsonObjs, String targetId, String diquType) throws JSONException {
        int size = jsonObjs.length();
        JSONArray jsons = null;
        for (int i = 0; i < size; i++) {
            JSONObject jsonObj = jsonObjs.optJSONObject(i);
            if(!StringUtil.isEmpty(targetId)&&targetId.equals(jsonObj.getString("id"))){
                jsons = jsonObj.getJSONArray(diquType);
                break;
            }
        }
        return jsons;
    }


    public static String caculateDistance(double lat1, double lon1, double lat2, double lon2) {
		float[] results = new float[1];
		// distanceBetween writes meters into results[0]; dividing by 1000 and formatting to one
		// decimal turns 1234 m into 1.2km. The decimal separator follows the default locale.
		Location.distanceBetween(lat1, lon1, lat2, lon2, results);
		DecimalFormat decimalFormat=new DecimalFormat("#0.0km");
		String s = decimalFormat.format(results[0] / 1000);
		return s;
	}

    public static void startSpaceActivity(String userId) {
        // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to start
        // an activity from it.
        Intent intent = new Intent(MyApplication.getInstance().getApplicationContext(), HerSpaceActivity.class);
        intent.putExtra("KEY_USERID", userId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().getApplicationContext().startActivity(intent);
    }

    /**
     * Same as the one-argument form, but also passes formTag under key_from.
     */
    public static void startSpaceActivity(String userId, boolean formTag) {
        Intent intent = new Intent(MyApplication.getInstance().getApplicationContext(), HerSpaceActivity.class);
        intent.putExtra("KEY_USERID", userId);
        intent.putExtra("key_from", formTag);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().getApplicationContext().startActivity(intent);
    }


    /**
     * No new-task flag is set, so context should be an Activity. The receiver's id, icon path and
     * nick are wrapped in a MessageInboxView sent as key_inbox, with from set to dir.
     */
    public static void startChatActivity(Context context,String userId, String path, String nick){
        LogUtil.e("startChatActivity", "---userId-->"+userId + "---path-->"+path + "--nick->"+nick);
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("from", "dir");
        MessageInboxView inboxView = new MessageInboxView();
        inboxView.setReceiveId(userId);
        inboxView.setReceiveIcon(path);
        inboxView.setReceiveNickName(nick);
        intent.putExtra("key_inbox", inboxView);
        context.startActivity(intent);
    }

    public static void startHxChatActivity(Context context, String userId, String path, String nick) {
        LogUtil.e("startChatActivity", "---userId-->"+userId + "---path-->"+path + "--nick->"+nick);
    }
    /**
     * 跳转到照片浏览页面
     */
    public static void startBrowseActivity(ArrayList<com.midenix.peanut.model.bean.ImageView> mList, @Nullable String content, String fromTag, int position,
                                           String toUserId, String noteId, String userNick, String userIcon) {
        // mList goes as a parcelable list under photo_list; position picks the starting item and
        // content may be null.
        Intent intent = new Intent(MyApplication.getInstance().getApplicationContext(), BrowsePictureActivity.class);
        intent.putExtra("browsepic", fromTag);
        intent.putParcelableArrayListExtra("photo_list", mList);
        intent.putExtra("content", content);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("position", position);
        intent.putExtra("byuserid", toUserId);
        intent.putExtra("noteid", noteId);
        intent.putExtra("user_nick", userNick);
        intent.putExtra("user_icon", userIcon);
        MyApplication.getInstance().getApplicationContext().startActivity(intent);
    }

    /**
     * 跳转到照片浏览页面
     *
     */
    public static void startBrowseActivity(ArrayList<com.midenix.peanut.model.bean.ImageView> mList, String fromTag) {
        // Only the source tag and photo list are passed; the position, content and user extras of
        // the longer overload are absent.
        Intent intent = new Intent(MyApplication.getInstance().getApplicationContext(), BrowsePictureActivity.class);
        intent.putExtra("browsepic", fromTag);
        intent.putParcelableArrayListExtra("photo_list", mList);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().getApplicationContext().startActivity(intent);
    }

    public static void showLongToast(String str) {
        // Uses the application instance as context, so no Activity is needed.
        Toast.makeText(MyApplication.getInstance(), str, Toast.LENGTH_LONG).show();
    }

    public static void startPayH5Activity(Context context, String value) {
        Intent intent = new Intent(context, PayInterceptH5Activity.class);
        // page_key is added only for a non-empty value and is absent otherwise.
        if (!StringUtil.isEmpty(value)){
            intent.putExtra("page_key",value);
        }
        context.startActivity(intent);
    }
}
