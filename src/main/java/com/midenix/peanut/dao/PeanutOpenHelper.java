/*
 * Opens one shared SQLite database for the app and creates its tables. getInstance lazily builds a
 * single helper bound to the application context. The platform helper then calls onCreate for a
 * fresh database and onUpgrade when the stored version is below DATABASE_VERSION. Table
 * definitions come partly from inline SQL and partly from the SQL_CREATE_TABLE strings of contract
 * classes such as ThemeContract.Theme.
 */
package com.midenix.peanut.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.midenix.peanut.util.LogUtil;

public class PeanutOpenHelper extends SQLiteOpenHelper
{
	private static final String TAG = "PeanutOpenHelper";
	/**
	 * The one helper shared by every caller; it is set only inside the synchronized getInstance.
	 */
	private static PeanutOpenHelper mInstance;
	public  static final String DATABASE_NAME = "peanut.db";
	/**
	 * Installed databases with a lower stored version go through onUpgrade when the database is
	 * next opened.
	 */
	public static final int DATABASE_VERSION = 13;

	/**
	 * Synchronized so that two threads cannot each build a helper. Passing the application context
	 * means the singleton never holds the shorter-lived Context the caller supplied.
	 */
	public static synchronized PeanutOpenHelper getInstance(Context context)
	{
		if (mInstance == null)
		{
			mInstance = new PeanutOpenHelper(context.getApplicationContext());
		}

		return mInstance;
	}

	private PeanutOpenHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		LogUtil.i(TAG,"db is created ");
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Every statement here uses IF NOT EXISTS, so onUpgrade can rerun this whole method
		// without failing on tables that already exist.
		db.execSQL("CREATE TABLE IF NOT EXISTS user (_id INTEGER AUTO_INCREMENT,mobileNo CHAR(50) PRIMARY KEY,token CHAR(100),userId CHAR(50),password CHAR(20),nickname CHAR(20),sex INTEGER,provinceId CHAR(20),cityId CHAR(20),birthday CHAR(20),eductionId CHAR(20),purposeId CHAR(20),logintime LONG,portrait_path CHAR(100),portrait_path_state INTEGER)");
		db.execSQL(ContactsContract.Contacts.SQL_CREATE_TABLE);
		db.execSQL("CREATE TABLE IF NOT EXISTS  likeme (_id INTEGER AUTO_INCREMENT,userId CHAR(50) PRIMARY KEY,nickName CHAR(20),userIcon CHAR(100),content CHAR(100),isRead INTEGER,myUserId CHAR(50),collectTime LONG)");
		db.execSQL("CREATE TABLE IF NOT EXISTS topic (_id INTEGER AUTO_INCREMENT,themeId CHAR(50),themeName CHAR(50),topicId CHAR(100) PRIMARY KEY,nickName CHAR(50),userId CHAR(50),cityName CHAR(20),userIcon CHAR(200),content CHAR(400),crateTime LONG,topicStatus INTEGER,commentTotal INTEGER,showType INTEGER)");
		db.execSQL(ThemeContract.Theme.SQL_CREATE_TABLE);
		db.execSQL("CREATE TABLE IF NOT EXISTS topicAlerts (_id INTEGER AUTO_INCREMENT,remindId CHAR(50) PRIMARY KEY,receiveUserId CHAR(50),sendUserId CHAR(50),sendNickName CHAR(50),sendIcon CHAR(400),remindContent CHAR(200),topicId CHAR(50),topicContent CHAR(400),topicFirstPhoto CHAR(400),remindTime LONG,isRead INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS imageview (_id INTEGER AUTO_INCREMENT,photoId CHAR(50),smallPhotoUrl CHAR(300),bigPhotoUrl CHAR(300),topicId CHAR(50))");
		db.execSQL("CREATE TABLE IF NOT EXISTS message (_id INTEGER PRIMARY KEY AUTOINCREMENT,msgContentId CHAR ,sendId CHAR(50),receiveId CAHR(50),content CHAR,sendTime LONG,msgType CHAR,msgstatus INTEGER,notesId LONG,notesContent CHAR,photourl CHAR)");
		db.execSQL("CREATE TABLE IF NOT EXISTS notic (_id INTEGER PRIMARY KEY AUTOINCREMENT,msgContentId CHAR(50),sendId CHAR(50),receiveId CAHR(50),content CHAR,sendTime LONG,msgType INTEGER,firstPhoto CHAR,ext CHAR)");
		db.execSQL(PairListContracts.Pair.SQL_CREATE_TABLE);
		// Because type is the primary key, the header table holds at most one row per type value.
		db.execSQL("CREATE TABLE IF NOT EXISTS header ( type INTEGER PRIMARY KEY,value CHAR(100),tag INTEGER,time LONG,ext CHAR(100) )");
		LogUtil.i(TAG, "table is created ");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// An upgrade only adds tables that are missing. An existing table keeps its old columns,
		// because CREATE TABLE IF NOT EXISTS skips it. For example, going from version 12 to 13
		// reruns onCreate and creates only the tables absent in version 12.
		if (newVersion > oldVersion)
		{
			LogUtil.i(TAG, "upgrade the db and add table contract");
			onCreate(db);
		}
	}

	@Override
	public void onOpen(SQLiteDatabase db)
	{
		super.onOpen(db);
		LogUtil.i(TAG, "db is open");
	}

	/**
	 * Empties only the user table. The database file and all other tables are kept.
	 */
	public void deleteDatabase(){
	 	SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from user");
	}
}
