package com.midenix.peanut.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.google.gson.Gson;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.bean.ChatQA;
import com.midenix.peanut.model.bean.MessageInboxView;
import com.midenix.peanut.model.bean.MessageView;
import com.midenix.peanut.model.bean.Pursue;
import com.midenix.peanut.model.bean.User;
import com.midenix.peanut.util.IMConnect;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.SharePreferenceUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.ToolsUtil;
import com.midenix.peanut.util.UIUtils;

import java.util.ArrayList;

public class MessageContract {
	
	private static final String TAG = MessageContract.class.getSimpleName();
	
	/**
	 * Evaluated once at class load, so ToolsUtil.getCPAuthorities() must already give its final
	 * value by the time this class is first touched.
	 */
	public static final String AUTHORITY = ToolsUtil.getCPAuthorities() + ".provider.MessageProvider";
	public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
	public static final String INSERT_ONE_MSG = "/insert_one_msg";
	public static final String QUERY_BY_PAGING = "/query_by_paging";
	public static final String UPDATE_MSG_STATUS = "/update_msg_status";
	public static final String UPDATE_MSG_STATUS_BYID ="/update_msg_status_byid";
	public static final String QUERY_MSG_TYPE = "/query_msg_type";
	public static final String UPDATE_ROW_STATUS = "/update_row_status";
	public static final String QUERY_ROW_ID="/query_row_id";
	public static final String QUERY_LAST_ROW_TIME="/query_last_row_time";
	public static final String INSERT_UNREAD_MSG = "/insert_unread_msg";
	public static final String DELETE_ONE_MSG = "/delete_one_msg";
	public static final String INSERT_ALL_MSG = "/insert_all_msg";

	/**
	 * Returns the row id from insertChatMsg for single-row types. It returns 0 for the notice,
	 * -503/-507 and -510 branches, because their insert results are not assigned to row. It
	 * returns -1 for a null argument or an unmatched type. msgType must be non-null, because every
	 * branch calls equals on it.
	 */
	public static int InsertMsg(ContentResolver resolver , MessageView msg){
		int row = 0;
		if(resolver != null&&msg != null){
			
			// Notices get no row in the message table; only the notice store and the conversation
			// are written, so row stays 0.
			if(msg.getMsgType().equals("3")||IMConnect.contains(msg.getMsgType())){ // noti msg
				LogUtil.i(TAG, "this is a noti msg");
				NotiContract.insterNotiMsg(resolver, msg);
				createConversation(msg,resolver);
			}else if(msg.getMsgType().equals("16")){// mystery man
				LogUtil.i(TAG, "this isf a mystery man msg !!");
				msg.setIsScreate(0);
				createConversation(msg, resolver);
				msg.setIsScreate(1);
				msg.setMsgType("12");
				row = insertChatMsg(resolver, msg);
			}else if(msg.getMsgType().equals("12")||IMConnect.containsMsg(msg.getMsgType())){// chat msg
				row = insertChatMsg(resolver, msg);
			}else if(msg.getMsgType().equals("-401")){
				row = insertChatMsg(resolver, msg);
			}else if(msg.getMsgType().equals("-402")){
				msg.setMsgType("12");
				row = insertChatMsg(resolver, msg);
			}else if(msg.getMsgType().equals("-501")){
				row = insertChatMsg(resolver, msg);
			}else if(msg.getMsgType().equals("-502") || msg.getMsgType().equals("-506")){
				row = insertChatMsg(resolver, msg);
			}else if(msg.getMsgType().equals("-503") || msg.getMsgType().equals("-507")){
				// Each clone is inserted in its own try, so one can fail while the other is still
				// stored. Each insert also refreshes the conversation, which happens twice in
				// total.
				try {
					MessageView msgcloneImg = (MessageView)msg.clone();
					msgcloneImg.setExt("IMG");
					insertChatMsg(resolver, msgcloneImg);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					MessageView msgcloneTxt = (MessageView)msg.clone();
					msgcloneTxt.setExt("TXT");
					insertChatMsg(resolver, msgcloneTxt);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(msg.getMsgType().equals("-504") || msg.getMsgType().equals("-505")
					|| msg.getMsgType().equals("-508") || msg.getMsgType().equals("-509")){
				// Forcing status 1 means createValues keeps it as is, since only status 0 on an
				// own message is rewritten to 3.
				msg.setMsgStatus(1);
				row = insertChatMsg(resolver, msg);
			}else if(msg.getMsgType().equals("-510")){
				// Stored under the key "<receiveId>_<sendId>" before the inserts, whether or not they
				// succeed, so the chat that their notices refresh already sees the gift.
				SharePreferenceUtil.saveNum(msg.getReceiveId()+"_"+msg.getSendId(),1);
				// The content is split on a backtick. For "x`y", the IMG copy gets notesId "y" and
				// the TXT copy gets "x", and both get the same fixed text. Without a backtick,
				// cons[1] throws, and only the TXT copy is stored.
				try {
					MessageView giftImg = (MessageView) msg.clone();
					String[] cons = giftImg.getContent().split("`");
					giftImg.setExt("IMG");
					giftImg.setNotesId(cons[1]);
					giftImg.setContent("我送了你一个 [emo_51] 点开看看吧");
					insertChatMsg(resolver,giftImg);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					MessageView giftText = (MessageView) msg.clone();
					String[] cons = giftText.getContent().split("`");
					giftText.setExt("TXT");
					giftText.setNotesId(cons[0]);
					giftText.setContent("我送了你一个 [emo_51] 点开看看吧");
					insertChatMsg(resolver,giftText);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else {
				// Unknown types are not stored and get no conversation.
				row = -1;
			}
		}else{
			LogUtil.e(TAG, "the insert msg is null !!");
			row = -1;
		}
		
		return row;
	}
	
	/**
	 * The Uri that insert returns is not used. The row id is read instead from column 0 of the
	 * first row of a separate QUERY_ROW_ID query with no selection, so the provider decides which
	 * row that is. The result is -1 if the cursor is null or empty. This id is what createMsgView
	 * exposes as clientMsgId and what updateMsgStatus matches against _ID.
	 */
	public static int insertChatMsg(ContentResolver resolver,MessageView msg){
		// msg
		Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "message" + MessageContract.INSERT_ONE_MSG);
		ContentValues values = createValues(msg);
		resolver.insert(uri, values);
		
		// 客户端消息id
		int row = -1;
		
		Uri getRowId = Uri.withAppendedPath(AUTHORITY_URI, "message" + MessageContract.QUERY_ROW_ID);
		Cursor cursor = resolver.query(getRowId, null, null, null, null);
		if(cursor != null && cursor.moveToFirst()){
			row = cursor.getInt(0);
		}
		if(cursor != null)
			cursor.close();
		
		LogUtil.i(TAG, "the msg uri is :: " + row);
		
		// Runs even when row is -1, so the conversation is updated whether or not the id lookup
		// succeeded.
		createConversation(msg,resolver);
		return row;
	}
	
	/**
	 * Received messages always update the conversation. Messages the user sent do so only when
	 * isCreateConversation agrees.
	 */
	public static void createConversation(MessageView msg,ContentResolver resolver){
		if(msg == null){
			LogUtil.e(TAG, "the msg insert fail,cann't create or update contersation!!");
			return;
		}
	
		if(msg.isCreateByMyself()){
			if(isCreateConversation(msg,resolver)){// 判断是否需要创建
				LogUtil.i("createConversation", "need to create or update conversation !!");
				createConversationByMsg(msg);
			}
		} else{
			createConversationByMsg(msg);
		}
			
	}
	
	/**
	 * Writes through UIUtils.getContentResolver() rather than a caller's resolver. getUser_2()
	 * must be non-null here, because its id becomes conversationFrom.
	 */
	private static void createConversationByMsg(MessageView msg){
		// 插入或更新一条会话消息
		MessageInboxView inboxView = new MessageInboxView();
		inboxView.setUserId(msg.getSendId());
		inboxView.setReceiveNickName(msg.getNickName());
		inboxView.setReceiveIcon(msg.getAvatar());
		inboxView.setContent(getContent(msg));// 检测消息内容 不直接存储
		// The count comes from ContactsContract before this message is counted, so a received
		// message adds one. For example, 2 stored unread plus this one gives 3; the user's own
		// message keeps 2.
		inboxView.setUreadCount(getUnReadCount(msg));
		inboxView.setSendTime(msg.getSendTime());
		inboxView.setIsSecret(msg.getIsScreate());
		inboxView.setConversationType(getConversationType(msg));
		// The peer or fixed id from getConversationId is stored as receiveId, while userId always
		// holds the sender.
		inboxView.setReceiveId(getConversationId(msg));
		inboxView.setConversationFrom(MyApplication.getInstance().getUser_2().getUserId());
		inboxView.setIsSecret(msg.getIsScreate());
		
		Uri uri = ContactsContract.insertData(UIUtils.getContentResolver(), inboxView);
		if(uri != null )
			LogUtil.i(TAG, "the conversation uri is :: " + uri.toString());
		else
			LogUtil.e(TAG, "create or update conversation is fail");
	}

	/**
	 * Builds the preview text for the conversation. -501 shows the ChatQA question,
	 * -502/-503/-506/-507 show the Pursue msg, and the four voice types show a fixed voice label.
	 * If parsing fails or yields null, the raw content is used, because instanceof is false for
	 * null.
	 */
	private static String getContent(MessageView msg) {
		String content ;
		if(msg.getMsgType().equals("-501")){
			Object obj = parseQAMsg(msg, ChatQA.class);
			if(obj instanceof ChatQA){
				ChatQA chatQA = (ChatQA)obj;
				content = chatQA.getQ();
			}else
				content = msg.getContent();
		}else if(msg.getMsgType().equals("-502") || msg.getMsgType().equals("-506")){
			content = getString(msg);
		}else if(msg.getMsgType().equals("-503") || msg.getMsgType().equals("-507")){
			content = getString(msg);
		}else if(msg.getMsgType().equals("-504") || msg.getMsgType().equals("-505") || msg.getMsgType().equals("-508") || msg.getMsgType().equals("-509")){
			content = "[语音]";
		}else{
			content = msg.getContent();
		}
		return content;
	}

	private static String getString(MessageView msg) {
		String content;
		Object obj = parseQAMsg(msg, Pursue.class);
		if(obj instanceof Pursue){
			Pursue p = (Pursue)obj;
			content = p.getMsg();
		}else
			content = msg.getContent();
		return content;
	}
	
	/**
	 * A new Gson is built on each call. Any parse exception is printed and null is returned, so
	 * callers must handle null.
	 */
	private static <T> T parseQAMsg(MessageView message,Class<T> clazz) {
		T obj = null;
		try {
			Gson gson = new Gson();
			obj = gson.fromJson(message.getContent(), clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	private static int getUnReadCount(MessageView msg) {
		int count = ContactsContract.queryUnReadCount(UIUtils.getContentResolver(), msg);

		if(!msg.isCreateByMyself())
			count++;
		return count;
	}

	/**
	 * 判断自己发出的消息是否需要创建或更新会话
	 */
	private static boolean isCreateConversation(MessageView msg, ContentResolver resolver) {
		// The evaluation short-circuits, so the conversation lookup by receiveId runs only for own
		// messages that are not type "12" and not in IMConnect.containsMsg.
		return msg.getMsgType().equals("12") || IMConnect.containsMsg(msg.getMsgType()) ||
				ContactsContract.queryConversationById(resolver, msg.getReceiveId());
	}

	/**
	 * Conversation types 2 to 6 map to a fixed id equal to the type's digit, so all messages of
	 * one such type share a single conversation. Type 1 and any other value use the peer. Example:
	 * with current user "A", a message from "B" to "A" gives id "B", and one from "A" to "B" also
	 * gives "B".
	 */
	private static String getConversationId(MessageView msg) {
		String receiveId = null;
		switch (getConversationType(msg)) {
		case 2:
			receiveId = "2";
			break;
		case 3:
			receiveId = "3";
			break;
		case 4:
			receiveId = "4";
			break;
		case 5:
			receiveId = "5";
			break;
		case 6:
			receiveId = "6";
			break;
		default:
			// Needs a non-null receiveId and current user, because equals is called on the
			// receiveId.
			if(msg.getReceiveId().equals(MyApplication.getInstance().getUser_2().getUserId())){
				receiveId = msg.getSendId();
			}else{
				receiveId = msg.getReceiveId();
			}
			
			break;
		}
		return receiveId;
	}

	/**
	 * Decision table, where own means isCreateConversation... more precisely isCreateByMyself:
	 * received "1" gives 2, received "2" gives 4, received "3" or IMConnect.contains gives 5,
	 * received "4" to "7" stay at 3, received "16" gives 6, and everything else gives 1. Traces:
	 * received "5" makes the negated test false, so it stays 3; own "5" makes it true and gives 1;
	 * own "12" gives 1.
	 */
	private static int getConversationType(MessageView msg) {
		int conversationType = 3;
		
		String myId = "";
		if(MyApplication.getInstance().getUser_2() != null)
			myId  = MyApplication.getInstance().getUser_2().getUserId();
		
		if("1".equals(msg.getMsgType()) && !msg.isCreateByMyself())
			conversationType = 2;
		else if("2".equals(msg.getMsgType()) && !msg.isCreateByMyself())
			conversationType = 4;
		else if(("3".equals(msg.getMsgType()) || IMConnect.contains(msg.getMsgType())) && !msg.isCreateByMyself())
			conversationType = 5;
		// 收到的4~7类型消息保持默认类型
		else if(!(("4".equals(msg.getMsgType()) || "5".equals(msg.getMsgType())
				|| "6".equals(msg.getMsgType()) || "7".equals(msg.getMsgType())) && !msg.isCreateByMyself())){
			if("16".equals(msg.getMsgType()) && !msg.isCreateByMyself())//神秘人
				conversationType = 6;
			else
				conversationType = 1;
		}
		return conversationType;
	}

	/**
	 * 获取ContentValues
	 */
	private static ContentValues createValues(MessageView msg) {
		// The message's ext value goes into the NOTESCONTENT column, and createMsgView reads it
		// back into ext.
		ContentValues values = new ContentValues();
		values.put(Message.MSGCONTENTID , msg.getMsgContentId());
		values.put(Message.SENDID, msg.getSendId());
		values.put(Message.RECEIVEID , msg.getReceiveId());
		values.put(Message.CONTENT , msg.getContent());
		values.put(Message.SENDTIME, msg.getSendTime());
		values.put(Message.MSGTYPE, msg.getMsgType());
		values.put(Message.PHOTOURL, msg.getPic());
		values.put(Message.NOTESID, msg.getNotesId());
		values.put(Message.NOTESCONTENT, msg.getExt());
		//自己发出且状态为0的消息 状态置为3
		if(msg.getSendId().equals(MyApplication.getInstance().getUser_2().getUserId())
				&& msg.getMsgStatus() == 0){
			values.put(Message.MSGSTATUS, 3);
		}else{
			values.put(Message.MSGSTATUS, msg.getMsgStatus());
		}
		
		LogUtil.i(TAG, "msg ext == " + msg.getExt());
		return values;
	}
	
	 /**
	  * Returns null when the resolver is null, otherId is empty, no newest user exists or the
	  * cursor is null. Otherwise it returns every row in cursor order, which may be an empty list.
	  * pageSize and page do not enter the query.
	  */
	 public static ArrayList<MessageView> getMsgByPage( ContentResolver resolver , String otherId,int pageSize,int page ) {

	        if(resolver == null || StringUtil.isEmpty(otherId)){
	        	LogUtil.e(TAG, "the resolver or otherId is null");
	        	return null;
	        }
	        
	        Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "message" + QUERY_BY_PAGING);
	        
	        // 得到用户id
	        String myid = getUserId(resolver);
	        if(StringUtil.isEmpty(myid))
	        	return null;
	        // Side effect: the shared current user's id is replaced by the newest stored user's
	        // id, and later calls such as createValues compare against it.
	        MyApplication.getInstance().getUser_2().setUserId(myid);
	        
	        // No parentheses are needed: SQL binds AND tighter than OR, so this reads as (me
	        // receives from other) or (other receives from me).
	        String selection = Message.RECEIVEID + " = ? and " + Message.SENDID + " = ? or " +
	        		Message.RECEIVEID + " = ? and " + Message.SENDID + " = ?";
	        LogUtil.i(TAG, selection);
	        
	        LogUtil.i(TAG, myid + otherId+otherId+myid);
	        
	        String[] selectionArgs = { myid, otherId,otherId,myid };

	        Cursor cursor = null;
	        ArrayList<MessageView> msgList = null;
	        try {
	            cursor = resolver.query(uri, null, selection, selectionArgs, null);
	            if (cursor == null)
	                return null;
	            
	            LogUtil.i(TAG, "the one page msglist size is ::" + cursor.getCount());
	            msgList = new ArrayList<MessageView>();
	            // A fresh cursor starts before the first row, so moveToNext visits every row,
	            // starting with the first.
	            for (; cursor.moveToNext();) {
	                MessageView msgView = createMsgView(cursor);
	                msgList.add(msgView);
	            }
	            return msgList ;
	        } finally {
	            if (null != cursor) {
	                cursor.close();
	            }
	        }
	    }
	 
	 /**
	  * Uses PeanutContract's newest user rather than MyApplication, and returns null when none is
	  * stored.
	  */
	 private static String getUserId(ContentResolver resolver){
		 User user = PeanutContract.getNewestUser(resolver);
		 return (user != null) ?  user.getUserId() : null;
	 }
	 
	 /**
	  * The query passes a null projection, so all columns come back; each column named here must
	  * exist in the provider's result.
	  */
	 private static MessageView createMsgView(Cursor cursor ){
		 MessageView msgView = new MessageView();
		 
		 msgView.setMsgContentId(cursor.getString(cursor.getColumnIndex(Message.MSGCONTENTID)));
		 msgView.setSendId(cursor.getString(cursor.getColumnIndex(Message.SENDID)));
		 msgView.setReceiveId(cursor.getString(cursor.getColumnIndex(Message.RECEIVEID)));
		 msgView.setContent(cursor.getString(cursor.getColumnIndex(Message.CONTENT)));
		 msgView.setSendTime(cursor.getLong(cursor.getColumnIndex(Message.SENDTIME)));
		 msgView.setMsgType(cursor.getString(cursor.getColumnIndex(Message.MSGTYPE)));
		 msgView.setMsgStatus(cursor.getInt(cursor.getColumnIndex(Message.MSGSTATUS)));
		 msgView.setPic(cursor.getString(cursor.getColumnIndex(Message.PHOTOURL)));
		 msgView.setNotesId(cursor.getString(cursor.getColumnIndex(Message.NOTESID)));
		 msgView.setExt(cursor.getString(cursor.getColumnIndex(Message.NOTESCONTENT)));
		 // The local autoincrement _ID becomes clientMsgId, which is the same value insertChatMsg
		 // returns.
		 msgView.setClientMsgId(cursor.getInt(cursor.getColumnIndex(Message._ID)));
		 LogUtil.i(TAG, "read msg ext = " + msgView.getExt());
		 return msgView;
	 }
	 
	/**
	 * Writes the server message id, status and send time onto the local row whose _ID equals
	 * clientMsgId. Nothing happens when the resolver is null.
	 */
	public static void updateMsgStatus(ContentResolver resolver, String msgId, int clientMsgId,
									   int msgStatus,long sendTime) {
		if(resolver != null){
			Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "message" + UPDATE_ROW_STATUS);
			ContentValues values = new ContentValues();
			values.put(Message.MSGCONTENTID, msgId);
			values.put(Message.MSGSTATUS, msgStatus);
			values.put(Message.SENDTIME,sendTime);
			String where = Message._ID + " = ?";
			String[] selectionArgs = {"" + clientMsgId};
			int numCont = resolver.update(uri, values, where, selectionArgs);
			LogUtil.i("updateMsgStatus", "update msg status row num = " + numCont);
		}
	}
	 
	 /**
	  * Changes every own message with status 2 to status 3. getUser_2() must be non-null, because
	  * it is read before the empty-id check.
	  */
	 public static void updateMsgStatus(ContentResolver resolver){
		 if(resolver != null){
			 Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "message" + UPDATE_MSG_STATUS);
			 ContentValues values = new ContentValues();
			 values.put(Message.MSGSTATUS, 3);
			 
			 // The subquery selects the matching ids from TABLE_NAME by name, so the provider must
			 // expose that table under the same name.
			 String where = Message._ID + " in ( select " + Message._ID + " from " + Message.TABLE_NAME + " where " + Message.SENDID + " = ? and " + Message.MSGSTATUS + " = 2 )";
			 String myUserId = MyApplication.getInstance().getUser_2().getUserId();
			 if(!StringUtil.isEmpty(myUserId)){
				 String[] selectionArgs = { myUserId};
				 int num = resolver.update(uri, values, where, selectionArgs);
				 LogUtil.i(TAG, "the update unread msgstaus size is ::" + num); 
			 }else{
				 LogUtil.i(TAG, "when update msgstatus,the myUserId is null!!");
			 }
			
		 }
	 }
	 /**
	  * The int id is concatenated into the where clause, so no selection args are needed. The
	  * resolver must be non-null, because there is no check.
	  */
	 public static void updateMsgStatusById(ContentResolver resolver,int msgId,int status){
		 Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "message" + UPDATE_MSG_STATUS_BYID);
		 ContentValues values = new ContentValues();
		 values.put(Message.MSGSTATUS, status);
		 
		 String where = Message._ID + " = " + msgId ;
		 int num = resolver.update(uri, values, where, null);
		 LogUtil.i(TAG, "update qa num = " + num);
	 }
	 
	 /**
		 * 判断与对方之间是否有-502~-505类型的消息
		 */
		public static boolean has1ZhuiType(ContentResolver resolver,String receiveId) {
			// Each has*Type check follows one pattern: find the newest user, match rows between
			// that user and receiveId in either direction, and return true if any row has one of
			// the listed types. They return false when there is no user, no row, a null cursor or
			// any exception.
			String myid = getUserId(resolver);
			if(StringUtil.isEmpty(myid))
				return false;
			// The outer parentheses matter here because a type filter is ANDed on afterwards;
			// without them, the AND would bind only to the second pair of conditions.
			String selection1 = "((" + Message.RECEIVEID + " = ? and " + Message.SENDID + " = ? ) or " +
								"(" + Message.RECEIVEID + " = ? and " + Message.SENDID + " = ? )) ";
			String[] selectionArgs = { myid,receiveId,receiveId,myid};
			Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "message" + QUERY_MSG_TYPE);
			// The type list is inlined as literals, so only the four user ids go through selection
			// args.
			String selection = selection1 + " and " + Message.MSGTYPE + " in (-502,-503,-504,-505)";
			Cursor cursor = null;
			try {
				cursor = resolver.query(uri, null, selection, selectionArgs, null);
				if(cursor != null && cursor.getCount() > 0){
					return true;
				}
			} catch (Exception e) {
				return false;
			}finally{
				if(cursor != null)
					cursor.close();
			}
			return false;
		}
	 /**
		 * 判断与对方之间是否有-506~-509类型的消息
		 */
		public static boolean has2ZhuiType(ContentResolver resolver,String receiveId) {
			String myid = getUserId(resolver);
			if(StringUtil.isEmpty(myid))
				return false;
			String selection1 = "((" + Message.RECEIVEID + " = ? and " + Message.SENDID + " = ? ) or " +
								"(" + Message.RECEIVEID + " = ? and " + Message.SENDID + " = ? )) ";
			String[] selectionArgs = { myid,receiveId,receiveId,myid};
			Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "message" + QUERY_MSG_TYPE);
			// Same query as has1ZhuiType, but matching types -506 to -509.
			String selection = selection1 + " and " + Message.MSGTYPE + " in (-506,-507,-508,-509)";
			Cursor cursor = null;
			try {
				cursor = resolver.query(uri, null, selection, selectionArgs, null);
				if(cursor != null && cursor.getCount() > 0){
					return true;
				}
			} catch (Exception e) {
				return false;
			}finally{
				if(cursor != null)
					cursor.close();
			}
			return false;
		}
		/**
		 * 判断与对方之间是否有1212类型的消息
		 */
		public static boolean hasQAANSType(ContentResolver resolver,String receiveId) {
			String myid = getUserId(resolver);
			if(StringUtil.isEmpty(myid))
				return false;
			String selection1 = "((" + Message.RECEIVEID + " = ? and " + Message.SENDID + " = ? ) or " +
								"(" + Message.RECEIVEID + " = ? and " + Message.SENDID + " = ? )) ";
			String[] selectionArgs = { myid,receiveId,receiveId,myid};
			Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "message" + QUERY_MSG_TYPE);
			// Same pattern, matching the single type 1212.
			String selection = selection1 + " and " + Message.MSGTYPE + " in (1212)";
			Cursor cursor = null;
			try {
				cursor = resolver.query(uri, null, selection, selectionArgs, null);
				if(cursor != null && cursor.getCount() > 0){
					return true;
				}
			} catch (Exception e) {
				return false;
			}finally{
				if(cursor != null)
					cursor.close();
			}
			return false;
		}
		
		/**
		 * 1212类型消息的发送时间是否已超过10分钟
		 */
		public static boolean getQAANSTime(ContentResolver resolver,String receiveId) {
			String myid = getUserId(resolver);
			if(StringUtil.isEmpty(myid))
				return false;
			String selection1 = "((" + Message.RECEIVEID + " = ? and " + Message.SENDID + " = ? ) or " +
								"(" + Message.RECEIVEID + " = ? and " + Message.SENDID + " = ? )) ";
			String[] selectionArgs = { myid,receiveId,receiveId,myid};
			Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "message" + QUERY_MSG_TYPE);
			// The row read is the first one the provider returns for type 1212; no ordering is
			// requested here.
			String selection = selection1 + " and " + Message.MSGTYPE + " in (1212)";
			Cursor cursor = null;
			try {
				cursor = resolver.query(uri, null, selection, selectionArgs, null);
				if(cursor != null && cursor.moveToFirst()){
					String sendTime = cursor.getString(cursor.getColumnIndex(Message.SENDTIME));
					LogUtil.i(TAG, "QA ans time = " + sendTime);
					// A sendTime that is not numeric throws here; the catch turns that into false.
					long last = Long.parseLong(sendTime);
					long cur = System.currentTimeMillis();
					// 1000 * 60 * 10 is 600000 ms. Example: sent at T and checked at T + 700000
					// gives true, while T + 500000 falls through to false.
					if(cur - last > 1000 * 60 *10)
						return true;
				}
			} catch (Exception e) {
				return false;
			}finally{
				if(cursor != null)
					cursor.close();
			}
			return false;
		}
		
		/**
		 * 判断与对方之间是否有-501类型的消息
		 */
		public static boolean hasQAType(ContentResolver resolver,String receiveId) {
			String myid = getUserId(resolver);
			if(StringUtil.isEmpty(myid))
				return false;
			String selection1 = "((" + Message.RECEIVEID + " = ? and " + Message.SENDID + " = ? ) or " +
								"(" + Message.RECEIVEID + " = ? and " + Message.SENDID + " = ? )) ";
			String[] selectionArgs = { myid,receiveId,receiveId,myid};
			Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "message" + QUERY_MSG_TYPE);
			// Same pattern, matching the single type -501.
			String selection = selection1 + " and " + Message.MSGTYPE + " in (-501)";
			Cursor cursor = null;
			try {
				cursor = resolver.query(uri, null, selection, selectionArgs, null);
				if(cursor != null && cursor.getCount() > 0){
					return true;
				}
			} catch (Exception e) {
				return false;
			}finally{
				if(cursor != null)
					cursor.close();
			}
			return false;
		}
	 /**
	 * 判断与对方之间是否有-401类型的消息
	 */
	public static boolean hasCardType(ContentResolver resolver,String receiveId) {
		String myid = getUserId(resolver);
		if(StringUtil.isEmpty(myid))
			return false;
		String selection1 = "((" + Message.RECEIVEID + " = ? and " + Message.SENDID + " = ? ) or " +
							"(" + Message.RECEIVEID + " = ? and " + Message.SENDID + " = ? )) ";
		String[] selectionArgs = { myid,receiveId,receiveId,myid};
		Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "message" + QUERY_MSG_TYPE);
		// Same pattern, matching the single type -401.
		String selection = selection1 + " and " + Message.MSGTYPE + " in (-401)";
		Cursor cursor = null;
		try {
			cursor = resolver.query(uri, null, selection, selectionArgs, null);
			if(cursor != null && cursor.getCount() > 0){
				return true;
			}
		} catch (Exception e) {
			return false;
		}finally{
			if(cursor != null)
				cursor.close();
		}
		return false;
	}
	/**
	 * 判断与对方之间是否有12类型的消息
	 */
	public static boolean hasWriteMsgType(ContentResolver resolver,String receiveId) {
		String myid = getUserId(resolver);
		if(StringUtil.isEmpty(myid))
			return false;
		String selection1 = "((" + Message.RECEIVEID + " = ? and " + Message.SENDID + " = ? ) or " +
							"(" + Message.RECEIVEID + " = ? and " + Message.SENDID + " = ? )) ";
		String[] selectionArgs = { myid,receiveId,receiveId,myid};
		Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "message" + QUERY_MSG_TYPE);
		// Same pattern, matching type 12, which InsertMsg also uses for rewritten -402 and "16"
		// messages.
		String selection = selection1 + " and " + Message.MSGTYPE + " in (12)";
		Cursor cursor = null;
		try {
			cursor = resolver.query(uri, null, selection, selectionArgs, null);
			if(cursor != null && cursor.getCount() > 0){
				return true;
			}
		} catch (Exception e) {
			return false;
		}finally{
			if(cursor != null)
				cursor.close();
		}
		return false;
	}
	 
	
	 /**
	  * BaseColumns supplies _ID, which serves as the local row id everywhere in this class.
	  */
	 public abstract static class Message implements BaseColumns{
        public static final String TABLE_NAME = "message";
        public static final String MSGCONTENTID = "msgContentId";
        public static final String SENDID = "sendId";
        public static final String RECEIVEID = "receiveId";
        public static final String CONTENT = "content";
        public static final String SENDTIME = "sendTime";
        public static final String MSGTYPE = "msgType";
        public static final String MSGSTATUS = "msgstatus";
        public static final String PHOTOURL = "photourl";
        
        public static final String NOTESID = "notesId";
        public static final String NOTESCONTENT = "notesContent";

        public static final String COMMON_SEP = ",";

        /**
         * _ID uses AUTOINCREMENT, so SQLite does not reuse ids from deleted rows, and a stored
         * clientMsgId cannot later point at a different message.
         */
        public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
        + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
        + MSGCONTENTID + " CHAR " + COMMON_SEP
        + SENDID + " CHAR(50)"  + COMMON_SEP
        + RECEIVEID + " CAHR(50)"  +COMMON_SEP
        + CONTENT + " CHAR" + COMMON_SEP
        + SENDTIME + " LONG"  +COMMON_SEP
        + MSGTYPE + " CHAR" + COMMON_SEP
        + MSGSTATUS + " INTEGER" + COMMON_SEP
        + NOTESID + " LONG" + COMMON_SEP
        + NOTESCONTENT + " CHAR" + COMMON_SEP
        + PHOTOURL + " CHAR)" ;


        /**
         * Paired with SQL_CREATE_TABLE; dropping the table loses all stored messages and their
         * client ids.
         */
        public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

}
