/*
 * Polls the server for the first page of up to 100 message-inbox entries on behalf of an
 * InboxPollingService, stores them through ContactsContract, then counts unread messages on a
 * background thread. refreshMsgInbox records the service and starts the request with this object
 * as the network callback. onSuccess only logs the common error codes and passes other inbox
 * responses to handleData. The count field lives across polls, so each poll's unread total can be
 * compared with the previous one while the app is in the background.
 */
package com.midenix.peanut.presenter;

import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;

import com.midenix.peanut.R;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.dao.ContactsContract;
import com.midenix.peanut.model.impl.MsgBoxModelImpl;
import com.midenix.peanut.model.response.BaseResponse;
import com.midenix.peanut.model.response.GetMsgInboxResponse;
import com.midenix.peanut.net.NetWorkCallBack;
import com.midenix.peanut.net.NetWorkConstants;
import com.midenix.peanut.service.InboxPollingService;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PollingUtil;
import com.midenix.peanut.util.UIUtils;

public class PollingServicePresenter implements NetWorkCallBack{

	private static final String TAG = PollingServicePresenter.class.getSimpleName();
	/**页码**/
	private static final int PAGE = 1;
	/**每次返回的条数**/
	private static final int SIZE = 100;
	/**头像高度与宽度**/
	private int wide ;
	/**inbox model对象**/
	private MsgBoxModelImpl inboxModel;
	/**同步服务具体对象**/
	private InboxPollingService mService;

	/**
	 * Unread total from the previous poll; -1 means no total has been computed yet, so the first
	 * poll can never count as a change.
	 */
	private int count = -1;

	public PollingServicePresenter(Context context) {
		inboxModel = new MsgBoxModelImpl();
		// getDimension returns pixels as a float, and the cast drops the fraction.
		wide = (int) context.getResources().getDimension(R.dimen.d_60);
	}

	/**
	 * 从服务器请求消息收件箱
	 * @param service
	 */
	public void refreshMsgInbox(InboxPollingService service){
		mService = service;
		if(inboxModel != null){
			// The page is always 1 and the size always 100, so each poll asks for the same newest
			// window of the inbox.
			inboxModel.getMsgInBoxFromServer(PAGE, SIZE,wide, wide, this);
		}
	}

	/**
	 * 进行连接服务器的操作
	 */
	@Override
	public boolean onStart(String apiName) {
		if(apiName == "/msg/getMsgInbox.gg"){
			LogUtil.i(TAG, "polling service start request getmsgInbox");
		}
		return true;
	}

	/**
	 * 从服务器获取数据完成后的执行操作
	 */
	@Override
	public boolean onSuccess(String url, Object obj) {
		BaseResponse baseResponse = (BaseResponse) obj;
		if(baseResponse == null){
			LogUtil.i(TAG, UIUtils.getString(R.string.server_error));
		}else{
			// Errors are only logged here; this presenter shows no toast or screen.
			switch (baseResponse.getErrorCode()) {
			case NetWorkConstants.SERVERCODE_SERVERERROR_2:
				LogUtil.i(TAG, baseResponse.getErrorMsg());
				break;
			case NetWorkConstants.SERVERCODE_SERVERERROR_1:
				LogUtil.i(TAG, baseResponse.getErrorMsg());
				break;
			case NetWorkConstants.SERVERCODE_TOKEN_OVERDUE:
				LogUtil.i(TAG, baseResponse.getErrorMsg());
				break;
			default:
				// The default branch covers every code not listed above, including a normal
				// success.
				if(url == "/msg/getMsgInbox.gg" && obj instanceof GetMsgInboxResponse){
					GetMsgInboxResponse msgInbox = (GetMsgInboxResponse) obj;
					handleData(msgInbox);
				}
				break;
			}
		}
		return true;
	}

	@Override
	public boolean onFailure(String url, Throwable error, int statusCode,
			String strMsg) {
		// Only a network error and HTTP 500 are logged; any other failure passes silently.
		if(statusCode == NetWorkConstants.NETWORK_ERROR){
			LogUtil.i(TAG, statusCode + strMsg);
		}else if(statusCode == 500){
			LogUtil.i(TAG, statusCode + UIUtils.getString(R.string.server_error));
		}
		return true;
	}

	@Override
	public boolean onLoading(String url, long bytesWritten, long totalSize,
			boolean isUploading) {
		return false;
	}
	
	/**
	 * 处理数据源
	 * @param msgInbox 从服务器返回的数据源
	 * @return void
	 */
	private void handleData(GetMsgInboxResponse msgInbox){
		
		// An empty-inbox code is logged, and nothing is stored or counted.
		if(msgInbox.getErrorCode() == NetWorkConstants.SERVERCODE_MSGBOX_NULL){
			LogUtil.i(TAG, msgInbox.getErrorCode() + msgInbox.getErrorMsg());
		}else {
			// An empty or missing list returns before the async task, so count keeps its old value
			// for this poll.
			if(msgInbox.getListMsgBox() == null || msgInbox.getListMsgBox().size() <= 0) return;
			LogUtil.i(TAG, "the msgbox size is ::" + msgInbox.getListMsgBox().size());
			ContentResolver resolver = MyApplication.getInstance().getContentResolver();
			// The insert is called before the task starts, so the unread count includes the rows
			// from this response.
			ContactsContract.insertAllData(resolver,msgInbox.getListMsgBox());
			new AsyncTask<Void, Void, Integer>(){

				@Override
				protected Integer doInBackground(Void... params) {
					Context context = MyApplication.getInstance().getApplicationContext();
					ContentResolver resolver = context.getContentResolver();
					// The unread count is computed in doInBackground, away from the main thread.
					return ContactsContract.statisticsUnreadCount(resolver);
				}

				@Override
				protected void onPostExecute(Integer result) {
					LogUtil.i(TAG, "the msg unread result is ::" + result);
					boolean isBack = PollingUtil.isApplicationBroughtToBackground(MyApplication.getInstance().getApplicationContext());
					if(isBack){
						// A change is acted on only when the app is in the background, an earlier
						// total exists and the new total is positive. For example, count 3 and
						// result 5 enter the inner branch; count -1 or result 0 do not.
						if(count != -1&&result > 0){
							if(count != result){
								LogUtil.i(TAG, "show noti");
								
							}
						}
					}
					// count is updated after every poll, in the foreground as well, so the next
					// background poll compares against the latest total.
					count = result;
				}
			}.execute();
		}
	}
}
