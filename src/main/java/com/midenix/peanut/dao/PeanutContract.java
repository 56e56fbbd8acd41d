/*
 * Reads and writes the locally stored user record through a content provider, and holds the schema
 * of the user table. Every method builds its URI from AUTHORITY_URI plus "user" and an action
 * suffix from the constants below, then calls query, insert or update on the ContentResolver it is
 * given. Rows are selected either by mobile number, which is the table's primary key, or by
 * userId, and createUser turns a cursor row back into a User. None of the methods keeps state
 * between calls.
 */
package com.midenix.peanut.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.midenix.peanut.model.bean.User;
import com.midenix.peanut.model.bean.UserView;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.ToolsUtil;

/**
 * 
 * @Description :创建数据库结构
 * @FileName:com.midenix.peanut.dao.PeanutContract.java
 */
public class PeanutContract {
	public static final String AUTHORITY = ToolsUtil.getCPAuthorities() + ".provider.PeanutProvider";
	public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
	/**
	 * These suffixes are appended after "user" to pick the provider action, e.g. "user" + GET_USER
	 * gives the path "user/get_user".
	 */
	public static final String GET_USER = "/get_user";
	public static final String GET_NEWEST_USER = "/get_newest_user";
	public static final String FIND_USER_TOKEN_BY_PHONE = "/find_user_token_by_phone";
	public static final String FIND_USRE_ID_BY_PHONE = "/find_user_id_by_phone";
	public static final String UPDATE_PORTRAIT_AND_STATE = "/update_portrait_and_state";
	public static final String UPDATE_USER_PORTRAIT = "/update_user_portrait";
	public static final String UPDATE_NICKNAME_SEX = "/update_nickname_sex";
	public static final String UPDATE_USER_INFO_SECOND = "/update_user_info_second";
	public static final String UPDATE_PASSWORD = "/update_password";
	public static final String UPDATE_USER_TOKEN = "/update_user_token";
	
	/**
	 * 描述：取出最新的登录用户
	 * @Description :
	 * @param resolver
	 * @return
	 */
	public static User getNewestUser(ContentResolver resolver) {
		// Queries the get_newest_user path with no selection and takes the last row of whatever
		// the provider returns; null means the resolver was null or the cursor had no rows.
		User kuser = null;
		if (resolver != null) {
			Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "user" + GET_NEWEST_USER);
			LogUtil.e("uri", uri.toString());
			Cursor cursor = null;
			try {
				cursor = resolver.query(uri, null, null, null, null);
				if (cursor.moveToLast()) {
					kuser = UserEntry.createUser(cursor);
					// Returning from inside the try still runs the finally block, so the cursor is
					// closed on this path too.
					return kuser;
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return kuser;
	}
/**
 * 
 * 
 * @Description :创建用户信息表的结构
 * @FileName:com.midenix.peanut.dao.PeanutContract.java
 */
	public static abstract class UserEntry implements BaseColumns {
		/**
		 * Column names and SQL for the user table, plus the static methods that read and change it
		 * through the resolver.
		 */
		public static final String TABLE_NAME = "user";
		public static final String COMMON_SEP = ",";
		public static final String USER_MOBILENO = "mobileNo";
		public static final String USER_TOKEN = "token";
		public static final String USER_ID = "userId";
		public static final String USER_PASSWORD = "password";
		public static final String USER_NICKNAME = "nickname";
		public static final String USER_SEX = "sex";
		public static final String USER_PROVINECID = "provinceId";
		public static final String USER_CITYID = "cityId";
		public static final String USER_BIRTHDAY = "birthday";
		public static final String USER_EDUCTIONID = "eductionId";
		public static final String USER_PURPOSEID = "purposeId";
		public static final String USER_LOGINTIME = "logintime";
		public static final String USER_PORTRAIT_PATH = "portrait_path";
		public static final String USER_PORTRAIT_PATH_STATE = "portrait_path_state";
		/**
		 * mobileNo is the primary key, so there is at most one row per phone number, and the
		 * lookups below that select by mobile number expect one match.
		 */
		public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
							+ ""
							+TABLE_NAME
							+" (" +_ID+ " INTEGER AUTO_INCREMENT,"
							+USER_MOBILENO+" CHAR(50) PRIMARY KEY,"
							+USER_TOKEN+" CHAR(100),"
							+USER_ID+" CHAR(50),"
							+USER_PASSWORD+" CHAR(20),"
							+USER_NICKNAME+" CHAR(20),"
							+USER_SEX+" INTEGER,"
							+USER_PROVINECID+" CHAR(20),"
							+USER_CITYID+" CHAR(20),"
							+USER_BIRTHDAY+" CHAR(20),"
							+USER_EDUCTIONID+" CHAR(20),"
							+USER_PURPOSEID+" CHAR(20),"
							+USER_LOGINTIME +" LONG,"
							+USER_PORTRAIT_PATH +" CHAR(100),"
							+USER_PORTRAIT_PATH_STATE +" INTEGER"
							+")";

		public static final String SQL_DELETE_TABLE = "DROP TABLE IF EXISTS "
				+ TABLE_NAME;
		private static final String TAG = UserEntry.class.getSimpleName();
		
		/**
		 * 
		 * 描述：插入用户对象
		 * @Description :
		 * @param resolver
		 * @param user
		 * @return 插入是否成功
		 */
		public static boolean insertUser(ContentResolver resolver,
				User user) {
			// Returns true only when the provider hands back a row URI; a null resolver or user
			// returns false with no insert.
			LogUtil.i(TAG, "insert user info into db");
			if (resolver != null && user != null) {
				Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "user");
				ContentValues insertValues = new ContentValues();
				insertValues.put(USER_MOBILENO, user.getMobileNo());// 电话号码
				insertValues.put(USER_TOKEN, user.getToken());// token
				insertValues.put(USER_ID, user.getUserId());// 我的id
				insertValues.put(USER_PASSWORD, user.getPassword());// 密码
				insertValues.put(USER_LOGINTIME, ToolsUtil.getCurrent());//登录时间
				insertValues.put(USER_PORTRAIT_PATH, user.getPortrait_path());
				insertValues.put(USER_PORTRAIT_PATH_STATE, user.getPortrait_path_state());
				// ContentValues keeps one value per key, so this put replaces the
				// ToolsUtil.getCurrent() value stored under USER_LOGINTIME above.
				insertValues.put(USER_LOGINTIME, user.getLoginTime());

				Uri uriRow = resolver.insert(uri, insertValues);
				if (uriRow != null) {
					return true;
				}
			}
			return false;
		}
	
		/**
		 * 
		 * 描述：从user表获取user对象
		 * @Description :
		 * @param resolver
		 * @param user
		 * @return
		 */
		public static User getUser(ContentResolver resolver, User user) {
			// Looks up the row whose mobile number equals user.getMobileNo(); an empty mobile
			// number only logs and returns null, as does a missing row.
			User kuser = null;
			if (resolver != null && user != null) {
				Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "user" + GET_USER);
				Cursor cursor = null;
				// The tab before "=" is ordinary SQL whitespace; the value is bound through
				// selectionArgs, not joined into the text.
				String selection = USER_MOBILENO + "\t= ?";
				if (StringUtil.isEmpty(user.getMobileNo())) {
					LogUtil.i(TAG, "when getuserId ,the user mobile number is null");
				} else {
					String[] selectionArgs = new String[] { user.getMobileNo() };
					cursor = resolver.query(uri, null, selection, selectionArgs,
							null);
					try {
						if (cursor != null && cursor.moveToFirst()) {
							kuser = createUser(cursor);
						}
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}
				}
			}
			return kuser;
		}
		
		/**
		 *创建user对象 
		 **/
		private static User createUser(Cursor cursor){
			// Reads the cursor's current row, so the caller must first move it onto a row; each
			// column is looked up by name and must be in the projection.
			User user = new User();
			user.setMobileNo(cursor.getString(cursor.getColumnIndex(USER_MOBILENO)));
			user.setToken(cursor.getString(cursor.getColumnIndex(USER_TOKEN)));
			user.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
			user.setPassword(cursor.getString(cursor.getColumnIndex(USER_PASSWORD)));
			user.setNickname(cursor.getString(cursor.getColumnIndex(USER_NICKNAME)));
			user.setSex(cursor.getInt(cursor.getColumnIndex(USER_SEX)));
			user.setProvinceId(cursor.getInt(cursor.getColumnIndex(USER_PROVINECID)));
			user.setCityId(cursor.getInt(cursor.getColumnIndex(USER_CITYID)));
			user.setBirthday(cursor.getString(cursor.getColumnIndex(USER_BIRTHDAY)));
			user.setEductionId(cursor.getInt(cursor.getColumnIndex(USER_EDUCTIONID)));
			user.setPurposeId(cursor.getInt(cursor.getColumnIndex(USER_PURPOSEID)));
			// The login time is read as a long and narrowed to int before it is set.
			user.setLoginTime((int)cursor.getLong(cursor.getColumnIndex(USER_LOGINTIME)));
			user.setPortrait_path(cursor.getString(cursor.getColumnIndex(USER_PORTRAIT_PATH)));
			user.setPortrait_path_state(cursor.getInt(cursor.getColumnIndex(USER_PORTRAIT_PATH_STATE)));			
			return user;
		}
		
		/**
		 * 
		 * 描述：获取用户的id
		 * @Description :
		 * @param resolver
		 * @param user
		 * @return
		 */
		public static String getUserId(ContentResolver resolver, User user) {
			// Asks only for the userId column of the row matching the mobile number; returns null
			// for a null resolver or user, an empty mobile number, or no matching row.
			String userId = null;
			if (resolver != null && user != null) {
				Uri uri = Uri.withAppendedPath(AUTHORITY_URI,
						"user" + FIND_USRE_ID_BY_PHONE);
				String[] columns = { USER_ID };
				String selection = USER_MOBILENO + "\t= ?";
				if (StringUtil.isEmpty(user.getMobileNo())) {
					return userId;
				}
				String[] selectionArgs = new String[] { user.getMobileNo() };
				Cursor cursor = resolver.query(uri, columns, selection,
						selectionArgs, null);
				try {
					if (cursor.moveToNext()) {
						userId = cursor.getString(cursor.getColumnIndex(USER_ID));
					}
				} finally {
					// Closes the cursor whether or not a row was read.
					cursor.close();
				}

			}
			return userId;

		}

		/**
		 * 
		 * 描述：获取用户的token
		 * @Description :
		 * @param resolver
		 * @param user
		 * @return
		 */
		public static String getUserToken(ContentResolver resolver, User user) {
			// Works like getUserId but reads the token column from the find_user_token_by_phone
			// path.
			String userToken = null;
			if (resolver != null && user != null) {
				if (StringUtil.isEmpty(user.getMobileNo())) {
					LogUtil.i(TAG, "when getuserId ,the user mobile number is null");
				} else {
					Uri uri = Uri.withAppendedPath(AUTHORITY_URI,
							"user" + FIND_USER_TOKEN_BY_PHONE);
					String[] columns = { USER_TOKEN };
					String selection = USER_MOBILENO + "\t= ?";
					String[] selectionArgs = new String[] { user.getMobileNo() };
					Cursor cursor = resolver.query(uri, columns, selection,
							selectionArgs, null);
					try {
						if (cursor.moveToNext()) {
							userToken = cursor.getString(cursor
									.getColumnIndex(USER_TOKEN));
						}
					} finally {
						cursor.close();
					}
				}
			}
			return userToken;
		}
		/**
		 * 
		 * 描述：更新昵称和性别和个人头像
		 * @Description :
		 */
		public static void UpdateNickNameAndSex(ContentResolver resolver,
				User user) {
			// Writes nickname, sex and both portrait fields to the rows whose mobile number
			// matches; resolver and user are used without null checks, so both must be non-null.
			Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "user"
					+ UPDATE_NICKNAME_SEX);
			ContentValues values=new ContentValues();
			values.put(USER_NICKNAME, user.getNickname());
			values.put(USER_SEX, user.getSex());
			values.put(USER_PORTRAIT_PATH, user.getPortrait_path());
			values.put(USER_PORTRAIT_PATH_STATE, user.getPortrait_path_state());
			String whereClause = USER_MOBILENO + " = ?";
			String[] whereArgs = new String[] { user.getMobileNo() };
			resolver.update(uri, values, whereClause, whereArgs);

		}
/**
 * 
 * 描述：
 * @Description :修改密码
 * @param resolver
 * @param user
 */
		public static void UpdatePassword(ContentResolver resolver,
				User user) {
			// Only the password column changes, and rows are matched by userId, not mobile number;
			// resolver and user must be non-null.
			Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "user"
					+ UPDATE_PASSWORD);
			ContentValues values=new ContentValues();
			values.put(USER_PASSWORD, user.getPassword());
			String whereClause = USER_ID + " = ?";
			String[] whereArgs = new String[] { user.getUserId() };
			resolver.update(uri, values, whereClause, whereArgs);

		}
/**
 * 
 * 描述：
 * @Description :获取个人信息以后缓存个人头像
 * @param resolver
 * @param user
 */
		public static void updatePortraitAndState(ContentResolver resolver,
				User user) {
			// Writes the portrait path and its state to the rows matching user.getUserId() on the
			// update_portrait_and_state path.
			Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "user"
					+ UPDATE_PORTRAIT_AND_STATE);
			ContentValues values=new ContentValues();
			values.put(USER_PORTRAIT_PATH, user.getPortrait_path());
			values.put(USER_PORTRAIT_PATH_STATE, user.getPortrait_path_state());
			String whereClause = USER_ID + " = ?";
			String[] whereArgs = new String[] { user.getUserId() };
			resolver.update(uri, values, whereClause, whereArgs);
		}
/**
 * 
 * 描述：
 * @Description :获取个人信息以后缓存个人头像
 * @param resolver
 * @param user
 */
		public static void updatePortraitAndState2(ContentResolver resolver,
				User user) {
			// Sends the same URI, values and where clause as updatePortraitAndState.
			Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "user"
					+ UPDATE_PORTRAIT_AND_STATE);
			ContentValues values=new ContentValues();
			values.put(USER_PORTRAIT_PATH, user.getPortrait_path());
			values.put(USER_PORTRAIT_PATH_STATE, user.getPortrait_path_state());
			String whereClause = USER_ID + " = ?";
			String[] whereArgs = new String[] { user.getUserId() };
			resolver.update(uri, values, whereClause, whereArgs);
		}
/**
 * 
 * 描述：更新用户的省市、生日、教育经历和交友目的
 * @Description :
 * @param resolver
 * @param user
 */
		public static void UpdateUserInfoSecond(ContentResolver resolver,
				User user) {
			// Writes province, city, birthday, education and purpose for the rows whose mobile
			// number matches; resolver and user must be non-null.
			Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "user"
					+ UPDATE_USER_INFO_SECOND);
			ContentValues values=new ContentValues();
			values.put(USER_PROVINECID, user.getProvinceId());
			values.put(USER_CITYID, user.getCityId());
			values.put(USER_BIRTHDAY, user.getBirthday());
			values.put(USER_EDUCTIONID, user.getEductionId());
			values.put(USER_PURPOSEID, user.getPurposeId());
			String whereClause = USER_MOBILENO + " = ?";
			String[] whereArgs = new String[] { user.getMobileNo() };
			resolver.update(uri, values, whereClause, whereArgs);
		}
/**
 * 
 * 描述：更新用户个人头像信息
 * @Description :
 * @param resolver
 * @param user
 */
		public static void UpdateUserPortrait(ContentResolver resolver,
				UserView user) {
			// Takes its values from a UserView instead of a User: its icon and icon status go to
			// the portrait columns, matched by userId.
			if(resolver!=null&&user!=null){
				Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "user"
						+ UPDATE_USER_PORTRAIT);
				ContentValues values=new ContentValues();
				values.put(USER_PORTRAIT_PATH, user.getUserIcon());
				values.put(USER_PORTRAIT_PATH_STATE, user.getIconStatus());
				String whereClause = USER_ID + " = ?";
				String[] whereArgs = new String[] { user.getUserId() };
				resolver.update(uri, values, whereClause, whereArgs);
			}
		}
/**
 * 
 * 描述：写入用户token及个人信息
 * @Description :
 * @param resolver
 * @param user
 */
		public static void updateUserToken(ContentResolver resolver, User user) {
			// Empty mobile number or token is only logged; the call still goes ahead, and the full
			// set of profile fields is passed to insert on the update_user_token path.
			if(resolver!=null&&user!=null){
				if(StringUtil.isEmpty(user.getMobileNo())){
					LogUtil.i(TAG, "the selectargs mobilemo is null");
				}
				if(StringUtil.isEmpty(user.getToken())){
					LogUtil.i(TAG, "the values token is null");
				}
				Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "user"
						+ UPDATE_USER_TOKEN);
				ContentValues values=new ContentValues();
				values.put(USER_MOBILENO, user.getMobileNo());// 电话号码
				values.put(USER_TOKEN, user.getToken());// token
				values.put(USER_ID, user.getUserId());// 我的id
				values.put(USER_PASSWORD, user.getPassword());// 密码
				values.put(USER_LOGINTIME, user.getLoginTime());// 登录时间
				values.put(USER_PORTRAIT_PATH, user.getPortrait_path());// 头像
				values.put(USER_PORTRAIT_PATH_STATE, user.getPortrait_path_state());// 头像状态
				values.put(USER_BIRTHDAY, user.getBirthday());//生日
				values.put(USER_CITYID, user.getCityId());//市
				values.put(USER_PROVINECID, user.getProvinceId());//省
				values.put(USER_PURPOSEID, user.getPurposeId());//交友目的
				values.put(USER_NICKNAME, user.getNickname());// 昵称
				values.put(USER_SEX, user.getSex());// 性别
				resolver.insert(uri, values);
			}
		}
	}
}
