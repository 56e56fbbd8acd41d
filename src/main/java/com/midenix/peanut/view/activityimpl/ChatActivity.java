/*
 * Runs a one-to-one chat screen for the conversation passed in the launching intent, handing
 * message loading, sending and quiz answers to ChatPresenter and payment checks to
 * HasMoreMoneyPresenter, which call back through IChatView and IHasMoreMoneyView. Three content
 * observers reload the conversation when the message or like tables change. A per-conversation
 * number kept in SharePreferenceUtil drives a gift flow: 1 shows the gift banner, opening the gift
 * stores 2 and shows the input box, and the first message sent in state 2 stores 3. The bottom
 * area switches between the input box, a reply/pay button and a waiting prompt, depending on
 * server states and the gift step.
 */
package com.midenix.peanut.view.activityimpl;

import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.adapter.ChatAdapter;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.dao.ContactsContract;
import com.midenix.peanut.dao.LikeContract;
import com.midenix.peanut.dao.MessageContract;
import com.midenix.peanut.model.bean.ChatQA;
import com.midenix.peanut.model.bean.MessageInboxView;
import com.midenix.peanut.presenter.ChatPresenter;
import com.midenix.peanut.presenter.HasMoreMoneyPresenter;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.IMConnect;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PlayUtils;
import com.midenix.peanut.util.SharePreferenceUtil;
import com.midenix.peanut.util.ToolsUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.util.UmsAgentManager;
import com.midenix.peanut.view.IChatView;
import com.midenix.peanut.view.IHasMoreMoneyView;
import com.midenix.peanut.view.custome.AnswerView;
import com.midenix.peanut.view.custome.ChatInputBox;
import com.midenix.peanut.view.custome.ResizeLayout;
import com.midenix.peanut.view.widget.NavigationBar;

public class ChatActivity extends BaseActivity implements View.OnClickListener,IChatView,ChatInputBox.ChatInputBoxListener,IHasMoreMoneyView {

	public static final String FROM_KEY = "from";
	public static final String FROM_KEY_HELP = "from_help";
	public static final String FROM_VALUE = "dir";
	
	private MessageInboxView inbox;
	private ListView mListView;
	private RelativeLayout bottomBtnLayout;
	private TextView mTextPrompt;
	private ImageView mTextPromptAnim;
	private Button mRelyBtn;
	private Button mChatPayBtn;
	private LinearLayout mChatHeader;
	private TextView mChatHeaderText;
	
	private LinearLayout ansLayout;
	
	private ChatInputBox mInputBox;
	private ResizeLayout mChatLayout;
	
	private ChatPresenter mPresenter;
	private HasMoreMoneyPresenter moneyPresenter;
	
	/**
	 * Lets the like-me header in setAdapter show only once per activity instance, even though
	 * setAdapter can be called again on each refresh.
	 */
	private boolean isHeaderShow = true;
	
	private RelativeLayout mGiftLayout;
	private ImageView mGiftIcon;
	private TextView mGiftText;
	/**
	 * Fires on the message insert URI; besides reloading, it rechecks the gift step, because a new
	 * message may follow a change to the stored number.
	 */
	private ContentObserver insertAllObserver = new ContentObserver(new Handler()) {

		@Override
		public void onChange(boolean selfChange) {
			if (mPresenter != null) {
				mPresenter.refresh(inbox);
				checkUserGift();
			}
		};
	};
	
	
	private ContentObserver updateChange = new ContentObserver(new Handler()) {
		
		@Override
		public void onChange(boolean selfChange) {
			if (mPresenter != null) {
				mPresenter.refresh(inbox);
			}
		};
	};
	
	/**
	 * Fires on the like insert URI and reloads through getMsgs instead of refresh.
	 */
	private ContentObserver mContentObserver2 = new ContentObserver(new Handler()) {
		public void onChange(boolean selfChange) {
			LogUtil.i(TAG, "the msginbox data is changed");
			mPresenter.getMsgs(inbox, false);
		};
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		// The rest of the screen reads inbox, so it must be set before initView and before any
		// presenter call.
		inbox = (MessageInboxView) getIntent().getParcelableExtra("key_inbox");
		initView();
		
		Uri dataUri = Uri.withAppendedPath(MessageContract.AUTHORITY_URI, "message/insert_one_msg");
		getContentResolver().registerContentObserver(dataUri, false, insertAllObserver);
		
		Uri dataUri2 = Uri.withAppendedPath(MessageContract.AUTHORITY_URI, "message/update_row_status");
		getContentResolver().registerContentObserver(dataUri2, false, updateChange);
		
		Uri dataUri3 = Uri.withAppendedPath(LikeContract.AUTHORITY_URI, "likeme/insert_one_like");
		getContentResolver().registerContentObserver(dataUri3, false, mContentObserver2);
		mPresenter = new ChatPresenter(this);
		moneyPresenter = new HasMoreMoneyPresenter(this);
		LogUtil.i(TAG, "chatactivity create()");
		mPresenter.getMsgs(inbox, false);
		// Kept true from here until onDestroy so that other code can tell whether a chat screen is
		// open.
		MyApplication.isChatPage = true;
	}


	/**
	 * Picks the peer id: if the inbox receiver is the signed-in user, the peer is the inbox
	 * sender. For example, with user 7, receiveId "7" and userId "9", the peer is "9"; with
	 * receiveId "9", it is also "9". The presenter then answers through payIntercepte.
	 */
	private void checkUserHasMoney() {
		String oldUserId = MyApplication.getInstance().getUser_2().getUserId();
		String toUserId = null;
		if (inbox.getReceiveId().equals(oldUserId)) {
			toUserId = inbox.getUserId();
		} else {
			toUserId = inbox.getReceiveId();
		}
		moneyPresenter.hasMoney(null, 1, String.valueOf(toUserId), 0, 0);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		checkUserGift();
	}
	
	/**
	 * Any stored number other than 1 or 2, including 3 and the default, asks the server whether
	 * chatting with this peer is paid.
	 */
	private void checkUserGift() {
		int num = SharePreferenceUtil.getNum(getUserKey());
		LogUtil.i(TAG, "the gifttag == " + num);
		if (num == 1) {
			mGiftLayout.setVisibility(View.VISIBLE);
			
		} else if (num == 2) {
			showInputBtn();
			
		} else if (num == 3){
			checkUserHasMoney();
		} else {
			checkUserHasMoney();
		}
	}
	
	/**
	 * Builds the preference key as "<myId>_<peerId>", for example "7_9", so each conversation has
	 * its own gift step. Returns null when no signed-in user is available.
	 */
	private String getUserKey() {
		String user = null;
		if (MyApplication.getInstance().getUser_2() != null) {
			String oldUserId = MyApplication
					.getInstance().getUser_2().getUserId();
			if (inbox.getReceiveId().equals(oldUserId)) {
				user = oldUserId + "_" + inbox.getUserId(); 
			} else {
				user = oldUserId + "_" + inbox.getReceiveId();
			}
		}
		return user;

	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
	}


	private void initView() {
		 NavigationBar mNavigationBar = (NavigationBar) findViewById(R.id.navigation);
		 mNavigationBar.setLeftBtnOnClickListener(this);
		 ansLayout = (LinearLayout) findViewById(R.id.chat_qa_layout);
		 mListView = (ListView) findViewById(R.id.chat_listview);
		 mChatLayout = (ResizeLayout) findViewById(R.id.chat_layout);
		 mInputBox = (ChatInputBox) findViewById(R.id.chat_input_box);
		 bottomBtnLayout = (RelativeLayout) findViewById(R.id.chat_btn_layout);
		 mTextPrompt = (TextView) findViewById(R.id.chat_input_status_text);
		 mTextPromptAnim = (ImageView) findViewById(R.id.chat_input_status_anim);
		 mRelyBtn = (Button) findViewById(R.id.chat_input_btn);
		 mChatHeader = (LinearLayout) findViewById(R.id.chat_header);
		 mChatHeaderText = (TextView) findViewById(R.id.chat_header_text);
		 mRelyBtn.setOnClickListener(this);
		 mInputBox.setListener(this);
		 mChatLayout.setOnResizeListener(resizeListener );
		if (inbox != null) {
			mNavigationBar.setTitle(inbox.getReceiveNickName());
		}

		mGiftLayout = (RelativeLayout) findViewById(R.id.chat_gift);
		mGiftIcon = (ImageView) findViewById(R.id.chat_gift_iv);
		mGiftText = (TextView) findViewById(R.id.chat_gift_text);
		mGiftIcon.setOnClickListener(this);
	}
	
	private int keyboardHeight;
	private boolean isOpen = false;
	/**
	 * Treats a shrink of the chat layout as the soft keyboard opening. It records the lost height
	 * in keyboardHeight and sizes the select area to match only when that height is more than a
	 * third of the root view.
	 */
	private ResizeLayout.OnResizeListener resizeListener = new ResizeLayout.OnResizeListener() {

		@Override
		public void OnResize(int w, int h, int oldw, int oldh) {
			// A zero old size means the first layout pass; a growing height means the keyboard is
			// closing. Neither is measured.
			if (oldw != 0
					&& oldh != 0 && h  < oldh ) {
				keyboardHeight = oldh - h;
				Rect r = new Rect();
				mChatLayout.getWindowVisibleDisplayFrame(r);
				int heightDiff = mChatLayout.getRootView().getHeight();
				
				// Example: with a root height of 1920 and oldh 1800 shrinking to h 1000,
				// keyboardHeight is 800, which is more than 640, so it counts as the keyboard. A
				// 300 px shrink is stored but ignored.
				boolean isBigThanOnethird = keyboardHeight > (heightDiff / 3);
				if (isBigThanOnethird) {
					
					mInputBox.setSelectAreaHeight(keyboardHeight);
					
					isOpen = true;
				}
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navi_left_btn:
			mInputBox.closeKeyBoard();
			finish();
			break;
		// Opens the pay page with request code 101 and reports the peer id to UmsAgentManager.
		case R.id.chat_input_btn:
			Intent intent = new Intent(ChatActivity.this,PayInterceptH5Activity.class);
			startActivityForResult(intent, 101);
			String targetUserId =inbox.getReceiveId().equals(MyApplication.getInstance().getUser_2().getUserId()) ? inbox.getUserId() : inbox.getReceiveId();
			UmsAgentManager.enterPayH5(targetUserId);
			break;
		case R.id.chat_gift_iv:
			openGift();
			break;
		default:
			break;
		}
	}

	/**
	 * Moves the gift step to 2 before showing the input box, so later checkUserGift and sendMsg
	 * calls see the opened state.
	 */
	private void openGift() {
		SharePreferenceUtil.saveNum(getUserKey(), 2);
		if (mGiftLayout != null) {
			mGiftLayout.setVisibility(View.GONE);
		}
		showInputBtn();
	}

	@Override
	public void setAdapter(ChatAdapter mAdapter) {
		mListView.setAdapter(mAdapter);
		if (inbox != null) {
			// The header is hidden again 2000 ms after it is shown.
			if (inbox.isLikeMe() == 1 && isHeaderShow) {
				mChatHeader.setVisibility(View.VISIBLE);
				mChatHeaderText.setText(getString(R.string.chat_header_text,inbox.getReceiveNickName()));
				isHeaderShow = false;
				if (mChatHeader != null
						&& mChatHeader.getVisibility() == View.VISIBLE) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							mChatHeader.setVisibility(View.GONE);
						}
					}, 2000);
				}
			} else {
				mChatHeader.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void sendMsg(String msg) {
		if (inbox != null && mPresenter != null) {
			String toUserId;
			if (inbox.getReceiveId().equals(MyApplication.getInstance().getUser_2().getUserId())) {
				toUserId = inbox.getUserId();
			} else {
				toUserId = inbox.getReceiveId();
			}
			
			// The first message sent after opening the gift is added only as a local message. The
			// step moves to 3 so this branch runs once, and the presenter is then asked to trigger
			// the gift reply.
			if (SharePreferenceUtil.getNum(getUserKey()) == 2) {
				SharePreferenceUtil.saveNum(getUserKey(), 3);	
				mPresenter.createLocalMsg(toUserId, msg, "1212", 0);
				showWaitText();
				mPresenter.triggerGiftMsg(toUserId);
			} else {
				// Ordinary sends go through chatPreSendMsg with a type string chosen by the inbox
				// secret flag.
				if (inbox.getIsSecret() == 1) {
					mPresenter.chatPreSendMsg(toUserId, msg, "16");
				} else {
					mPresenter.chatPreSendMsg(toUserId, msg, "12");
				}
				LogUtil.i(TAG, "the user getIsSecret = " + inbox.getIsSecret());				
			}
		}
	}
	@Override
	public void startCamera() {
		ToolsUtil.showToast(this, "camera");
	}

	@Override
	public void starAlbum() {
		ToolsUtil.showToast(this, "album");
	}

	/**
	 * Toggles between the keyboard and the select area. When the area is showing, the keyboard
	 * opens first and the area is hidden 500 ms later, with the resize mode restored. Otherwise
	 * the area takes the last measured keyboardHeight, which is 0 before any resize, and
	 * ADJUST_PAN stops the window from resizing while the keyboard is closed.
	 */
	@Override
	public void clickInputBtn(int itemId) {
		if (mInputBox.selectAreaIsShow()) {
			mInputBox.openKeyBoard();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mInputBox.showSelectArea(false);
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				}
			}, 500);
		} else {
			mInputBox.showSelectArea(true);
			mInputBox.closeKeyBoard();
			mInputBox.setSelectAreaHeight(keyboardHeight);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}
	}
	@Override
	public void clickGift() {
		Intent intent = new Intent(this,GiftAvtivity.class);
		intent.putExtra("KEY_LOOKUSERID", inbox.getReceiveId().equals(MyApplication.getInstance().getUser_2().getUserId()) ? inbox.getUserId() : inbox.getReceiveId());
		intent.putExtra("KEY_LOOKUSER_NICKNAME", inbox.getReceiveNickName());
		intent.putExtra("KEY_LOOKUSERICON", inbox.getReceiveIcon());
		startActivity(intent);
	}
	
	/**
	 * The first back press only closes an open select area and restores resize mode; the activity
	 * finishes only when no area is shown.
	 */
	@Override
	public void onBackPressed() {
		if (mInputBox.selectAreaIsShow()) {
			mInputBox.showSelectArea(false);
			mInputBox.closeAllSelectInput();
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		} else {
			super.onBackPressed();
		}
	}
	@Override
	public void onTouchEditText() {
		// The 200 ms delay gives the keyboard time to open before the select area is removed.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mInputBox.showSelectArea(false);
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			}
		}, 200);
	}
	/**
	 * Scrolls to the last row of the adapter so the newest message is visible.
	 */
	@Override
	public void setListShowLast() {
		mListView.setSelection(mListView.getCount() - 1);
	}
	@Override
	public void needToPay( ) {
		DialogUtils.showDialogFragment(getResources().getString(R.string.pay_prompt_chat), getResources().getString(R.string.pay_prompt_btn_cancel), 
				getResources().getString(R.string.pay_prompt_btn_text), new DialogUtils.MyDialogListener2() {
					
					@Override
					public void onConfirm(DialogFragment dialog) {
						// Uses request code 106, which is separate from the 101 used by the reply
						// button.
						Intent intent = new Intent(ChatActivity.this,PayInterceptH5Activity.class);
						startActivityForResult(intent, 106);
						UmsAgentManager.openStore("chat");
					}
					
					@Override
					public void onCancel() {
						
					}
				}, getSupportFragmentManager());
		
		// Reports that the dialog was shown, whatever the user then chooses.
		UmsAgentManager.showPayDialog("chat");
	}
	
	/**
	 * Waits 500 ms, then replaces the answer area with one AnswerView per answer in qa.getA(),
	 * numbered from 1. A null qa or answer array leaves the area cleared.
	 */
	@Override
	public void createAns(final ChatQA qa, final int id) {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (ansLayout != null) {
					ansLayout.removeAllViews();
					if (qa != null && qa.getA() != null) {
						for(int i = 0;i < qa.getA().length;i++) {
							createAns((i + 1), qa.getA()[i], qa.getR(), id);
						}
					}
				}
			}
		}, 500);
		
	}
	/**
	 * Builds one answer option. Tapping it sends the answer to the server with the peer id parsed
	 * as a long, posts a local message and clears the options.
	 */
	private void createAns(int num,final String text,final String returnText,final int id) {
		AnswerView mAnswer = new AnswerView(this);
		mAnswer.setAnsNum(String.valueOf(num));
		mAnswer.setAnsText(text);
		mAnswer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPresenter != null) {
					String toUserId;
					if (inbox.getReceiveId().equals(MyApplication.getInstance().getUser_2().getUserId())) {
						toUserId = inbox.getUserId();
					} else {
						toUserId = inbox.getReceiveId();
					}
					// A peer id that is not numeric makes parseLong throw; the exception is only
					// printed, and the local message is still created.
					try {
						mPresenter.ansQa(text, Long.parseLong(toUserId));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Example: returnText "You chose #answer#" with text "Tea" gives "You chose
					// Tea".
					String sendMeg = returnText.replace("#answer#", text);
					mPresenter.createLocalMsg(toUserId, sendMeg, "1212", id);
					if (ansLayout != null) {
						ansLayout.removeAllViews();
						ansLayout.setVisibility(View.GONE);
					}
				}
			}
		});
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = UIUtils.dip2px(16);
		params.leftMargin = UIUtils.dip2px(30);
		params.rightMargin = UIUtils.dip2px(30);
		ansLayout.addView(mAnswer, params);
		ansLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Shows the reply button in the bottom bar and hides the input box. The visibility checks only
	 * avoid redundant setVisibility calls.
	 */
	@Override
	public void showReplyBtn() {
		
		if (bottomBtnLayout != null
				&& bottomBtnLayout.getVisibility() == View.GONE) {
			bottomBtnLayout.setVisibility(View.VISIBLE);
		}
		if (mRelyBtn != null && mRelyBtn.getVisibility() == View.GONE) {
			mRelyBtn.setVisibility(View.VISIBLE);
		}
		if (mInputBox != null && mInputBox.getVisibility() == View.VISIBLE) {
			mInputBox.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Shows the waiting prompt in the bottom bar in place of the input box.
	 */
	@Override
	public void showWaitText() {
		if (bottomBtnLayout != null
				&& bottomBtnLayout.getVisibility() == View.GONE) {
			bottomBtnLayout.setVisibility(View.VISIBLE);
		}
		if (mTextPrompt != null && mTextPrompt.getVisibility() == View.GONE) {
			mTextPrompt.setVisibility(View.VISIBLE);
		}
		if (mInputBox != null && mInputBox.getVisibility() == View.VISIBLE) {
			mInputBox.setVisibility(View.GONE);
		}

	}


	@Override
	public void showBottomBtn(Integer stateInteger) {
		// -1 hides the bottom bar, 0 shows the wait text, other known states show the reply button
		switch (stateInteger) {
		// Values -4, -3, -2, 1 and 2 all show the reply button; values not listed leave the views
		// unchanged.
		case -4:
			showReplyBtn();
			break;
		case -3:
			showReplyBtn();
			break;
		case -2:
			showReplyBtn();
			break;
		case -1:
			hidenInputLayout();
			break;
		case 0:
			showWaitText();
			break;
		case 1:
			showReplyBtn();
			break;
		case 2:
			showReplyBtn();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shows the input box and hides the bottom bar, the opposite of showReplyBtn and showWaitText.
	 */
	public void showInputBtn() {

		if (bottomBtnLayout != null && bottomBtnLayout.getVisibility() == View.VISIBLE) {
			bottomBtnLayout.setVisibility(View.GONE);
		}
		if (mInputBox != null && mInputBox.getVisibility() == View.GONE) {
			mInputBox.setVisibility(View.VISIBLE);
		}

	}
	
	/**
	 * Hides both the bottom bar and the input box, leaving no way to type or reply.
	 */
	public void hidenInputLayout() {
		if (bottomBtnLayout != null && bottomBtnLayout.getVisibility() == View.VISIBLE) {
			bottomBtnLayout.setVisibility(View.GONE);
		}
		if (mInputBox != null && mInputBox.getVisibility() == View.VISIBLE) {
			mInputBox.setVisibility(View.GONE);
		}
	}


	@Override
	protected void onDestroy() {
		
		// Removes the same three observers that onCreate registered, so they do not keep
		// refreshing a closed screen.
		getContentResolver().unregisterContentObserver(insertAllObserver);
		getContentResolver().unregisterContentObserver(updateChange);
		getContentResolver().unregisterContentObserver(mContentObserver2);
		super.onDestroy();
		MyApplication.isChatPage = false;
	}


	@Override
	public void payIntercepte(int isFree) {
		// 1 means chatting is allowed, so the input box is shown. 2 passes the decision back to
		// the presenter, and any other value shows an error toast.
		switch (isFree) {
		case 1:
			showInputBtn();
			break;
		case 2:
			mPresenter.hasOneOrTwo();
			break;
		default:
			UIUtils.showToastSafe("服务器错误～～");
			break;
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Stops any audio playing from the chat when the screen leaves the foreground.
		PlayUtils.getInstance().releaseMedia();
		//更新数据库的未读条数
		new AsyncTask<Void, Void, Void>(){

			@Override
			protected Void doInBackground(Void... params) {
				// The database write runs off the main thread. The notification count is updated
				// in onPostExecute, on the main thread, after the reset has finished.
				ContactsContract.updateUnreadCountZero(UIUtils.getContentResolver(), inbox);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				
				IMConnect.setNotiCount(3,1);
			}
			
		}.execute(); 
	}
}
