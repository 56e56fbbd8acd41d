/*
 * Stores and reads header records, one per integer type, in the "header" table of the same
 * provider ContactsContract uses. insertHeaderData converts a Header to ContentValues and inserts
 * it. getHeaderByType and getAllHeaderNeedShow query the provider and rebuild each row with
 * createHeader. The column mapping in createContentValue and createHeader must therefore stay in
 * step.
 */
package com.midenix.peanut.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.midenix.peanut.model.bean.Header;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.ToolsUtil;

import java.util.ArrayList;

public class HeaderContract {

    private final static String TAG = HeaderContract.class.getSimpleName();

    public static final String AUTHORITY = ToolsUtil.getCPAuthorities()+".provider.ContactsProvider";

    public static final String INSERT_ONE_HEADER = "/insert_one_header";

    public static final String GET_ONE_HEADER_BY_TYPE = "/get_one_header_by_type";

    public static final String GET_ALL_HEADER = "/get_all_header";

    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    /**
     * 建表的字段
     */
    public static abstract class HeaderTable{

        public static final String TABLE_NAME = "header";

        public static final String TYPE = "type";

        public static final String VALUE = "value";

        public static final String TAG = "tag";

        public static final String TIME = "time";

        public static final String EXT = "ext";

        public static final String COMMON_SEP = ",";

        /**
         * type is the primary key, so the table holds at most one row per type value; the time
         * column stores the Header's temp time.
         */
        public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME

                + " ( "+TYPE+" INTEGER PRIMARY KEY,"+VALUE+" CHAR(100),"
                +TAG+" INTEGER,"+TIME+" LONG,"
                +EXT+" CHAR(100) )";
    }

    /**
     * 插入一条头像数据
     * @param pContentResolver
     * @param data
     */
    public static synchronized void insertHeaderData(ContentResolver pContentResolver,Header data){
        // Because the method is synchronized on the class, concurrent calls to this helper insert
        // one at a time; null arguments are logged and skipped.
        if(pContentResolver==null||data==null){
            LogUtil.i(TAG,"contentResolver is null or header is null");
            return;
        }
        Uri pUri = Uri.withAppendedPath(AUTHORITY_URI,"header"+INSERT_ONE_HEADER);
        Uri resultUri = pContentResolver.insert(pUri,createContentValue(data));
        if(resultUri!=null) {
            LogUtil.i(TAG, "the insert header return ::" + resultUri.toString());
        }
    }

    private static ContentValues createContentValue(Header data){
        ContentValues value = new ContentValues();
        value.put(HeaderTable.TYPE,data.getType());
        value.put(HeaderTable.VALUE,data.getValue());
        value.put(HeaderTable.TAG,data.getTag());
        value.put(HeaderTable.TIME,data.getTempTime());
        value.put(HeaderTable.EXT,data.getExt());
        return value;
    }
    /**
     * 查询头像图片文件的路径
     * @param pResolver
     */
    public static Header getHeaderByType(ContentResolver pResolver, int type){
        // Returns the first row whose type matches, or null when the resolver is null, the cursor
        // is null or nothing matches.
        Header header = null;
        Uri pUri = null;
        if(pResolver!=null){
            pUri = Uri.withAppendedPath(AUTHORITY_URI,"header"+GET_ONE_HEADER_BY_TYPE);
            String selection = HeaderTable.TYPE+" = ?";
            String[] selectArgs=new String[1];
            selectArgs[0] = String.valueOf(type);
            Cursor cursor  = null;
            try{
                cursor = pResolver.query(pUri,null,selection,selectArgs,null);
                if(cursor!=null){
                    LogUtil.i(TAG, String.format("type %1$s cursor size is %2$s ",
                            type,cursor.getCount()));
                   if(cursor.moveToFirst()){
                       header = createHeader(cursor);
                   }
                }
            }finally{
                if(cursor!=null){
                    cursor.close();
                }
            }
        }else{
            LogUtil.i(TAG,"the resolver is null");
        }
        return header;
    }

    /**
     * Reads each value by column name, so any cursor passed in must contain the type, value, tag,
     * time and ext columns.
     */
    private static Header createHeader(Cursor cursor){
        Header header = new Header();
        header.setType(cursor.getInt(cursor.getColumnIndex(HeaderTable.TYPE)));
        header.setValue(cursor.getString(cursor.getColumnIndex(HeaderTable.VALUE)));
        header.setTag(cursor.getInt(cursor.getColumnIndex(HeaderTable.TAG)));
        header.setTempTime(cursor.getLong(cursor.getColumnIndex(HeaderTable.TIME)));
        header.setExt(cursor.getString(cursor.getColumnIndex(HeaderTable.EXT)));
        return header;
    }

    /**
     * 查询所有需要显示的头像的集合
     * @param resolver
     */
    public static ArrayList<Header> getAllHeaderNeedShow(ContentResolver resolver,int type){
        // Returns rows with tag 1 whose type differs from the argument, in ascending type order;
        // e.g. tagged types 1, 2 and 3 with type 2 give [1, 3].
        ArrayList<Header> arrayList = null;
        if(resolver!=null){
            Uri pUri = Uri.withAppendedPath(AUTHORITY_URI,"header"+GET_ALL_HEADER);
            String selection = HeaderTable.TAG+" = ? AND "+HeaderTable.TYPE+" != ?";
            String[] selectArgs = new String[2];
            selectArgs[0] = String.valueOf(1);
            selectArgs[1] = String.valueOf(type);
            String sortOrder = HeaderTable.TYPE;
            // The list is created before the query, so a null cursor or no match yields an empty
            // list; null is returned only for a null resolver.
            arrayList = new ArrayList<Header>();
            Cursor cursor = null;
            try {
                cursor = resolver.query(pUri, null, selection, selectArgs, sortOrder);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        Header header = createHeader(cursor);
                        arrayList.add(header);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }else{
            LogUtil.i(TAG,"getAllHeaderNeedShow resolver is null");
        }
        return arrayList;
    }
}
