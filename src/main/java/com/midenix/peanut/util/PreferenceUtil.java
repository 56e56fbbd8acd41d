/*
 * A lazily created singleton that wraps the app's default SharedPreferences, with a getter and
 * setter per key. Each access fetches the preferences again through MyApplication.getInstance(),
 * so that instance must already exist. Setters write with commit(), which blocks until the write
 * finishes, and return its success flag. Getters fall back to defaults when a key is absent: null
 * for the theme id, "" for other strings, 0 for numbers, false for booleans.
 */
package com.midenix.peanut.util;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.midenix.peanut.application.MyApplication;

/**
 * 向SharePreference中存放key、value或用来读取是否有该key，根据传入参数
 */
public class PreferenceUtil {
	private static PreferenceUtil instance;
	private static final String TAG_UNIQUEID = "uniqueId";
	private final String TAG_USER_TOKEN = "userToken";
	private final String GRADE_UPDATE_TIME = "grade_update_time";// 更新顶部模块分的时间
	private final String GRADE_50_COMPLETE = "grade_50_complete";// 50分完成
	private final String RECOMMOND_UPDATE_TIME = "recommond_update_time";// 更新推荐模块的时间
	private final String IS_UPLOAD_ACTIVATE_DATA = "is_upload_activate_data";// 是否上传数据到服务器
	private final String KEY_BOARD_HEIGHT = "key_board_height";//键盘高度
	private final String KEY_IMSERVER = "key_imserver";//当前环境
	private final String KEY_IMAGE_PATH = "key_image_path";//图片路径

	/** 保存的主题id */
	private static final String KEY_TOPIC_THEMEID = "KEY_TOPIC_THEMEID";
    /** 配对通知的轮询控制 */
    private static final String KEY_NOTI_PAIR_POLLING_TAG="key_noti_pair_polling_tag";

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized PreferenceUtil getInstance() {
		if (instance == null) {
			instance = new PreferenceUtil();
		}
		return instance;
	}

	/**
	 * Each call returns a new Editor, so a setter must put and commit on the same one, as every
	 * setter here does.
	 */
	private Editor getEditor() {
		return getPreferences().edit();
	}

	private SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(MyApplication
                .getInstance());
	}
	/*** 获取主题id*/
	public String getLastThemeId(){
		SharedPreferences preference = getPreferences();
		if (preference != null) {
			return preference.getString(KEY_TOPIC_THEMEID, null);
		}
		// null tells the caller that no theme id has been saved yet.
		return null;
	}
	/**保存主题id*/
	public boolean setLastThemeId(String lastThemeId){
		Editor editor = getEditor();
		if (editor != null) {
			// commit returns false if the write fails, and that flag is passed back to the caller.
			return editor.putString(KEY_TOPIC_THEMEID, lastThemeId).commit();
		}
		return false;
	}

	/** 本地唯一标记 uniqueId  */
	public String getUniqueId() {
		SharedPreferences preference = getPreferences();
		if (preference != null) {
			// Absent and stored-empty both read as "", so callers cannot tell them apart.
			return preference.getString(TAG_UNIQUEID,
					"");
		}
		return "";
	}

	public boolean setUniqueId(String uniqueId) {
		Editor editor = getEditor();
		if (editor != null) {
			return editor.putString(TAG_UNIQUEID, uniqueId).commit();
		}
		return false;
	}

	/** 用户userToken  */
	public boolean setUserToken(String userToken) {
		Editor editor = getEditor();
		// Unlike the theme-id and uniqueId setters, this one has no null check on the editor.
		editor.putString(TAG_USER_TOKEN, userToken);
		return editor.commit();
	}

	public String getUserToken() {
		return getPreferences().getString(TAG_USER_TOKEN, "");
	}

	/* 存储更新顶部模块分的时间 */
	public boolean setGradeUpdateTime(long updateTime) {
		Editor editor = getEditor();
		editor.putLong(GRADE_UPDATE_TIME, updateTime);
		return editor.commit();
	}

	/* 获取更新顶部模块的分的时间 */
	public long getGradeUpdateTime() {
		// 0 means no update time has been stored yet.
		return getPreferences().getLong(GRADE_UPDATE_TIME, 0);
	}

	/** 50分任务是否已完成 */
	public boolean setGrade50Complete() {
		// Only ever stores true; no method here clears the flag.
		Editor editor = getEditor();
		editor.putBoolean(GRADE_50_COMPLETE, true);
		return editor.commit();
	}

	public boolean getGrade50Complete() {
		return getPreferences().getBoolean(GRADE_50_COMPLETE, false);
	}

	/** 更新推荐模块的时间 */
	public boolean setRecommondUpdateTime(long updateTime) {
		Editor editor = getEditor();
		editor.putLong(RECOMMOND_UPDATE_TIME, updateTime);
		return editor.commit();
	}

	public long getRecommondUpdateTime() {
		return getPreferences().getLong(RECOMMOND_UPDATE_TIME, 0);
	}

	/** 当前键盘高度 */
	public boolean setKeyBoardHeight(int  keyBoardHeight) {
		Editor editor = getEditor();
		editor.putInt(KEY_BOARD_HEIGHT, keyBoardHeight);
		return editor.commit();
	}

	public int getKeyBoardHeight() {
		// 0 means no keyboard height has been recorded yet.
		return getPreferences().getInt(KEY_BOARD_HEIGHT, 0);
	}

	/** 是否上传数据到服务器设置 */
	public boolean setUpLoadActivateData(boolean isUpload) {
		Editor editor = getEditor();
		editor.putBoolean(IS_UPLOAD_ACTIVATE_DATA, isUpload);
		return editor.commit();
	}

	public boolean getUpLoadActivateTAG() {
		// Reads false until setUpLoadActivateData(true) has been committed.
		return getPreferences().getBoolean(IS_UPLOAD_ACTIVATE_DATA, false);
	}
	/** 当前环境 */
	public boolean setImServer(String imserver) {
		Editor editor = getEditor();
		editor.putString(KEY_IMSERVER, imserver);
		return editor.commit();
	}

	public String getImServer() {
		// Returns "" when no environment has been stored.
		return getPreferences().getString(KEY_IMSERVER, "");
	}

	public boolean setImPath(String imPath) {
		Editor editor = getEditor();
		editor.putString(KEY_IMAGE_PATH, imPath);
		return editor.commit();
	}

	public String getImPath() {
		return getPreferences().getString(KEY_IMAGE_PATH, "");
	}

    /**
     * 配对通知轮询
     */
    public boolean setPollingTag(boolean tag) {
        Editor editor = getEditor();
        editor.putBoolean(KEY_NOTI_PAIR_POLLING_TAG,tag);
        return editor.commit();
    }
    public boolean getPollingTag() {
        // Defaults to false, so polling stays off until it is explicitly enabled.
        return getPreferences().getBoolean(KEY_NOTI_PAIR_POLLING_TAG,false);
    }

}
