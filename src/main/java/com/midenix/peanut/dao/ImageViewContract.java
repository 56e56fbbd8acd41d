/*
 * Maps photo records between the bean ImageView and a content provider reached through
 * AUTHORITY_URI. Each method checks its arguments, builds a URI from a table segment plus an
 * operation suffix, and hands ContentValues or a selection to the ContentResolver. Reads turn each
 * cursor row into a bean, and writes turn each bean into one ContentValues row. The nested
 * ImageView class supplies the column names and the SQL that creates and drops the table.
 */
package com.midenix.peanut.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageViewContract {

	private static final String TAG = ImageViewContract.class.getSimpleName();

	/**
	 * 提供访问的内容提供者的 AUTHORITIES
	 */
	public static final String AUTHORITY = ToolsUtil.getCPAuthorities() + ".provider.ImageViewProvider";

	/**
	 * 图片表的内容提供者的 AUTHORITY_URI
	 */
	public static final Uri AUTHORITY_URI = Uri
			.parse("content://" + ImageViewContract.AUTHORITY);

	/**
	 * Operation suffixes go after a table segment, so "topic" + QUERY gives the path topic/query
	 * under AUTHORITY_URI.
	 */
	public static final String QUERY = "/query";
	public static final String UPDATE = "/update";
	public static final String BULKINSERT = "/bulkinsert";
	public static final String INSERT = "/insert";

	/**
	 * @param resolver 内容提供者对象
	 * @param topicId 话题id
	 * @return List<ImageView> 图片列表
	 * @see 通过话题id获取图片列表
	 */
	public static List<com.midenix.peanut.model.bean.ImageView> getImageViewByTopicId(
			ContentResolver resolver, String topicId) {
		if (resolver == null) {
			throw new NullPointerException(TAG + "the resolver is null");
		}
		// An empty or null topic id is rejected with NullPointerException before any query runs,
		// instead of giving an empty result.
		if (StringUtil.isEmpty(topicId)) {
			throw new NullPointerException(TAG
					+ "the selectargs topicId is null");
		}
		Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "topic" + QUERY);
		String selection = "topicId = ?";
		String[] selectargs = { topicId };
		Cursor cursor = resolver.query(uri, null, selection, selectargs, null);
		// Stays null when the provider returns no cursor, so callers must tell null (no cursor)
		// apart from an empty list (no matching rows).
		List<com.midenix.peanut.model.bean.ImageView> datalist = null;
		if (cursor != null) {
			datalist = new ArrayList<com.midenix.peanut.model.bean.ImageView>();
			while (cursor.moveToNext()) {
				// The bean is fully qualified because, inside this class, the simple name
				// ImageView means the nested column class.
				com.midenix.peanut.model.bean.ImageView imageview = new com.midenix.peanut.model.bean.ImageView();
				imageview.setPhotoId(cursor.getString(cursor
						.getColumnIndex(ImageView.PHOTOID)));
				imageview.setSmallPhotoUrl(cursor.getString(cursor
						.getColumnIndex(ImageView.SMALLPHOTOURL)));
				imageview.setBigPhotoUrl(cursor.getString(cursor
						.getColumnIndex(ImageView.BIGPHOTOURL)));
				datalist.add(imageview);
			}
			cursor.close();
		}
		return datalist;
	}

	/**
	 * @param resolver
	 * @param list
	 * @return
	 * @see 批量插入图片到数据库
	 */
	public static int bulkInsert(ContentResolver resolver,
			List<com.midenix.peanut.model.bean.ImageView> list) {
		if (resolver == null || list == null) {
			throw new NullPointerException("the resolver or list is null");
		}
		Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "imageview" + BULKINSERT);
		// An empty list gives a zero-length array that is still passed to bulkInsert, and a null
		// element throws NullPointerException inside the loop.
		int size = list.size();
		ContentValues[] values = new ContentValues[size];
		for (int i = 0; i < size; i++) {
			com.midenix.peanut.model.bean.ImageView view = list.get(i);
			ContentValues cv = new ContentValues();
			cv.put(ImageView.PHOTOID, view.getPhotoId());
			cv.put(ImageView.SMALLPHOTOURL, view.getSmallPhotoUrl());
			cv.put(ImageView.BIGPHOTOURL, view.getBigPhotoUrl());
			values[i] = cv;
		}
		LogUtil.i(TAG, "the bulk insert data size is :" + values.length);
		// Returns the row count reported by the provider's bulkInsert.
		return resolver.bulkInsert(uri, values);
	}

	/**
	 * @param resolver
	 * @param imageview
	 * @see 单条数据插入到数据库
	 */
	public static void insert(ContentResolver resolver,
			com.midenix.peanut.model.bean.ImageView imageview) {
		if (resolver == null || imageview == null) {
			throw new NullPointerException("the resolver or view is null");
		}
		Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "imageview" + INSERT);
		ContentValues cv = new ContentValues();
		cv.put(ImageView.PHOTOID, imageview.getPhotoId());
		cv.put(ImageView.SMALLPHOTOURL, imageview.getSmallPhotoUrl());
		cv.put(ImageView.BIGPHOTOURL, imageview.getBigPhotoUrl());
		// The Uri returned by insert is discarded, so the caller gets no confirmation of the new
		// row.
		resolver.insert(uri, cv);
		LogUtil.i(TAG, "insert data  ");
	}

	/**
	 * <br>功能：图片URL表
	 */
	public static abstract class ImageView implements BaseColumns {

		public static final String TABLE_NAME = "imageview";

		/** * 图片ID */
		public static final String PHOTOID = "photoId";
		/** * 小图片地址 */
		public static final String SMALLPHOTOURL = "smallPhotoUrl";
		/** * 高清图地址 */
		public static final String BIGPHOTOURL = "bigPhotoUrl";

		/**
		 * topicId is a table column with no constant in this class, so the query in
		 * getImageViewByTopicId spells it out as a literal.
		 */
		public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_NAME
				+ " ("
				+ _ID
				+ " INTEGER AUTO_INCREMENT,"
				+ PHOTOID
				+ " CHAR(50),"
				+ SMALLPHOTOURL
				+ " CHAR(300),"
				+ BIGPHOTOURL
				+ " CHAR(300),"
				+ "topicId" + " CHAR(50)" + ")";
		public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS "
				+ TABLE_NAME;

	}
}
