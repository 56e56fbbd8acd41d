/*
 * Backs a chat ListView. It holds one conversation's MessageView list and gives each row a view
 * type based on the message type code, the optional ext tag and whether the current user sent it.
 * Each layout is inflated once, its child views are cached in a ViewHolder, and content is rebound
 * on every getView. Binding decides whether to show a timestamp using the previous row's tempTime,
 * then fills text, image, voice, gift or card content. It also wires clicks for voice playback
 * (downloading the file when it is not cached), opening the peer's space and resending. addData
 * replaces the list, addNewMsg appends to it, and refresh reloads it from the message store
 * through a Handler; setPresenter must be called for question answers and resends to reach the
 * presenter.
 */
package com.midenix.peanut.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.midenix.peanut.R;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.dao.MessageContract;
import com.midenix.peanut.model.bean.ChatQA;
import com.midenix.peanut.model.bean.MessageInboxView;
import com.midenix.peanut.model.bean.MessageView;
import com.midenix.peanut.model.bean.Pursue;
import com.midenix.peanut.net.XutilDownloadManager;
import com.midenix.peanut.presenter.ChatPresenter;
import com.midenix.peanut.util.FileUtil;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.PlayCallBack;
import com.midenix.peanut.util.PlayUtils;
import com.midenix.peanut.util.SmileyParser;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.TimeUtil;
import com.midenix.peanut.util.ToolsUtil;
import com.midenix.peanut.util.UIUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Lint warnings are suppressed because createViewByMessage inflates every layout with a null
 * parent and rows are recycled through a hand-made holder.
 */
@SuppressLint({ "ViewHolder", "InflateParams" })
public class ChatAdapter extends BaseAdapter {
	protected final static String TAG = ChatAdapter.class.getSimpleName();
	private SmileyParser parser;
	// View type ids handed to ListView; each must lie in 0..MSG_TYPE_COUNT-1 so rows with the same
	// id can share recycled views.
	private static final int MSG_TYPE_SENT_PRAISE_NOTE = 0;
	private static final int MSG_TYPE_RECV_PRAISE_NOTE = 1;
	private static final int MSG_TYPE_SENT_PRAISE_PHOTO = 2;
	private static final int MSG_TYPE_RECV_PRAISE_PHOTO = 3;
	private static final int MSG_TYPE_SENT_SCORE = 4;
	private static final int MSG_TYPE_RECV_SCORE = 5;
	private static final int MSG_TYPE_SENT_WRITE = 6;
	private static final int MSG_TYPE_RECV_WRITE = 7;
	private static final int MSG_TYPE_CUSTOM_SEND = 8;
	private static final int MSG_TYPE_CUSTOM_RECV = 9;
	private static final int MSG_TYPE_ANS_QA = 10;
	private static final int MSG_TYPE_IMG = 11;
	private static final int MSG_TYPE_VOICE = 12;
	private static final int MSG_TXT = 13;
	private static final int MSG_RECV_GIFT = 14;
	private static final int MSG_SEND_GIFT = 15;
	
	// Returned by getViewTypeCount; it must stay above the largest id, and 16 covers ids 0 to 15.
	public static final int MSG_TYPE_COUNT = 16;
	private LayoutInflater inflater;

	// Backing list for all rows; addData replaces its contents and addNewMsg appends to it, and
	// getItemViewType and bindMyData index into it directly.
	private ArrayList<MessageView> msgs;
	// Conversation metadata: supplies the peer icon, the two user ids, and the likeMe and shadow
	// flags read while binding.
	private MessageInboxView inbox;
	private ChatPresenter mPresenter;
	// Read once at construction and stays null if no user was logged in then; every
	// sent-or-received choice compares getSendId() against it, so with null every message counts
	// as received.
	private String myUserId = null;
	// The voice animation currently playing, shared by all rows so that tapping another voice row
	// stops the previous animation first.
	private AnimationDrawable animationDrawable;


	// The inbox is kept for the adapter's whole life; refresh ignores its own argument and reloads
	// using this one.
	public ChatAdapter(MessageInboxView inbox) {
		msgs = new ArrayList<MessageView>(10);
		this.inbox = inbox;
		if (parser == null) {
			parser = SmileyParser.getInstance(MyApplication.getInstance().getApplicationContext());
		}
		if(MyApplication.getInstance().getUser_2() != null){
			myUserId = MyApplication.getInstance().getUser_2().getUserId();
		}
		
		inflater = LayoutInflater.from(UIUtils.getContext());
	}

	@Override
	public int getCount() {
		return msgs == null ? 0 : msgs.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null; negative positions are not checked.
		if (msgs != null && position < msgs.size()) {
			return msgs.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids move when the list is replaced or grows.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return MSG_TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		// Stays -1 only when the stored element is null.
		int type = -1;
		MessageView msg = msgs.get(position);
		if (msg == null) {
			return type;
		}
		// Type codes are compared as strings in this exact order; for "4", "5", "6", "-401",
		// "-510" and the fallback the sender picks sent or received, while the other branches give
		// both senders one type. Example: msgType "-503" with ext "IMG" gives MSG_TYPE_IMG (11),
		// with ext "TXT" gives MSG_TXT (13), and with any other ext falls to the final else (6 or
		// 7).
		if (msg.getMsgType().equals("4")) {
			if (msg.getSendId().equals(myUserId)){
				type = MSG_TYPE_SENT_PRAISE_NOTE;
			} else {
				type = MSG_TYPE_RECV_PRAISE_NOTE;
			}

		} else if (msg.getMsgType().equals("5")) {
			if (msg.getSendId().equals(myUserId)){
				type = MSG_TYPE_SENT_PRAISE_PHOTO;
			} else {
				type = MSG_TYPE_RECV_PRAISE_PHOTO;
			}
		} else if (msg.getMsgType().equals("6")) {
			if (msg.getSendId().equals(myUserId)){
				type = MSG_TYPE_SENT_SCORE;
			} else {
				type = MSG_TYPE_RECV_SCORE;
			}
		} else if (msg.getMsgType().equals("-401")) {
			if (msg.getSendId().equals(myUserId)){
				type = MSG_TYPE_CUSTOM_SEND;
			} else {
				type = MSG_TYPE_CUSTOM_RECV;
			}
		} else if (msg.getMsgType().equals("1212")) {
			if (msg.getSendId().equals(myUserId)){
				type = MSG_TYPE_ANS_QA;
			} else {
				type = MSG_TYPE_ANS_QA;
			}
		} else if ((msg.getMsgType().equals("-503") || msg.getMsgType().equals("-507")) 
				&& !StringUtil.isEmpty(msg.getExt()) && msg.getExt().equals("IMG")) {
			if (msg.getSendId().equals(myUserId)){
				type = MSG_TYPE_IMG;
			} else {
				type = MSG_TYPE_IMG;
			}
		} else if ((msg.getMsgType().equals("-503") || msg.getMsgType().equals("-507"))
				&& !StringUtil.isEmpty(msg.getExt()) && msg.getExt().equals("TXT")) {
			if (msg.getSendId().equals(myUserId)){
				type = MSG_TXT;
			} else {
				type = MSG_TXT;
			}
		} else if (msg.getMsgType().equals("-504") || msg.getMsgType().equals("-505") 
				|| msg.getMsgType().equals("-508") || msg.getMsgType().equals("-509")) {
			if (msg.getSendId().equals(myUserId)){
				type = MSG_TYPE_VOICE;
			} else {
				type = MSG_TYPE_VOICE;
			}
		} else if (msg.getMsgType().equals("-510")) {
			if (msg.getSendId().equals(myUserId)){
				type = MSG_SEND_GIFT;
			} else {
				type = MSG_RECV_GIFT;
			}
		} else if (msg.getMsgType().equals("-510") && !StringUtil.isEmpty(msg.getExt()) && msg.getExt().equals("IMG")) {
			if (msg.getSendId().equals(myUserId)){
				type = MSG_TXT;
			} else {
				type = MSG_TXT;
			}
		} else {
			// Any code not matched above is treated as a plain written note, split by sender.
			if (msg.getSendId().equals(myUserId)){
				type = MSG_TYPE_SENT_WRITE;
			} else {
				type = MSG_TYPE_RECV_WRITE;
			}
		}
		return type;
	}

	/**
	 * create the view
	 * */
	private View createViewByMessage(MessageView msg, int position) {
		// The layout chosen here is what the view type from getItemViewType stands for when
		// ListView hands back a recycled row, so these conditions follow the same order as there.
		if (msg.getMsgType().equals("4")) {
			return msg.getSendId().equals(myUserId) ? inflater.inflate(R.layout.praise_note_msg_sent, null)
					: inflater.inflate(R.layout.praise_note_msg_recv, null);
		} else if (msg.getMsgType().equals("5")) {
			return msg.getSendId().equals(myUserId) ? inflater.inflate(R.layout.praise_image_msg_sent, null)
					: inflater.inflate(R.layout.praise_image_msg_recv, null);
		} else if (msg.getMsgType().equals("6")) {
			return msg.getSendId().equals(myUserId) ? inflater.inflate(R.layout.praise_score_msg_sent, null)
					: inflater.inflate(R.layout.praise_score_msg_recv, null);
		} else if (msg.getMsgType().equals("-401")) {
			return msg.getSendId().equals(myUserId) ? inflater.inflate(R.layout.card_info_msg_sent, null)
					: inflater.inflate(R.layout.card_info_msg_recv, null);
		} else if (msg.getMsgType().equals("1212")) {
			return msg.getSendId().equals(myUserId) ? inflater.inflate(R.layout.qa_ans_msg_sent, null)
					: inflater.inflate(R.layout.qa_ans_msg_sent, null);
		} else if ((msg.getMsgType().equals("-503") || msg.getMsgType().equals("-507")) 
				&& !StringUtil.isEmpty(msg.getExt()) && msg.getExt().equals("IMG")) {
			// Image messages use one layout whichever side sent them.
			return msg.getSendId().equals(myUserId) ? inflater.inflate(R.layout.praise_note_msg_image_recv, null)
					: inflater.inflate(R.layout.praise_note_msg_image_recv, null);
		} else if ((msg.getMsgType().equals("-503") || msg.getMsgType().equals("-507"))
				&& !StringUtil.isEmpty(msg.getExt()) && msg.getExt().equals("TXT")){
			return msg.getSendId().equals(myUserId) ? inflater.inflate(R.layout.praise_note_msg_sent, null)
					: inflater.inflate(R.layout.praise_note_msg_recv, null);
		} else if (msg.getMsgType().equals("-504") || msg.getMsgType().equals("-505") 
				|| msg.getMsgType().equals("-508") || msg.getMsgType().equals("-509")) {
			// Voice messages also use a single layout for both sides.
			return msg.getSendId().equals(myUserId) ? inflater.inflate(R.layout.praise_note_msg_voice_recv, null)
					: inflater.inflate(R.layout.praise_note_msg_voice_recv, null);
		} else if (msg.getMsgType().equals("-510")) {
			return msg.getSendId().equals(myUserId) ? inflater.inflate(R.layout.gift_image_msg_sent, null)
					: inflater.inflate(R.layout.gift_image_msg_recv, null);
		} else if (msg.getMsgType().equals("-510") && !StringUtil.isEmpty(msg.getExt()) && msg.getExt().equals("IMG")) {
			return msg.getSendId().equals(myUserId) ? inflater.inflate(R.layout.praise_note_msg_sent, null)
					: inflater.inflate(R.layout.praise_note_msg_recv, null);
		} else {
			return msg.getSendId().equals(myUserId) ? inflater.inflate(R.layout.praise_note_msg_sent, null)
					: inflater.inflate(R.layout.praise_note_msg_recv, null);
		}
	}

	/**
	 * create the data for view
	 * */
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageView message = (MessageView) getItem(position);

		ViewHolder holder;
		// A new layout is inflated only when ListView has no recycled view; otherwise the holder
		// stored in the tag is reused.
		if (convertView == null) {
			convertView = createViewByMessage(message, position);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Binding runs on every call because a recycled holder still shows the previous row's
		// content.
		bindMyData(position, message, holder);
		return convertView;
	}

	// Fills one row in four passes: the timestamp, the avatars and mask, the type-specific
	// content, and then the note or gift visibility plus the send status for own messages.
	private void bindMyData(int position, MessageView message, ViewHolder holder) {
		LogUtil.i(TAG, "msg EXTEXT = "+message.getExt());
		if (message != null) {
			//首先set时间
			long nowTime = message.getSendTime();
			// tempTime carries forward the time of the last shown timestamp. Example: A at 1000 is
			// shown, so A.tempTime = 1000; if isShowTime(1000, 1050) is false, B at 1050 is hidden
			// and B.tempTime = 1000, so C is measured from 1000, not 1050. This depends on the
			// previous row having been bound already; if it has not, its tempTime is 0 and its own
			// send time is used instead.
			if(position > 0){
				MessageView preMsg = msgs.get(position - 1);
				long preTime = preMsg.tempTime;
				//先判断tempTime是不是已经有值，没有值就等于SendTime;
				if(preTime == 0){
					preTime = preMsg.getSendTime();
				}
				//判断时间间隔问题
				if(TimeUtil.isShowTime(preTime,nowTime)){
					if (holder.mMsgTime != null) {
						holder.mMsgTime.setVisibility(View.VISIBLE);
						holder.mMsgTime.setText(TimeUtil.getFormatDate(nowTime));
						//显示时间的情况下，把nowtime赋值给temptime
						message.tempTime = nowTime;
					}
				}else{
					//如果不显示时间的情况下，temptime的值应该是等于pretime
					if (holder.mMsgTime!= null) {
						holder.mMsgTime.setVisibility(View.GONE);
						// tempTime is only written when the layout has a time view, so rows
						// without one leave the next row to fall back to sendTime.
						message.tempTime = preTime;
					}
				}
			}else{
				//第一条消息无疑是要显示时间的
				if (holder.mMsgTime != null) {
					holder.mMsgTime.setVisibility(View.VISIBLE);
					holder.mMsgTime.setText(TimeUtil.getFormatDate(nowTime));
					message.tempTime = nowTime;
				}
			}
		}

		// The avatar mask is shown only when the inbox's likeMe flag equals 1.
		if (holder.mIconMask != null) {
			if (inbox.isLikeMe() == 1) {
				holder.mIconMask.setVisibility(View.VISIBLE);
			} else {
				holder.mIconMask.setVisibility(View.GONE);
			}
		} else {
			LogUtil.e(TAG, "holder.mIconMask is null");
		}

		if (inbox != null && message != null) {
			// Own messages take the avatar from the current user's profile, and the peer's
			// messages take it from the inbox; both are loaded at 40dp square with the default
			// icon as placeholder and error image.
			if (message.getSendId().equals(myUserId)) {
				if (MyApplication.getInstance().getUserView() != null) {
					String path = MyApplication.getInstance().getUserView().getUserIcon();
					if (!StringUtil.isEmpty(path) && holder.mMsgHead != null) {
						PicassoUtil.loadAvatarImg(path, holder.mMsgHead, UIUtils.dip2px(40), UIUtils.dip2px(40),
								R.drawable.default_usericon, R.drawable.default_usericon);
					}
				}
			} else {
				if (!StringUtil.isEmpty(inbox.getReceiveIcon())) {
					PicassoUtil.loadAvatarImg(inbox.getReceiveIcon(), holder.mMsgHead, UIUtils.dip2px(40), UIUtils.dip2px(40),
							R.drawable.default_usericon, R.drawable.default_usericon);
				}
				// Opens the other party's space: if the inbox receiveId is the current user, the
				// other party is the inbox userId, otherwise it is the receiveId.
				holder.mMsgHead.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ToolsUtil.startSpaceActivity(inbox.getReceiveId().equals(MyApplication.getInstance().getUser_2().getUserId())
								?inbox.getUserId():inbox.getReceiveId(),true);
					}
				});
				// This runs a store query each time a peer row is bound.
				removeShadow(holder.mIconShadow,inbox);

			}
		}
		
		if(message != null){
			LogUtil.i(TAG,"msg EXT = "+message.getExt());
		}

		if (message != null) {
			// "-501" content is JSON for a ChatQA. The question text is shown, and unless the
			// status is 10 the presenter's view is asked to create an answer for the clientMsgId.
			// That request repeats each time the row is rebound while the status stays other than
			// 10. If parsing fails, the raw content is shown with smileys.
			if (!StringUtil.isEmpty(message.getMsgType()) && message.getMsgType().equals("-501")) {
				LogUtil.i(TAG,"msg status =="+message.getMsgStatus());
				LogUtil.i(TAG,message.getContent());
				Object chat = parseQAMsg(message, ChatQA.class);
				// The instanceof check also rejects the null that parseQAMsg returns on bad JSON.
				if (chat != null && (chat instanceof ChatQA)) {
					ChatQA chatQA = (ChatQA) chat;
					holder.mMsgContent.setText(chatQA.getQ());
					if (message.getMsgStatus() != 10 && mPresenter != null && mPresenter.getmView() != null) {
						mPresenter.getmView().createAns(chatQA, message.getClientMsgId());
					}
				} else {
					holder.mMsgContent.setText(parser.addSmileySpansWithoutScal(message.getContent()));
				}
			} else if (!StringUtil.isEmpty(message.getMsgType()) 
					&& (message.getMsgType().equals("-502") || message.getMsgType().equals("-506"))) {
				// "-502" and "-506" carry Pursue JSON whose msg field is the text; unparsable
				// content is shown raw.
				Object obj = parseQAMsg(message, Pursue.class);
				if (obj instanceof Pursue) {
					Pursue pursue = (Pursue) obj;
					holder.mMsgContent.setText(parser.addSmileySpansWithoutScal(pursue.getMsg()));
				} else {
					holder.mMsgContent.setText(parser.addSmileySpansWithoutScal(message.getContent()));
				}
			} else if (!StringUtil.isEmpty(message.getMsgType())
					&& (message.getMsgType().equals("-503") || message.getMsgType().equals("-507"))) {//图片 or文本
				// Image variant: the Pursue url is loaded into msgImg as a 150dp rounded-corner
				// picture, and nothing is shown if parsing fails.
				if (!StringUtil.isEmpty(message.getExt()) && message.getExt().equals("IMG")) {
					Object obj = parseQAMsg(message, Pursue.class);
					if (obj instanceof Pursue) {
						Pursue pursue = (Pursue) obj;
						if (holder.msgImg != null) {
							LogUtil.i(TAG, "img url == "+pursue.getUrl());
							PicassoUtil.loadRoundCornerImg(pursue.getUrl(), holder.msgImg
									, UIUtils.dip2px(150), UIUtils.dip2px(150)
									, R.drawable.default_pic, R.drawable.default_pic);
						}
					}
				}
				// Text variant of the same codes, which shows Pursue.msg or falls back to the raw
				// content.
				if (!StringUtil.isEmpty(message.getExt()) && message.getExt().equals("TXT")) {
					Object obj = parseQAMsg(message, Pursue.class);
					if (obj instanceof Pursue) {
						Pursue pursue = (Pursue) obj;
						if (holder.mMsgContent != null) {
							holder.mMsgContent.setText(parser.addSmileySpansWithoutScal(pursue.getMsg()));
						}
					} else {
						holder.mMsgContent.setText(parser.addSmileySpansWithoutScal(message.getContent()));
					}
				}
			} else if (!StringUtil.isEmpty(message.getMsgType())
					&& (message.getMsgType().equals("-504") || message.getMsgType().equals("-505")
							|| message.getMsgType().equals("-508") || message.getMsgType().equals("-509"))) {//语音消息
				// Voice messages carry Pursue JSON with a url and a delay; if parsing fails, no
				// click handler is attached.
				Object obj = parseQAMsg(message, Pursue.class);
				if (obj instanceof Pursue ) {
					final Pursue pursue = (Pursue) obj;
					if (holder.voiceTime != null) {
						// Example: a delay of 5 gives the label 5".
						holder.voiceTime.setText(pursue.getDelay() + "\"");
					}
					if (holder.voiceUnRead != null) {
						// Status 1 shows the unread dot; any other status hides it.
						if (message.getMsgStatus() == 1) {
							holder.voiceUnRead.setVisibility(View.VISIBLE);
						} else {
							holder.voiceUnRead.setVisibility(View.GONE);
						}
					}
					if (holder.voiceImg != null) {
						if(holder.mMsgBody != null){
							// Each tap stops any other row's animation, starts this row's, plays
							// the clip, then sets status 0 both in memory and in the store;
							// notifyDataSetChanged rebinds the row so the unread dot disappears.
							holder.mMsgBody.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									if(animationDrawable != null){
										animationDrawable.stop();
										animationDrawable = null;
									}
									// voiceImg's background must be an AnimationDrawable, or this
									// cast throws.
									animationDrawable = (AnimationDrawable) (holder.voiceImg.getBackground());
									animationDrawable.start();
									playVoice(animationDrawable, pursue.getUrl(), holder.voiceImg);
									message.setMsgStatus(0);
									notifyDataSetChanged();
									MessageContract.updateMsgStatusById(UIUtils.getContentResolver(), message.getClientMsgId(), 0);
								}

							});
						}
					}
				}
			} else if (!StringUtil.isEmpty(message.getMsgType())
					&& message.getMsgType().equals("-510")) {//礼物消息
				// Gift with ext "IMG" shows the picture at 65dp plus the name held in notesId; ext
				// "TXT" shows only the name; any other ext leaves the row unchanged.
				if (!StringUtil.isEmpty(message.getExt()) && message.getExt().equals("IMG")) {//图片标示
					if (holder.mNotePic != null) {
						if (!StringUtil.isEmpty(message.getPic())) {
							PicassoUtil.loadRoundImg(message.getPic(), holder.mNotePic, UIUtils.dip2px(65), UIUtils.dip2px(65), 
									R.drawable.default_pic, R.drawable.default_pic);
						} else{
							LogUtil.e(TAG, "the gift url is null");
						}
					}
					if (holder.mMsgContent != null) {
						holder.mMsgContent.setText(message.getNotesId());//礼物名
					}
				}
				if (!StringUtil.isEmpty(message.getExt()) && message.getExt().equals("TXT")) {//文本标示直接直接显示内容
					if (holder.mMsgContent != null) {
						holder.mMsgContent.setText(message.getNotesId());//礼物名
					}
				}
			} else {
				// Fallback for all other codes: the raw content with smileys.
				holder.mMsgContent.setText(parser.addSmileySpansWithoutScal(message.getContent()));
			}
		}

		// This second pass sets which note parts are visible for each type; for "4" the picture
		// appears only when pic is set, and mNoteText shows ext only when ext is non-empty.
		if (message.getMsgType().equals("4")) {
			LogUtil.i("message.getMsgType()", message.getMsgType());
			if (holder.mNotePic != null) {
				holder.mNotePic.setVisibility(View.GONE);
			}
			if (holder.mNoteText != null) {
				holder.mNoteText.setVisibility(View.GONE);
			}
			if (message != null) {
				if (!StringUtil.isEmpty(message.getPic())) {//赞纸条图片
					if (holder.mNotePic != null) {
						holder.mNotePic.setVisibility(View.VISIBLE);
						PicassoUtil.loadRoundImg(message.getPic(), holder.mNotePic);
					}
				} else {
					if (holder.mNotePic != null) {
						holder.mNotePic.setVisibility(View.GONE);
					}
				}
				if (!StringUtil.isEmpty(message.getExt())) {//赞纸条文本
					if (holder.mNoteText != null) {
						holder.mNoteText.setVisibility(View.VISIBLE);
						holder.mNoteText.setText(message.getExt());
					}
				} else {
					if (holder.mNoteText != null) {
						holder.mNoteText.setVisibility(View.GONE);
					}
				}
			}
		} else if (message.getMsgType().equals("5")) {//赞图片
			if (holder.mNotePic != null) {
				holder.mNotePic.setVisibility(View.GONE);
			}
			if (message != null) {
				if (!StringUtil.isEmpty(message.getPic())) {
					if (holder.mNotePic != null) {
						holder.mNotePic.setVisibility(View.VISIBLE);
						PicassoUtil.loadRoundImg(message.getPic(), holder.mNotePic);
					}
				} else {
					if (holder.mNotePic != null) {
						holder.mNotePic.setVisibility(View.GONE);
					}
				}
			}
		} else if (message.getMsgType().equals("6")) {
			// Score rows only make the star layout visible.
			if (holder.mMsgStarLayout != null) {
				holder.mMsgStarLayout.setVisibility(View.VISIBLE);
			}
		} else if (message.getMsgType().equals("-401")) {

			// Card rows load the peer icon at 77 by 77 and show ext with each "#" turned into a
			// line break, so "a#b" becomes two lines.
			if (holder.mCardInfoIcon != null && !StringUtil.isEmpty(inbox.getReceiveIcon())) {
				PicassoUtil.loadRoundImg(inbox.getReceiveIcon(), holder.mCardInfoIcon, 77, 77,
						R.drawable.default_usericon, R.drawable.default_usericon);
			}
			if (holder.mCardInfoData != null) {
				String info = message.getExt();
				// A null ext makes replace throw; the exception is caught and info keeps the null
				// ext.
				try {
					info = message.getExt().replace("#", "\n");
				}catch(Exception e){

				}	
				holder.mCardInfoData.setText(info);
			}
		} else if (!StringUtil.isEmpty(message.getMsgType())
				&& message.getMsgType().equals("-510")) {
			// The gift picture view is visible only for the "IMG" variant.
			if (!StringUtil.isEmpty(message.getExt()) && message.getExt().equals("IMG")) {
				if (holder.mNotePic != null) {
					holder.mNotePic.setVisibility(View.VISIBLE);
				}
			} else {
				if (holder.mNotePic != null) {
					holder.mNotePic.setVisibility(View.GONE);
				}
			}
		} else {
			// Any other type hides both note views, so a recycled row does not show stale note
			// content.
			if (holder.mNotePic != null) {
				holder.mNotePic.setVisibility(View.GONE);
			}
			if (holder.mNoteText != null) {
				holder.mNoteText.setVisibility(View.GONE);
			}
		}

		// Send status is shown only on own messages: 1 shows the sending spinner, 4 shows the fail
		// icon, and any other value hides both.
		if (message != null && message.getSendId().equals(myUserId)) {
			LogUtil.i(TAG,"messageStatus_" + message.getMsgStatus());
			if (message.getMsgStatus() == 1) {
				holder.mMsgProgressStatus.setVisibility(View.VISIBLE);
				holder.mMsgSendFail.setVisibility(View.GONE);
			} else if (message.getMsgStatus() == 4) {
				holder.mMsgProgressStatus.setVisibility(View.GONE);
				holder.mMsgSendFail.setVisibility(View.VISIBLE);
				// Tapping the fail icon asks the presenter to resend, using the position captured
				// when the row was bound; without a presenter the tap does nothing.
				holder.mMsgSendFail.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(mPresenter != null){
							mPresenter.chatPreRepeatSendMsg(position,message.getReceiveId(),message);
						}
					}
				});
			} else {
				holder.mMsgProgressStatus.setVisibility(View.GONE);
				holder.mMsgSendFail.setVisibility(View.GONE);
			}
			
		}
	}
	
	// Callback shape for a resend request, giving the row position and the message.
	public interface ChatAdapterListener{
		public void repeatSend(int pos,MessageView message);
	}
	// Plays the clip at url from the voice cache if it is there, otherwise downloads it first. The
	// given animation is stopped when playback completes or the download fails.
	private void playVoice(final AnimationDrawable animationDrawable,String url,ImageView voiceImg){
		// 先判断音频文件是否已经存在
		
		String name = StringUtil.getNameFromUrl(url);
		// The cache path is the voice dir plus a name taken from the url, so the same url reuses a
		// file that was already downloaded.
		final File file = new File(FileUtil.getVoiceDir() + name);
		if (file.exists()) {
			PlayUtils.getInstance().playVoice(file.getPath(), new PlayCallBack() {

				@Override
				public void onPlayComplete() {
					animationDrawable.stop();
				}
			});
		} else {
			XutilDownloadManager.downFile(url, name, new RequestCallBack<File>() {

				@Override
				public void onStart() {
					LogUtil.i("RequestCallBack","start ...");
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					// current/total is integer division, so the logged ratio reads 0 until the
					// download finishes (300/1000 gives 0).
					LogUtil.i("RequestCallBack","total = "+total+"current ="+current+"onLoading :: "+current/total);
				}

				@Override
				public void onSuccess(ResponseInfo<File> responseInfo) {
					LogUtil.i("RequestCallBack","onSuccess");
					// After the download succeeds, playback uses the same path that was checked
					// above.
					PlayUtils.getInstance().playVoice(file.getPath(), new PlayCallBack() {

						@Override
						public void onPlayComplete() {
							animationDrawable.stop();
						}
					});
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// On failure the animation the caller started is stopped and the user is told.
					LogUtil.i("RequestCallBack","onFailure"+msg);
					animationDrawable.stop();
					UIUtils.showToastSafe("语音下载失败");
				}
			});
		}
	}
	

	/**
	 * parser the msg string
	 * */
	private <T> T parseQAMsg(MessageView message, Class<T> clazz) {

		// Parses the message content with Gson into clazz; malformed JSON is caught and gives
		// null, and null or empty content also gives null, so every caller checks the result.
		T obj = null;
		try {

			Gson gson = new Gson();
			obj = gson.fromJson(message.getContent(), clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	// Replaces the whole list and redraws; a null list is ignored and the old rows stay.
	public void addData(ArrayList<MessageView> list) {
		if (list != null && msgs != null) {
			msgs.clear();
			msgs.addAll(list);
			notifyDataSetChanged();
		}
	}

	// Does not notify the ListView, so the caller must call notifyDataSetChanged before the next
	// layout.
	public void clearData() {
		if (msgs != null) {
			msgs.clear();
		}
	}

	// Returns the index of the appended message or -1; indexOf finds the first equal element,
	// which is the new last index unless an equal message is already in the list.
	public int addNewMsg(MessageView sendMsg) {
		int pos = -1;
		if (sendMsg != null && msgs != null) {

			msgs.add(sendMsg);
			notifyDataSetChanged();
			pos = msgs.indexOf(sendMsg);
		}
		return pos;
	}

	// pos must be a valid index or get throws; the notify runs even when there is no list.
	public void refreshMsgStatus(int pos, int status) {
		if (msgs != null) {

			MessageView ms = msgs.get(pos);
			if (ms != null) {
				ms.setMsgStatus(status);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * update the status of my own messages
	 * */
	public void updateMyMsgStatus() {
		// Reads the user id fresh instead of using myUserId, then sets status 3 on every message
		// that user sent.
		String myUserid = MyApplication.getInstance().getUser_2().getUserId();
		for (int i = msgs.size() - 1; i >= 0; i--) {
			if (msgs.get(i).getSendId().equals(myUserid)) {
				msgs.get(i).setMsgStatus(3);
			}
		}
		notifyDataSetChanged();
	}

	// The argument is not used; the reload goes through the handler, so refreshList runs on that
	// handler's looper.
	public void refresh(MessageInboxView inbox) {
		Message msg = handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST);
		handler.sendMessage(msg);
	}

	private static final int HANDLER_MESSAGE_REFRESH_LIST = 0;

	// A Handler created without a looper is bound to the looper of the thread that builds the
	// adapter, so reloads and notifications run on that thread.
	Handler handler = new Handler() {

		private void refreshList() {
			String remoteId = null;
			// Chooses the peer in the same way as the avatar click, whichever side of the inbox
			// the current user is on.
			if (inbox.getReceiveId().equals(MyApplication.getInstance().getUser_2().getUserId())) {
				remoteId = inbox.getUserId();
			} else {
				remoteId = inbox.getReceiveId();
			}
			// Loads the conversation from the message store with paging arguments 0, 0 and
			// replaces the rows with the result.
			ArrayList<MessageView> list = MessageContract.getMsgByPage(
					UIUtils.getContentResolver(), remoteId, 0, 0);
			addData(list);
		}

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_MESSAGE_REFRESH_LIST:
				refreshList();
				break;
			}
		}
	};

	// When the inbox shadow flag is 1, the shadow stays until the stored conversation reaches 6
	// messages (5 keeps it visible, 6 hides it); any other flag hides it.
	public void removeShadow(ImageView shadow,MessageInboxView inbox) {

		if(inbox.isShadowShow() == 1 && (shadow != null)){

			String remoteId = null;
			if (inbox.getReceiveId().equals(MyApplication.getInstance().getUser_2().getUserId())) {
				remoteId = inbox.getUserId();
			} else {
				remoteId = inbox.getReceiveId();
			}
			ArrayList<MessageView> list = MessageContract.getMsgByPage(
					UIUtils.getContentResolver(), remoteId, 0, 0);
			if(list.size() >= 6){
				shadow.setVisibility(View.GONE);
			}else{
				shadow.setVisibility(View.VISIBLE);
			}

		}else if (shadow != null){
			shadow.setVisibility(View.GONE);
		}

	}

	// One holder per inflated row; a field stays null when that layout lacks the id, which is why
	// bindMyData checks most views before using them.
	private class ViewHolder {

		private ImageView mMsgHead;
		private ImageView mIconShadow;
		private TextView mMsgTime;
		private TextView mMsgTextStatus;

		private RelativeLayout mMsgBody;
		private TextView mMsgContent;

		private RelativeLayout mMsgStatus;
		private ImageView mMsgProgressStatus;
		private ImageView mMsgSendFail;

		//赞纸条
		private RelativeLayout mPicTextNoteBody;
		private ImageView mNotePic;
		private TextView mNoteText;

		//score
		private LinearLayout mMsgStarLayout;

		//cardinfo
		private ImageView mCardInfoIcon;
		private TextView mCardInfoData;
		private ImageView mCardIconMask;
		private ImageView mIconMask;
		private TextView msgReply;
		private ImageView msgImg;
		//语音
		private ImageView voiceImg;
		private ImageView voiceUnRead;
		private TextView voiceTime;

		/**
		 * findViewById returns null for ids missing from the layout; any exception is caught, and
		 * the fields after the failing lookup stay null.
		 */
		public ViewHolder(View item) {
			try {
				mMsgTime = (TextView)item.findViewById(R.id.chat_list_item_time);
				mMsgHead = (ImageView) item.findViewById(R.id.chat_list_item_image);
				mIconShadow = (ImageView) item.findViewById(R.id.chat_list_item_image_shadow);
				mMsgBody = (RelativeLayout) item.findViewById(R.id.chat_list_item_content_layout);
				mMsgContent = (TextView) item.findViewById(R.id.chat_list_item_title);

				//赞纸条
				mPicTextNoteBody = (RelativeLayout) item.findViewById(R.id.chat_list_item_content);
				mNotePic = (ImageView) item.findViewById(R.id.chat_list_item_content_image);

				//score
				mMsgStarLayout = (LinearLayout) item.findViewById(R.id.chat_list_item_content_grade);

				mMsgStatus = (RelativeLayout) item.findViewById(R.id.chat_list_item_msg_status_layout);
				mMsgProgressStatus = (ImageView) item.findViewById(R.id.chat_list_item_status_sending);
				mMsgSendFail = (ImageView) item.findViewById(R.id.chat_list_item_status_fail);
				// The fail icon starts hidden; bindMyData shows it only for status 4.
				if(mMsgSendFail != null){
					mMsgSendFail.setVisibility(View.GONE);
				}
				//卡片
				mCardInfoIcon = (ImageView)item.findViewById(R.id.card_me_info_icon);
				mCardInfoData = (TextView)item.findViewById(R.id.card_me_info_data);

				if (mMsgProgressStatus != null) {
					// The sending spinner's animation starts once here and runs from then on; a
					// background that is not an AnimationDrawable throws, the catch swallows it,
					// and the lookups after it are skipped.
					AnimationDrawable animationDrawable = (AnimationDrawable) mMsgProgressStatus.getBackground();
					animationDrawable.start();
				}

				mIconMask = (ImageView) item.findViewById(R.id.chat_list_item_image_mask);


				//回复消息提醒
				msgReply = (TextView)item.findViewById(R.id.chat_noti_msg);
				msgImg = (ImageView)item.findViewById(R.id.chat_img);

				//语音消息
				voiceImg = (ImageView)item.findViewById(R.id.chat_recv_voice);
				voiceUnRead = (ImageView)item.findViewById(R.id.chat_recv_voice_new);
				voiceTime = (TextView)item.findViewById(R.id.chat_recv_voice_time);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Without a presenter, question answers are not created and resend taps are dropped.
	public void setPresenter(ChatPresenter chatPresenter) {
		mPresenter = chatPresenter;
	}

}
