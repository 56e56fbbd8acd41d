/*
 * Drives the user-space screen. Public methods pass requests to the space model or to
 * NetworkDataApi, with this presenter as the callback. onSuccess and onFailure then route each
 * reply by its request-path tag to the ISpaceView. The fields nick, icon, userId and mUserIconPath
 * keep values from the latest request so a later callback can use them, and each new call
 * overwrites them. Successful greet, score and collect actions also write a local message row
 * through insertMsg. sendMsg first stores the message locally in SendMsgTask and sends it over the
 * network only after that insert returns a row id.
 */
package com.midenix.peanut.presenter;

import android.os.AsyncTask;

import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.dao.MessageContract;
import com.midenix.peanut.dao.PeanutContract;
import com.midenix.peanut.model.ISpaceModel;
import com.midenix.peanut.model.bean.MessageView;
import com.midenix.peanut.model.bean.UserReceiveGiftView;
import com.midenix.peanut.model.bean.UserView;
import com.midenix.peanut.model.impl.SpaceModelImpl;
import com.midenix.peanut.model.response.BaseResponse;
import com.midenix.peanut.model.response.CommonResponse;
import com.midenix.peanut.model.response.GetCollectNumResponse;
import com.midenix.peanut.model.response.GetCommonQAListResponse;
import com.midenix.peanut.model.response.GetMeCollectResponse;
import com.midenix.peanut.model.response.GetMeUserInfoResponse;
import com.midenix.peanut.model.response.GetMedalListResponse;
import com.midenix.peanut.model.response.GetUserInfoResponse;
import com.midenix.peanut.model.response.GetUserReceiveGiftListResponse;
import com.midenix.peanut.model.response.SendMsgResponse;
import com.midenix.peanut.model.response.UpLoadIconResponse;
import com.midenix.peanut.net.NetWorkConstants;
import com.midenix.peanut.net.NetworkDataApi;
import com.midenix.peanut.util.Constants;
import com.midenix.peanut.util.IntentUtils;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.ThreadManager;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.ISpaceView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SpacePresenter extends Presenter {

	private ISpaceView mView;

	/**
	 * Each presenter creates its own SpaceModelImpl.
	 */
	private ISpaceModel mModel = new SpaceModelImpl();
	
	/**
	 * Written by upload and read later by the avatar-upload success handler, which stores it as
	 * the new portrait path.
	 */
	private String mUserIconPath;
	
	/**
	 * nick and icon are set by sayHi, collect, score and sendMsg. insertMsg and SendMsgTask read
	 * them when their background work runs, so a second request made before the first reply
	 * arrives replaces the name and avatar that get stored.
	 */
	private String nick;
	private String icon;
	/**
	 * Holds the other user's UserView from the latest getUserInfo1 reply that contained one.
	 */
	private UserView user;
	//保存的数据
	private String userId;

	public SpacePresenter(ISpaceView view) {
		this.mView = view;
	}

	/**
	 * 获取共同问答列表
	 * */
	public void getCommonQAList(String ids,int screenWidth,int screenHight) {
		mModel.getCommonQAList(ids,screenWidth,screenHight,this);

	}

	/**
	 * 获取我的收藏列表
	 * */
	public void getMeCollect(int page,int size) {
		mModel.getMeCollect(page,size,this);

	}
	
	/**
	 * Description：获取用户收到的礼物列表
	 * 
	 * @param seeUserId
	 *        查看用户的ID，即用户中心主人ID
	 */
	public void getUserReceiveGiftList(String seeUserId) {
		// The gift image size is 80dp, converted to pixels for both width and height.
		NetworkDataApi.getInstance().getUserReceiveGiftList(seeUserId,UIUtils.dip2px(80),UIUtils.dip2px(80),this);
	}
	
	
	/**
	 * Description：获取勋章列表
	 * 
	 * @param seeUserId
	 *        查看用户的ID，即用户中心主人ID
	 */
	public void getMedalList(String seeUserId) {
		NetworkDataApi.getInstance().getMedalList(seeUserId,this);
	}
	
	
	/**
	 * Description：邀请TA上传图片
	 * 
	 * @param toUserId
	 *        被邀请者ID
	 */
	public void inviteTaUploadPic(String toUserId) {
		// An empty target id sends no request, so no callback follows.
		if (!StringUtil.isEmpty(toUserId)) {
			mModel.inviteUploadPic(toUserId,this);
		}
	}
	
	
	/**
	 * Description：获取收藏数
	 */
	public void getCollectNum() {
		// Uses the shared network API directly rather than the space model.
		NetworkDataApi.getInstance().getCollectNum(0,this);
	}
	
	
	/**
	 * 获取用户信息，查看自己时优先使用缓存
	 * 
	 * @param lookUserId
	 */
	public void getUserInfo(int smallW,int smallH,int bigW,int bigH,String lookUserId, boolean isUserSelf) {

		
		// For the own profile, the cached UserView wins and a fetch happens only when the cache is
		// null. The getMeUserInfo reply then fills the cache, so later calls skip the network.
		// Another user's profile is always fetched.
		if (isUserSelf) {
			UserView userView = MyApplication.getInstance().getUserView();
			if (null == userView) {
				mModel.getMeUserInfo(smallW,smallH,bigW,bigH ,this);
			} else {
				mView.refreshUserInfo(userView);
			}
		} else {
			mModel.getUserInfo(smallW,smallH,bigW,bigH,lookUserId, this);
		}
	}

	// 举报
	public void report(int reportType,String reportUserId,String reportNickName) {
		NetworkDataApi.getInstance().reportUser(reportType, reportUserId, reportNickName, this);

	}
	
	/**
	 * 刷新用户信息
	 * 
	 * @param lookUserId
	 */
	public void flashUserInfo(int smallW,int smallH,int bigW,int bigH, String lookUserId,
			boolean isUserSelf) {
		// Unlike getUserInfo, this ignores the cache, and a getMeUserInfo reply overwrites the
		// cached UserView.
		if (isUserSelf) {
			mModel.getMeUserInfo(smallW,smallH,bigW,bigH, this);
		} else {
			mModel.getUserInfo(smallW,smallH,bigW,bigH, lookUserId, this);
		}
	}
	/**
	 * 上传头像
	 * 
	 * @param path
	 */
	public void upload(String path) {
		// Must be stored before the request so the success handler can save it.
		mUserIconPath = path;
		mModel.upload(this, path);
	}

	/**
	 * 打招呼
	 * 
	 * @param receiveId
	 */
	public void sayHi(String receiveId,String nick,String icon) {
		this.nick = nick;
		this.icon = icon;
		// The saved id becomes the receiver of the local message that insertMsg writes after a
		// successful greeting.
		this.userId=receiveId;
		mModel.sayHi(receiveId, this);
	}

	/**
	 * 收藏
	 * 
	 * @param collectUserId
	 */
	public void collect(String collectUserId,String nick,String icon) {
		this.nick = nick;
		this.icon = icon;
		this.userId=collectUserId;
		mModel.collect(collectUserId, this);
	}

	/**
	 * 用户评分
	 * 
	 * @param scoreUserId
	 * @param score
	 */
	public void score(String scoreUserId, int score,String nick,String icon) {
	
		this.nick = nick;
		this.icon = icon;
		this.userId=scoreUserId;
		mModel.score(scoreUserId, score, this);
	}

	public void sendMsg(final String content, final String receiveId,String toAvatar,String toNickname) {
	
		this.nick=toNickname;
		this.icon=toAvatar;
		// Parameters go in the order receiver, content, and SendMsgTask reads them as params[0]
		// and params[1]. userId is not updated here.
		new SendMsgTask().execute(receiveId,content);
		
	}

	/**
	 * 修改用户签名
	 * 
	 * @param signName
	 */
	public void updateUserSign(String signName) {
		mModel.updateUserSign(signName, this);
	}

	@Override
	public boolean onSuccess(String tag, Object object) {
		LogUtil.i(TAG, "onSuccess tag=" + tag + "  object=" + object);
		// The reply is cast to BaseResponse and dispatched only when the base Presenter returns
		// false. Otherwise only the two user-info tags notify the view of a server error.
		if (!super.onSuccess(tag, object)) {
			BaseResponse baseResponse = (BaseResponse) object;
			// The error code is checked before the tag. The upload-limit code shows a toast only
			// for the upload tag, the two listed codes are dropped silently, and every other code
			// goes on to the tag switch.
			switch (baseResponse.getErrorCode()) {
			case NetWorkConstants.SERVERCODE_UPLOAD_ICON_LIMITE:
				if ("/user/uploadIcon.gg".equals(tag)) {
					UIUtils.showToastSafe("今天已经上传5次了");
				}
				break;
			case NetWorkConstants.SERVERCODE_ME_LIKELIST_NULL:
			case NetWorkConstants.SERVERCODE_GET_COMMON_QALIST_NOTFOUND:
				break;
			default:
				switch (tag) {
				case "/space/getMeUserInfo.gg":

					if (object instanceof GetMeUserInfoResponse) {
						GetMeUserInfoResponse getMeUserInfoResponse = (GetMeUserInfoResponse) object;
						UserView userView = getMeUserInfoResponse.getUserView();
						if (null != userView) {
							// Counts and visit numbers are copied onto the UserView before
							// caching, so the cached copy that getUserInfo serves includes them.
							userView.setNotesCount(getMeUserInfoResponse
									.getNotesCount());
							userView.setUserQACount(getMeUserInfoResponse
									.getUserQACount());
							// 访问未读标记
							userView.setVisitNum(getMeUserInfoResponse.getVisitNum());
							userView.setVisitUnReadNum(getMeUserInfoResponse.getVisitUnReadNum());
							MyApplication.getInstance().setUserView(userView);
						}
						// Called even when the reply has no UserView, so the view can receive
						// null.
						mView.refreshUserInfo(userView);
					}
					break;
				case "/space/getUserInfo1.gg":

					if (object instanceof GetUserInfoResponse) {
						GetUserInfoResponse getUserInfoResponse = (GetUserInfoResponse) object;
						UserView userView = getUserInfoResponse.getUserView();
						if (null != userView) {
							userView.setNotesCount(getUserInfoResponse
									.getNotesCount());
							userView.setUserQACount(getUserInfoResponse
									.getUserQACount());
							user = userView;
						}
						mView.refreshUserInfo(userView);
					}
					break;
				case "/space/updateUserSign.gg":
					if (object instanceof CommonResponse) {
						CommonResponse upDateUserSignResponse = (CommonResponse) object;
						if (upDateUserSignResponse.getStatus() == 1) {
							mView.onUpdateUserSignSuccess();
						} else {
							mView.onUpdateUserSignFail();
						}
					}
					break;
				case "/msg/sayHi.gg":
					if (object instanceof SendMsgResponse) {
						SendMsgResponse res = (SendMsgResponse) object;
						// The view gets success only when the two-argument check is false and the
						// reply has a message id. The one-argument check runs separately
						// afterwards, so onSayHiFail can fire in addition to the outcome chosen
						// here.
						if(!IntentUtils.actionIntercept(res.getErrorCode(), 2)){
							if(res.getMsgId()!=null){
								mView.onSayHiSuccess();
								// Writes a local message of type "7" for the user id saved by
								// sayHi.
								insertMsg(userId, res, "7");
							}else{
								mView.onSayHiFail();
							}
						}
						if(IntentUtils.actionIntercept(res.getErrorCode())){
							mView.onSayHiFail();
						}
					}
					break;

				/** 举报 **/
				case "/report/reportUser.gg":
					if (object instanceof CommonResponse) {
						CommonResponse reportUserResponse = (CommonResponse) object;
						if (reportUserResponse.getStatus() == 1) {
							mView.onReportSuccess();
						} else {
							mView.onReportFail();
						}
					}
					break;

				case "/score/score.gg":
					if (object instanceof CommonResponse) {
						CommonResponse scoreResponse = (CommonResponse) object;
						if (scoreResponse.getStatus() == 1) {
							mView.onScoreSuccess();
							// A successful score writes a local message of type "6" to the user
							// saved by score.
							insertMsg(userId, scoreResponse, "6");
						} else {
							mView.onScoreFail();
						}
					}
					break;
				case "/space/collect.gg":
					if (object instanceof CommonResponse) {
						CommonResponse collectResponse = (CommonResponse) object;
						if (collectResponse.getStatus() == 1) {
							mView.onCollectSuccess();
							// A successful collect writes a local message of type "2" to the user
							// saved by collect.
							insertMsg(userId, collectResponse, "2");
						} else {
							mView.onCollectFail();
						}
					}
					break;
				case "/qa/getCommonQAList.gg":
					if (object instanceof GetCommonQAListResponse) {
						GetCommonQAListResponse getCommonQAListResponse = (GetCommonQAListResponse) object;
						mView.refreshOnGetCommonQAList(getCommonQAListResponse
								.getCommonQAList());
					}
					break;
				case "/space/saveBlackList.gg":
					if (object instanceof CommonResponse) {
						CommonResponse pullblackResponse = (CommonResponse) object;
						if (pullblackResponse.getStatus()==1) {
							mView.onPullblackSuccess();
						} else {
							mView.onPullblackFail();
						}
					}
					break;
			
				case "/space/getMeCollect.gg":
					if (object instanceof GetMeCollectResponse) {
						GetMeCollectResponse getMeCollectResponse = (GetMeCollectResponse) object;
						mView.refreshMeCollect(getMeCollectResponse
								.getUserViewList());
					}
					break;

				case "/user/uploadIcon.gg":
					if (object instanceof UpLoadIconResponse) {
						UpLoadIconResponse upLoadIconResponse = (UpLoadIconResponse) object;
						if (upLoadIconResponse.getIsSucceed() == 1) {
							mView.onUploadUserIconSuccess();
							
							// The selected-image list is emptied only on success, so a failed
							// upload keeps the selection.
							Constants.mSelectedImage.clear();// 完事清空
							// 保存
							ThreadManager.getSinglePool().execute(new Runnable() {
								
								@Override
								public void run() {
									MyApplication.getInstance().getUser_2().setPortrait_path(mUserIconPath);
									MyApplication.getInstance().getUser_2().setUseStatus(0);
									UserView userView=	MyApplication.getInstance().getUserView();
									if(userView !=null){
										userView.setUserIcon(mUserIconPath);
										userView.setIconStatus(0);
									}
									PeanutContract.UserEntry.updatePortraitAndState(
											UIUtils.getContentResolver(),
											MyApplication.getInstance().getUser_2());// 保存头像和状态
								}
							});
						} else {
							mView.onUploadUserIconFail();
						}
					}
					break;
				case "/recommend/sendPhotoNotes.gg":
					LogUtil.i(TAG, " 修改完头像，完成动态更新 sendPhotoNotes");
					break;
				case "/space/getUserReceiveGiftList.gg":
					if (object instanceof GetUserReceiveGiftListResponse) {
						GetUserReceiveGiftListResponse getUserReceiveGiftListResponse = (GetUserReceiveGiftListResponse) object;
						List<UserReceiveGiftView> userReceiveGiftViewList = getUserReceiveGiftListResponse.getUserReceiveGiftViewList();
						// Duplicate gifts are merged by equals, through contains and indexOf. The
						// first occurrence is kept and its giftNum rises by one for each later
						// equal entry, whatever count that entry carries. Example: replies A(1),
						// B(1), A(1) give A(2), B(1). The objects in the reply list are changed in
						// place.
						if(userReceiveGiftViewList!=null && userReceiveGiftViewList.size()>0){
							List<UserReceiveGiftView> userReceiveGiftViewIgnoreList = new ArrayList<UserReceiveGiftView>();
							for(UserReceiveGiftView userReceiveGiftView:userReceiveGiftViewList){
								if(userReceiveGiftViewIgnoreList.contains(userReceiveGiftView)){
									UserReceiveGiftView ignoreGiftView = userReceiveGiftViewIgnoreList.get(userReceiveGiftViewIgnoreList.indexOf(userReceiveGiftView));
									int giftNum = ignoreGiftView.getGiftNum();
									ignoreGiftView.setGiftNum(++giftNum);
									
								}else{
									userReceiveGiftViewIgnoreList.add(userReceiveGiftView);
								}
							}
							
							/*按照giftNum降序排列*/
							Collections.sort(userReceiveGiftViewIgnoreList,new Comparator<UserReceiveGiftView>() {

								@Override
								public int compare(UserReceiveGiftView lhs,
										UserReceiveGiftView rhs) {

									// Orders by giftNum, highest first. Entries with equal counts
									// keep their first-seen order because Collections.sort is
									// stable.
									return lhs.getGiftNum() > rhs.getGiftNum() ? -1: (lhs.getGiftNum() == rhs.getGiftNum() ? 0 : 1);    //降序
								}
							});
							
							// The second argument is the raw entry count before merging. In the A,
							// B, A example it is 3, while the list holds two entries.
							mView.refreshUserReceiveGiftView(userReceiveGiftViewIgnoreList,userReceiveGiftViewList.size());
						}else{
							// A null or empty list is passed through with a total of 0.
							mView.refreshUserReceiveGiftView(userReceiveGiftViewList,0);
						}
					}else{
						// Any reply that is not a gift-list response, including null, is reported
						// as a failure.
						mView.onGetUserReceiveGiftViewFail();
					}
					break;
				case "/space/getMedalList.gg":
					if(object instanceof GetMedalListResponse){
						GetMedalListResponse getMedalListResponse = (GetMedalListResponse) object;
						mView.refreshGetMedalList(getMedalListResponse);
					}
					break;
				case "/msg/getCollectNum.gg":
					if(object instanceof GetCollectNumResponse){
						GetCollectNumResponse getCollectNumResponse = (GetCollectNumResponse) object;
						mView.onGetCollectNum(getCollectNumResponse.getTotal());
					}
					break;
				case "/msg/sendMsg.gg":
					if(object != null){

						if(object instanceof SendMsgResponse){
							final SendMsgResponse response = (SendMsgResponse) object;
							// Only status 1 with a non-empty msgId updates the local row. The row
							// is found by the reply's server and client message ids, then set to
							// status 2 with the sent time, off the main thread. Status 1 with an
							// empty msgId does nothing and shows no toast.
							if(response.getStatus() == 1)//表示发送成功  
							{
								if(!StringUtil.isEmpty(response.getMsgId()))
								{
									LogUtil.i(TAG, "the msg send success and msdId ="+response.getMsgId()+ "and _id ="+response.getClientMsgId());
									new AsyncTask<Void, Void, Void>(){
										@Override
										protected Void doInBackground(
												Void... params) {//将返回的 msgId 存到本地
											MessageContract.updateMsgStatus( MyApplication.getInstance().getContentResolver(), 
													response.getMsgId(), response.getClientMsgId(), 2,response.getSentTime());
											return null;
										}
										
									}.execute();
									
									UIUtils.showToastSafe("纸条发送成功");
								}
							}else{
								LogUtil.i(TAG, "the msg send fail");
								UIUtils.showToastSafe("纸条发送失败");
							}
						}
					}
					break;
				case "/user/inviteUploadPhoto.gg":
					if (object instanceof CommonResponse) {
						CommonResponse commonResponse =(CommonResponse) object;
						if(commonResponse.getStatus()==1){
							UIUtils.showToastSafe("邀请成功");
						}else{
							UIUtils.showToastSafe("邀请失败");
						}
						
					}
					break;

				default:
					LogUtil.i(TAG, "the tag is not expected");
					break;
				}
				break;
			}
		} else {
			if ("/space/getMeUserInfo.gg".equals(tag)) {
				mView.onGetUserInfoServerError();
			} else if ("/space/getUserInfo1.gg".equals(tag)) {
				mView.onGetUserInfoServerError();
			}
		}

		return true;
	}
	@Override
	public boolean onFailure(String tag, Throwable error, int errorCode,
			String msg) {
		// Code 500 and all other codes report a server error for the two user-info tags. Only the
		// default branch calls onSendMsgFail, so a 500 on sendMsg gives the view no callback.
		switch (errorCode) {
		case 500:
			if ("/space/getMeUserInfo.gg".equals(tag)) {
				mView.onGetUserInfoServerError();
			} else if ("/space/getUserInfo1.gg".equals(tag)) {
				mView.onGetUserInfoServerError();
			}
			break;
		default:
			if ("/space/getMeUserInfo.gg".equals(tag)) {
				mView.onGetUserInfoServerError();
			} else if ("/space/getUserInfo1.gg".equals(tag)) {
				mView.onGetUserInfoServerError();
			} else if ("/msg/sendMsg.gg".equals(tag)) {
				mView.onSendMsgFail();
			}
			break;
		}
		/** 举报 **/
		if("/report/reportUser.gg".equals(tag)){
			mView.onReportFail();
		}

		LogUtil.i(TAG, "onFailure errorCode=" + errorCode + " errorMsg=" + msg);
		return true;
	}
	
	
	/**
	 * Builds a sent message (status 2) from the reply's message, send time and content id. The
	 * content is "我" followed by the reply message. The receiver is the userId argument, and name
	 * and avatar come from the nick and icon fields as they are when the task runs.
	 */
	private void insertMsg(final String userId,final BaseResponse response,final String type){
		
		new AsyncTask<String , Void, Integer >(){
			
			@Override
			protected Integer doInBackground(String... params) {
				LogUtil.i(TAG, "insert msg into db start");
				MessageView sendMsg = new MessageView();
				String myId = MyApplication.getInstance().getUser_2().getUserId();
				// An empty own id is only logged, and the row is still inserted with it.
				if (StringUtil.isEmpty(myId)) {
					LogUtil.i(TAG, "my userId is null");
				}
				LogUtil.i(TAG, "the receiveId = "+ userId+ "my id ="+myId);
				sendMsg.setSendId(myId);
				sendMsg.setReceiveId(userId);
				sendMsg.setContent("我" + response.getMessage());
				sendMsg.setMsgType(type);
				sendMsg.setMsgStatus(2);
				sendMsg.setSendTime(response.getSendTime());
				sendMsg.setMsgContentId(response.getMsgContentId());
				sendMsg.setAvatar(icon);
				sendMsg.setNickName(nick);
				// The insert result goes to onPostExecute, which does nothing with it.
				return MessageContract.InsertMsg(MyApplication.getInstance().getContentResolver(), sendMsg);
			}
			
			@Override
			protected void onPostExecute(Integer result) {
				
			}
			
			
		}.execute();
	
	}

	/**
	 * Description：加入黑名单
	 * 
	 * @param blackUserId
	 *        黑名单中的userID
	 */
	public void pullBlack(String blackUserId) {
		NetworkDataApi.getInstance().saveBlackList(blackUserId,this);
	}
	
	/**
	 * Stores an outgoing message locally before it is sent. The row has type "12", status 1 and
	 * the current time. After the insert, onPostExecute runs on the main thread and gives the
	 * returned row id, receiver and content to mModel.sendMsg. That request's reply arrives under
	 * the sendMsg tag.
	 */
	private  class SendMsgTask extends AsyncTask<String , Void, Integer >{
        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask runs these steps in that
         * order, so the built message is visible here.
         */
        MessageView sendMsg = null;
        @Override
        protected Integer doInBackground(String... params) {
            LogUtil.i(TAG, "insert msg into db start");
            sendMsg = new MessageView();
            String myId = MyApplication.getInstance().getUser_2().getUserId();
            if (StringUtil.isEmpty(myId)) {
                LogUtil.i(TAG, "my userId is null");
            }
            LogUtil.i(TAG, "the receiveId = "+ params[0]+ "my id ="+myId);
            sendMsg.setSendId(myId);
            sendMsg.setReceiveId(params[0]);
            sendMsg.setContent(params[1]);
            sendMsg.setMsgType("12");
            sendMsg.setMsgStatus(1);
            sendMsg.setSendTime(System.currentTimeMillis());
            sendMsg.setNickName(nick);
            sendMsg.setAvatar(icon);
            return MessageContract.InsertMsg(MyApplication.getInstance().getContentResolver(), sendMsg);
        }

        @Override
        protected void onPostExecute(Integer result) {
            LogUtil.i(TAG, "insert msg into db end and id ="+result);
            // If the insert never created the message object, no network send happens.
            if (mModel !=null && sendMsg != null) {
                mModel.sendMsg(result,sendMsg.getReceiveId(),null,sendMsg.getContent(),SpacePresenter.this);
            }
        }
		
		
	}

}
