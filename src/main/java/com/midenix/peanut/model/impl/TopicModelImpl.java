/*
 * Implements the topic model for a discussion-board feature in two groups of methods. The network
 * methods copy their arguments into a request bean and pass it to the NetworkDataApi singleton, or
 * to XutilUpLoadManager for photo posts, together with the response class to parse and the
 * caller's callback. The local methods pass a ContentResolver to the topic, alert, image and theme
 * contract classes. The class keeps no fields, so calls need no set order. Network results reach
 * the caller only through the callback, while local methods catch every exception, log it, and
 * return 0 or null.
 */
package com.midenix.peanut.model.impl;

import android.content.ContentResolver;
import android.net.Uri;

import com.midenix.peanut.dao.ImageViewContract;
import com.midenix.peanut.dao.ThemeContract;
import com.midenix.peanut.dao.TopicAlertsContract;
import com.midenix.peanut.dao.TopicContract;
import com.midenix.peanut.model.ITopicModel;
import com.midenix.peanut.model.bean.BbsTheme;
import com.midenix.peanut.model.bean.BbsTopicView;
import com.midenix.peanut.model.bean.BbsUserRemindView;
import com.midenix.peanut.model.bean.ImageView;
import com.midenix.peanut.model.request.DelTopicCommentRequest;
import com.midenix.peanut.model.request.DelTopicRequest;
import com.midenix.peanut.model.request.DelUserRemindRequest;
import com.midenix.peanut.model.request.GetBbsCommentListRequest;
import com.midenix.peanut.model.request.GetBbsTopicListRequest;
import com.midenix.peanut.model.request.GetBbsTopicRequest;
import com.midenix.peanut.model.request.GetBbsUserRemindRequest;
import com.midenix.peanut.model.request.ImageWidthAndHeightRequest;
import com.midenix.peanut.model.request.SendCommentRequest;
import com.midenix.peanut.model.request.SendTopicRequest;
import com.midenix.peanut.model.response.CommonResponse;
import com.midenix.peanut.model.response.GetBbsCommentListResponse;
import com.midenix.peanut.model.response.GetBbsThemeResponse;
import com.midenix.peanut.model.response.GetBbsTopicListResponse;
import com.midenix.peanut.model.response.GetBbsTopicResponse;
import com.midenix.peanut.model.response.GetBbsUserRemindResponse;
import com.midenix.peanut.model.response.GetMeTopicListResponse;
import com.midenix.peanut.net.NetWorkCallBack;
import com.midenix.peanut.net.NetworkDataApi;
import com.midenix.peanut.net.XutilUpLoadManager;
import com.midenix.peanut.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicModelImpl implements ITopicModel {
	
	/**
	 * The theme id and text go into one SendTopicRequest, and the reply is parsed as a
	 * CommonResponse.
	 */
	@Override
	public void sendTopic(String themeString, String content, NetWorkCallBack callBack) {
		SendTopicRequest request = new SendTopicRequest();
		request.setThemeId(themeString);
		request.setContent(content);
		NetworkDataApi.getInstance().sendTopic(request, CommonResponse.class, callBack);
	}

	@Override
	public void sendTopicWithPhotos(String themeId, String content, List<String> pics, NetWorkCallBack callBack) {
		// The endpoint path is fixed here because the photo upload goes through XutilUpLoadManager
		// rather than a NetworkDataApi method.
		String apiName = "/bbs/sendPhotoTopic.gg";
		// The text fields travel as string form parameters next to the picture list, which is
		// passed to the uploader unchanged.
		Map<String, String> param = new HashMap<String, String>();
		param.put("themeId", themeId);
		param.put("content", content);
		XutilUpLoadManager.sendPhotoWithText(apiName, param, pics, CommonResponse.class, callBack);
		
	}
	
	@Override 
	public void sendPhotoTopic(String themeId, String content, NetWorkCallBack callBack, String... pics) {
	}

	/**
	 * All six fields are copied into one SendCommentRequest; isRepay goes into the request's
	 * setIsReplay field.
	 */
	@Override
	public void sendComment(String commentContent, String receiveUserId, String themeId, String topicId, String topicContent, int isRepay, NetWorkCallBack callBack) {
		SendCommentRequest request = new SendCommentRequest();
		request.setCommentContent(commentContent);
		request.setIsReplay(isRepay);
		request.setReceiveUserId(receiveUserId);
		request.setThemeId(themeId);
		request.setTopicId(topicId);
		request.setTopicContent(topicContent);
		NetworkDataApi.getInstance().sendComment(request, CommonResponse.class, callBack);
	}
	

	/**
	 * Width, height and the isRead filter are sent exactly as given, with no range check in this
	 * class.
	 */
	@Override
	public void getBbsUserRemind(int width, int height, int isRead, NetWorkCallBack callBack) {
		GetBbsUserRemindRequest request = new GetBbsUserRemindRequest();
		request.setHeight(height);
		request.setWidth(width);
		request.setIsRead(isRead);
		NetworkDataApi.getInstance().getBbsUserRemind(request, GetBbsUserRemindResponse.class, callBack);
	}

	@Override
	public void getBbsTopic(int width, int height, String topicId, NetWorkCallBack callBack) {
		GetBbsTopicRequest request = new GetBbsTopicRequest();
		request.setHeight(height);
		request.setWidth(width);
		request.setTopicId(topicId);
		NetworkDataApi.getInstance().getBbsTopic(request, GetBbsTopicResponse.class, callBack);
	}

	/**
	 * Page and size are sent unchanged, so paging rules such as a first page of 0 or 1, or a size
	 * of zero, are left to the server.
	 */
	@Override
	public void getBbsTopicList(int width, int height, int page, int size, String themeId,NetWorkCallBack callBack) {
		GetBbsTopicListRequest request = new GetBbsTopicListRequest();
		request.setHeight(height);
		request.setWidth(width);
		request.setPage(page);
		request.setSize(size);
		request.setThemeId(themeId);
		NetworkDataApi.getInstance().getBbsTopicList(request, GetBbsTopicListResponse.class, callBack);
	}

	/**
	 * No request bean is built because this call takes no parameters.
	 */
	@Override
	public void getBbsTheme(NetWorkCallBack callBack) {
		NetworkDataApi.getInstance().getBbsTheme(GetBbsThemeResponse.class, callBack);
	}

	@Override
	public void getBbsCommentList(int page, int size, String topicID, NetWorkCallBack callBack) {
		GetBbsCommentListRequest request = new GetBbsCommentListRequest();
		request.setPage(page);
		request.setSize(size);
		request.setTopicId(topicID);
		NetworkDataApi.getInstance().getBbsCommentList(request, GetBbsCommentListResponse.class, callBack);
	}

	@Override
	public void delUserRemind(String remindId, NetWorkCallBack callBack) {
		DelUserRemindRequest request = new DelUserRemindRequest();
		request.setRemindId(remindId);
		NetworkDataApi.getInstance().delUserRemind(request, CommonResponse.class, callBack);
	}

	@Override
	public void delTopicComment(String commnetId, NetWorkCallBack callBack) {
		DelTopicCommentRequest request = new DelTopicCommentRequest();
		request.setCommentId(commnetId);
		NetworkDataApi.getInstance().delTopicComment(request, CommonResponse.class, callBack);
	}

	@Override
	public void delTopic(String topicId, NetWorkCallBack callBack) {
		DelTopicRequest request = new DelTopicRequest();
		request.setTopicId(topicId);
		NetworkDataApi.getInstance().delTopic(request, CommonResponse.class, callBack);
	}

	/**
	 * Only the server copy is cleared here; local alerts stay until delAllUserRemindFromDatabase
	 * is called as well.
	 */
	@Override
	public void delAllUserRemind(NetWorkCallBack callBack) {
		NetworkDataApi.getInstance().delAllUserRemind(CommonResponse.class, callBack);
	}
	
	
	/**
	 * Only the image width and height are sent.
	 */
	@Override
	public void getMeTopicList(int width, int height, NetWorkCallBack callBack) {
		ImageWidthAndHeightRequest request = new ImageWidthAndHeightRequest();
		request.setWidth(width);
		request.setHeight(height);
		NetworkDataApi.getInstance().getMeTopicList(request, GetMeTopicListResponse.class,
				callBack);
	}


	/**
	 * Row starts at 0, so an exception inside TopicContract.bulkInsert returns 0, which looks the
	 * same as inserting an empty list.
	 */
	@Override
	public int bulkInsertTopic(ContentResolver resolver, List<BbsTopicView> bdata) {
		int row = 0;
		try {
			row = TopicContract.bulkInsert(resolver, bdata);
		} catch (Exception e) {
			LogUtil.e(e);
		}
		return row;
	}

	/**
	 * If the insert throws, the error is logged and null is returned, so callers must check the
	 * Uri before using it.
	 */
	@Override
	public Uri insertTopic(ContentResolver resolver, BbsTopicView bdata) {
		Uri uri = null;
		try {
			uri = TopicContract.insert(resolver, bdata);
		} catch (Exception e) {
			LogUtil.e(e);
		}
		return uri;
	}

	/**
	 * The result is null after an exception, so callers must handle null as well as whatever the
	 * contract returns when nothing matches.
	 */
	@Override
	public List<BbsTopicView> getTopicByUserId(ContentResolver resolver, String userId) {
		List<BbsTopicView> mlist = null;
		try {
			mlist = TopicContract.getTopicByUserId(resolver, userId);
		} catch (Exception e) {
			LogUtil.e(e);
		}
		return mlist;
	}

	/**
	 * Uses the same rule as the other bulk inserts: the contract's row count on success, and 0
	 * after a logged exception.
	 */
	@Override
	public int bulkInsertTopicAlerts(ContentResolver resolver, List<BbsUserRemindView> mlist) {
		int row = 0;
		try {
			row = TopicAlertsContract.bulkInsert(resolver, mlist);
		} catch (Exception e) {
			LogUtil.e(e);
		}
		return row;
	}

	@Override
	public int bulkInsertImageView(ContentResolver resolver, List<ImageView> mlist) {
		int row = 0;
		try {
			row = ImageViewContract.bulkInsert(resolver, mlist);
		} catch (Exception e) {
			LogUtil.e(e);
		}
		return row;
	}

	/**
	 * The thumbTag argument is used as the topic key for the image lookup.
	 */
	@Override
	public List<ImageView> getImageViewByTopicId(ContentResolver resolver, String thumbTag) {
		List<ImageView> mlist = null;
		try {
			mlist = ImageViewContract.getImageViewByTopicId(resolver, thumbTag);
		} catch (Exception e) {
			LogUtil.e(e);
		}
		return mlist;
	}

	/**
	 * Both userId and the isRead filter go straight to the alerts contract; null is returned if
	 * the query throws.
	 */
	@Override
	public List<BbsUserRemindView> getBbsUserRemindByUserIdFromDatabase(ContentResolver resolver, String userId, int isRead) {
		List<BbsUserRemindView> mlist = null;
		try {
			mlist = TopicAlertsContract.getTopicAlertsByUserId(resolver, userId, isRead);
		} catch (Exception e) {
			LogUtil.e(e);
		}
		return mlist;
	}

	/**
	 * Returns the number of alert rows the contract deleted, or 0 if deleting threw.
	 */
	@Override
	public int delAllUserRemindFromDatabase(ContentResolver resolver) {
		int row = 0;
		try {
			row = TopicAlertsContract.delAllUserReminds(resolver);
		} catch (Exception e) {
			LogUtil.e(e);
		}
		return row;
	}

	/**
	 * Returns the number of rows whose read state changed; 0 can mean no match or a logged
	 * exception.
	 */
	@Override
	public int updateUserRemindByRemindId(ContentResolver resolver, String remindId, int isRead) {
		int row = 0;
		try {
			row = TopicAlertsContract.updateReadStateByRemindId(resolver, remindId, isRead);
		} catch (Exception e) {
			LogUtil.e(e);
		}
		return row;
	}

	/**
	 * Null means either no theme with that id or an exception during the query.
	 */
	@Override
	public BbsTheme getBbsThemeFromDataBaseById(ContentResolver resolver,
			String themeId) {
		BbsTheme theme = null;
		try {
			theme = ThemeContract.getThemeById(resolver, themeId);
		} catch (Exception e) {
			LogUtil.e(e);
		}
		return theme;
	}

	@Override
	public int bulkInsertTheme(ContentResolver resolver, List<BbsTheme> mlist) {
		int row = 0;
		try {
			row = ThemeContract.bulkInsert(resolver, mlist);
		} catch (Exception e) {
			LogUtil.e(e);
		}
		return row;
	}
	
}
