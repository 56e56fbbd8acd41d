/*
 * Stores and loads pair rows of the pairlist table through a content provider, turning each
 * UserRoundPairView into ContentValues on the way in and back into a view object on the way out.
 * Reads and writes both build their target from AUTHORITY_URI plus the "pairlist" table name and
 * an action suffix, and both rely on the column names in the nested Pair class. The same Pair
 * constants give the table's create and drop SQL, so a column renamed there changes the schema,
 * the insert keys and the cursor lookups together.
 */
package com.midenix.peanut.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.midenix.peanut.model.bean.UserRoundPairView;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.ToolsUtil;

import java.util.ArrayList;

/**
 * Holds no state; every member is static and takes the ContentResolver from the caller.
 */
public class PairListContracts {
	public static final String FIND_ALL_PAIRS = "/find_all_pairs";
	public static final String INSERT_ALL_PAIRS = "/insert_all_pairs";
	/**
	 * The authority is fixed when the class loads, from the prefix returned by
	 * ToolsUtil.getCPAuthorities() followed by ".provider.PairProvider".
	 */
	public static final String AUTHORITY = ToolsUtil.getCPAuthorities() + ".provider.PairProvider";
	public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
	private static final String TAG = PairListContracts.class.getSimpleName();
	
	/**
	 * A null resolver or a null list only logs an error and returns, so nothing is written.
	 */
	public static void insertAllPairs(ContentResolver resolver,ArrayList<UserRoundPairView> alreadyPairs){
		if(resolver == null || alreadyPairs == null){
			LogUtil.e(TAG, "errors from method insertAllPairs");
			return ;
		}
		// The array is sized to the list, so an empty list is still sent to bulkInsert as a
		// zero-length array.
		ContentValues []pairs=new ContentValues[alreadyPairs.size()];
		for(int i=0;i<alreadyPairs.size();i++){
			pairs[i] = createContentValues(alreadyPairs.get(i));
		}
		
		// withAppendedPath adds the text as an already encoded path, so the slash is kept: the
		// result is AUTHORITY_URI followed by "/pairlist/insert_all_pairs".
		Uri insertAllPairsUri = Uri.withAppendedPath(AUTHORITY_URI,"pairlist" + INSERT_ALL_PAIRS);
		resolver.bulkInsert(insertAllPairsUri, pairs);
	}
	/**
	 * Maps each getter to the column of the same name in Pair, giving one ContentValues row per
	 * pair; _ID is not set here.
	 */
	private static ContentValues createContentValues(UserRoundPairView pair){
		ContentValues values = new ContentValues();
		values.put(Pair.GUID, pair.getGuid());
		values.put(Pair.AGE1, pair.getAge1());
		values.put(Pair.AGE2, pair.getAge2());
		values.put(Pair.AREA1, pair.getArea1());
		values.put(Pair.AREA2, pair.getArea2());
		values.put(Pair.CONSTELLATION1, pair.getConstellation1());
		values.put(Pair.CONSTELLATION2, pair.getConstellation2());
		values.put(Pair.HEIGHT1, pair.getHeight1());
		values.put(Pair.HEIGHT2, pair.getHeight2());
		values.put(Pair.INDUSTRY1, pair.getIndustry1());
		values.put(Pair.INDUSTRY2, pair.getIndustry2());
		values.put(Pair.NICKNAME1, pair.getNickName1());
		values.put(Pair.NICKNAME2, pair.getNickName2());
		values.put(Pair.PID1, pair.getPid1());
		values.put(Pair.PID2, pair.getPid2());
		values.put(Pair.PIDCHECK1, pair.getPidCheck1());
		values.put(Pair.PIDCHECK2, pair.getPidCheck2());
		values.put(Pair.PROVINCE1, pair.getProvince1());
		values.put(Pair.PROVINCE2, pair.getProvince2());
		values.put(Pair.STEP, pair.getStep());
		values.put(Pair.USERICON1, pair.getUserIcon1());
		values.put(Pair.USERICON2, pair.getUserIcon2());
		values.put(Pair.USERID, pair.getUserId());
		
		return values;
	}
	/**
	 * Returns null when the resolver is null or the query gives no cursor, an empty list when the
	 * cursor has no rows, and otherwise one object per row.
	 */
	public static ArrayList<UserRoundPairView> FindPairList(ContentResolver resolver){
		ArrayList<UserRoundPairView> pairs = null;
		if(resolver!=null){
		Uri queryUri = Uri.withAppendedPath(AUTHORITY_URI, "pairlist" + FIND_ALL_PAIRS);
		// The null projection asks for every column, which createPairs needs because it looks up
		// each Pair column by name.
		Cursor cursor = resolver.query(queryUri, null, null, null, null);
		try {
			if(cursor != null){
				LogUtil.i(TAG, "the cursor size is ::"+cursor.getCount());
				pairs = createPairs(cursor);
			}
		} finally{
			if(cursor != null){
				cursor.close();
			}
		}
		
		}else{
			LogUtil.e(TAG, "the resolver from FindPairList is null !!");
		}
		return pairs;
	}

	/**
	 * Reads from the cursor's current position forward with moveToNext, so a fresh cursor is read
	 * from its first row to its last; each column index is looked up by name on every row.
	 */
	private static ArrayList<UserRoundPairView> createPairs(Cursor cursor){
		ArrayList<UserRoundPairView> pairs=new ArrayList<UserRoundPairView>();
		while (cursor.moveToNext()){
			UserRoundPairView pair=new UserRoundPairView();
			pair.setGuid(cursor.getLong(cursor.getColumnIndex(Pair.GUID)));
			pair.setAge1(cursor.getInt(cursor.getColumnIndex(Pair.AGE1)));
			pair.setAge2(cursor.getInt(cursor.getColumnIndex(Pair.AGE2)));
			pair.setArea1(cursor.getString(cursor.getColumnIndex(Pair.AREA1)));
			pair.setArea2(cursor.getString(cursor.getColumnIndex(Pair.AREA2)));
			pair.setConstellation1(cursor.getString(cursor.getColumnIndex(Pair.CONSTELLATION1)));
			pair.setConstellation2(cursor.getString(cursor.getColumnIndex(Pair.CONSTELLATION2)));
			pair.setHeight1(cursor.getInt(cursor.getColumnIndex(Pair.HEIGHT1)));
			pair.setHeight2(cursor.getInt(cursor.getColumnIndex(Pair.HEIGHT2)));
			pair.setIndustry1(cursor.getString(cursor.getColumnIndex(Pair.INDUSTRY1)));
			pair.setIndustry2(cursor.getString(cursor.getColumnIndex(Pair.INDUSTRY2)));
			pair.setNickName1(cursor.getString(cursor.getColumnIndex(Pair.NICKNAME1)));
			pair.setNickName2(cursor.getString(cursor.getColumnIndex(Pair.NICKNAME2)));
			pair.setPid1(cursor.getLong(cursor.getColumnIndex(Pair.PID1)));
			pair.setPid2(cursor.getLong(cursor.getColumnIndex(Pair.PID2)));
			pair.setPidCheck1(cursor.getInt(cursor.getColumnIndex(Pair.PIDCHECK1)));
			pair.setPidCheck2(cursor.getInt(cursor.getColumnIndex(Pair.PIDCHECK2)));
			pair.setProvince1(cursor.getString(cursor.getColumnIndex(Pair.PROVINCE1)));
			pair.setProvince2(cursor.getString(cursor.getColumnIndex(Pair.PROVINCE2)));
			pair.setStep(cursor.getInt(cursor.getColumnIndex(Pair.STEP)));
			pair.setUserIcon1(cursor.getString(cursor.getColumnIndex(Pair.USERICON1)));
			pair.setUserIcon2(cursor.getString(cursor.getColumnIndex(Pair.USERICON2)));
			pair.setUserId(cursor.getLong(cursor.getColumnIndex(Pair.USERID)));
			pairs.add(pair);
		}
		LogUtil.i(TAG, "the db pairlist size is ::"+pairs.size());
		return pairs;
	}
	
	
	/**
	 * Column names and SQL for the pairlist table. Most attributes come as a 1 and 2 column,
	 * matching the getX1 and getX2 accessors of UserRoundPairView.
	 */
	public abstract static class Pair implements BaseColumns {
		public static final String GUID = "guid";
		public static final String AGE1 = "age1";
		public static final String AGE2 = "age2";
		public static final String CONSTELLATION1 = "constellation1";
		public static final String CONSTELLATION2 = "constellation2";
		public static final String HEIGHT1 = "height1";
		public static final String HEIGHT2 = "height2";
		public static final String INDUSTRY1 = "industry1";
		public static final String INDUSTRY2 = "industry2";
		public static final String NICKNAME1 = "nickName1";
		public static final String NICKNAME2 = "nickName2";
		public static final String PID1 = "pid1";
		public static final String PID2 = "pid2";
		public static final String PIDCHECK1 = "pidCheck1";
		public static final String PIDCHECK2 = "pidCheck2";
		public static final String PROVINCE1 = "province1";
		public static String PROVINCE2 = "province2";
		public static final String STEP = "step";
		public static final String USERICON1 = "userIcon1";
		public static final String USERICON2 = "userIcon2";
		public static final String USERID = "userId";
		public static final String AREA1 = "area1";
		public static final String AREA2 = "area2";
		public static final String TABLE_NAME = "pairlist";
		public static final String COMMON_SEP = ",";
		/**
		 * guid is the primary key, so the table holds at most one row per guid value.
		 */
		public static final String SQL_CREATE_TABLE = 
				"CREATE TABLE IF NOT EXISTS "
				+ " "
				+ TABLE_NAME
				+ " ("
				+ GUID
				+ " LONG PRIMARY KEY,"
				+ AGE1
				+ " INTEGER,"
				+ AGE2
				+ " INTEGER,"
				+ CONSTELLATION1
				+ " CHAR(10),"
				+ CONSTELLATION2
				+ " CHAR(10),"
				+ HEIGHT1
				+ " INTEGER,"
				+ HEIGHT2
				+ " INTEGER,"
				+ INDUSTRY1
				+ " CHAR(50),"
				+ INDUSTRY2
				+ " CHAR(50),"
				+ NICKNAME1
				+ " CHAR(10),"
				+ NICKNAME2
				+ " CHAR(10),"
				+ PID1
				+ " LONG,"
				+ PID2
				+ " LONG,"
				+ PIDCHECK1
				+ " INTEGER,"
				+ PIDCHECK2
				+ " INTEGER,"
				+ PROVINCE1
				+ " CHAR(20),"
				+ PROVINCE2
				+ " CHAR(20),"
				+ STEP
				+ " INTEGER,"
				+ USERICON1
				+ " CHAR(100),"
				+ USERICON2
				+ " CHAR(100),"
				+ USERID
				+ " LONG,"
				+ AREA1
				+ " CHAR(20),"
				+ AREA2
				+ " CHAR(20)"
				+ ")";
		/**
		 * Uses IF EXISTS, so running it when the table is absent does not fail.
		 */
		public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
	}
	
	
	
	
	
	
	
}
