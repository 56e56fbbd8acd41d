/*
 * Drives the screen for one conversation. getMsgs finds the other party's id from the inbox entry
 * and builds the adapter. It then loads a page of stored messages on a worker thread and asks the
 * server for history, which handleData writes into the database. An outgoing message is first
 * inserted locally with status 1, then sent through the model. A per-send callback rewrites that
 * row's status: 2 on success, 4 on failure or on status -71 or -72. The inbox, receiveId and
 * mAdapter fields are shared state set by getMsgs, so it must run with a non-null entry before
 * sends, local messages or hasOneOrTwo.
 */
package com.midenix.peanut.presenter;

import android.os.AsyncTask;

import com.midenix.peanut.adapter.ChatAdapter;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.dao.LikeContract;
import com.midenix.peanut.dao.MessageContract;
import com.midenix.peanut.dao.PeanutContract;
import com.midenix.peanut.model.IChatModel;
import com.midenix.peanut.model.bean.MessageInboxView;
import com.midenix.peanut.model.bean.MessageView;
import com.midenix.peanut.model.impl.ChatModelImpl;
import com.midenix.peanut.model.response.GetMsgReponse;
import com.midenix.peanut.model.response.SendMsgResponse;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.IChatView;

import java.util.ArrayList;

public class ChatPresenter extends Presenter {

    private IChatModel mModel;
    private IChatView mView;
    private ChatAdapter mAdapter;
    private MessageInboxView inbox;
    /**
     * MyTask reads pagesize rows at offset page from the database; page starts at 0, so the first
     * load asks for 20 rows.
     */
    private static final int pagesize = 20;
    private int page = 0;
    private boolean flag;
    /**
     * The other party's user id, set by getMsgs and read by hasOneOrTwo; it stays null until
     * getMsgs receives a non-null inbox entry.
     */
    private String receiveId;

    public ChatPresenter(IChatView view) {
        super();
        mView = view;
        mModel = new ChatModelImpl();
    }

    /**
     * inbox and flag are replaced even when msg is null, but the adapter, receiveId and both loads
     * are only set up for a non-null msg.
     */
    public void getMsgs(MessageInboxView msg, boolean byPush) {
        inbox = msg;
        flag = byPush;
        if (msg != null) {
            mAdapter = new ChatAdapter(msg);
            mAdapter.setPresenter(this);
            mView.setAdapter(mAdapter);
            // The inbox entry can be stored from either side, so the other party is whichever id
            // is not the logged-in user. For example, if receiveId equals my id the result is
            // userId, otherwise it is receiveId itself.
            receiveId = msg.getReceiveId().equals(MyApplication.getInstance().getUser_2().getUserId()) ? msg.getUserId() : msg.getReceiveId();
            // Stored rows are shown from the database while server history is requested; that
            // reply comes back through onSuccess under /msg/getMsg.gg.
            new MyTask().execute(receiveId);
            mModel.getMsgFromServer(receiveId, 0, receiveId, this);
        }
    }

    public IChatView getmView() {
        return mView;
    }

    // 回答问题
    public void ansQa(String msgId, long id) {
        mModel.ansQA(msgId, id, this);
    }

    public void chatPreSendMsg(final String receiveId, final String content, final String msgType) {
        try {
            new SendMsgTask().execute(receiveId, content, msgType);
        } catch (Exception e) {
            LogUtil.e(TAG, "the send msg error");
        }

    }

    /**
     * Inserts the outgoing message on a worker thread, then sends it on the UI thread. The new row
     * id serves as the client message id, so each server reply can be matched to its row.
     */
    private class SendMsgTask extends AsyncTask<String, Void, Integer> {

        MessageView sendMsg = null;

        @Override
        protected Integer doInBackground(String... params) {
            LogUtil.i(TAG, "insert msg into db start");
            sendMsg = new MessageView();
            String myId = MyApplication.getInstance().getUser_2().getUserId();
            // When the in-memory user has no id, the newest user stored in the database supplies
            // it.
            if (StringUtil.isEmpty(myId)) {
                myId = PeanutContract.getNewestUser(MyApplication.getInstance().getContentResolver()).getUserId();
            }

            String s = inbox.getReceiveId().equals(myId) ? inbox.getUserId() : inbox.getReceiveId();
            if (StringUtil.isEmpty(myId))
                LogUtil.i(TAG, "my userId is null");

            LogUtil.i(TAG, "the receiveId = " + params[0] + "my id =" + myId);
            sendMsg.setSendId(myId);
            sendMsg.setReceiveId(s);
            sendMsg.setContent(params[1]);
            sendMsg.setMsgType(params[2]);
            // Only message type "16" is flagged with setIsScreate(1); other types keep the
            // default.
            if (!StringUtil.isEmpty(params[2]) && params[2].equals("16")) {
                sendMsg.setIsScreate(1);
            }
            // Status 1 marks the row as in flight until the send callback rewrites it to 2 or 4.
            sendMsg.setMsgStatus(1);
            sendMsg.setSendTime(System.currentTimeMillis());
            sendMsg.setNickName(inbox.getReceiveNickName());
            sendMsg.setAvatar(inbox.getReceiveIcon());
            return MessageContract.insertChatMsg(MyApplication.getInstance().getContentResolver(), sendMsg);
        }

        @Override
        protected void onPostExecute(final Integer result) {
            LogUtil.i(TAG, "insert msg into db end and id =" + result);
            // result is the row id returned by insertChatMsg; the status updates below use it to
            // find this row again.
            sendMsg.setClientMsgId(result);

            mView.setListShowLast();
            if (mModel != null && sendMsg != null) {
                // A separate callback for each send keeps this row id in scope, so concurrent
                // sends each update their own row.
                mModel.sendMsg(result, sendMsg, new Presenter() {

                    @Override
                    public boolean onSuccess(String tag, Object object) {
                        SendMsgResponse res = (SendMsgResponse) object;

                        // Both -71 and -72 mark the row 4. The -71 case writes no server message
                        // id and the local time, and also asks the view to pay; -72 keeps the
                        // server message id.
                        if (res.getStatus() == -71) {
                            MessageContract.updateMsgStatus(MyApplication.getInstance().getContentResolver(),
                                    "", result, 4, System.currentTimeMillis());
                            if (mView != null)
                                mView.needToPay();
                        } else if (res.getStatus() == -72) {
                            MessageContract.updateMsgStatus(MyApplication.getInstance().getContentResolver(),
                                    res.getMsgId(), result, 4, System.currentTimeMillis());
                        } else if (res.getErrorCode() == 0) {
                            // errorCode 0 counts as success. Status 2 and the server send time are
                            // written on a worker thread, keyed by the clientMsgId echoed in the
                            // response.
                            LogUtil.i("onPostExecute", "the msg send success and msdId =" + res.getMsgId()
                                    + "and _id =" + res.getClientMsgId() + "sendtime = " + res.getSendTime());
                            new AsyncTask<Void, Void, Void>() {

                                @Override
                                protected Void doInBackground(Void... params) {
                                    MessageContract.updateMsgStatus(MyApplication.getInstance().getContentResolver(),
                                            res.getMsgId(), res.getClientMsgId(), 2, res.getSentTime());
                                    return null;
                                }
                            }.execute();
                        } else {
                            // Any other error keeps the server message id and send time but marks
                            // the row 4.
                            MessageContract.updateMsgStatus(MyApplication.getInstance().getContentResolver(),
                                    res.getMsgId(), result, 4, res.getSentTime());
                        }
                        return true;
                    }

                    @Override
                    public boolean onFailure(String tag, Throwable t, int errorNo, String strMsg) {
                        // A transport failure marks the row 4 with no server id and the local
                        // time.
                        MessageContract.updateMsgStatus(MyApplication.getInstance().getContentResolver(),
                                "", result, 4, System.currentTimeMillis());
                        return true;
                    }
                });
            }
        }
    }

    public void refresh(MessageInboxView msg) {
        if (mAdapter != null) {
            mAdapter.refresh(msg);
        }
    }

    /**
     * Stores a message that is never sent to the server, with status 2; the recipient comes from
     * inbox as in SendMsgTask. A non-zero id first sets that existing row's status to 10, so 0
     * means there is no earlier row to change.
     */
    public void createLocalMsg(final String receiveId, final String content, final String msgType, final int id) {
        new AsyncTask<Void, Void, Void>() {
            MessageView sendMsg = null;

            @Override
            protected Void doInBackground(Void... params) {
                LogUtil.i(TAG, "insert msg into db start");
                sendMsg = new MessageView();
                String myId = MyApplication.getInstance().getUser_2().getUserId();
                if (StringUtil.isEmpty(myId)) {
                    myId = PeanutContract.getNewestUser(MyApplication.getInstance().getContentResolver()).getUserId();
                }

                String s = inbox.getReceiveId().equals(myId) ? inbox.getUserId() : inbox.getReceiveId();
                if (StringUtil.isEmpty(myId))
                    LogUtil.i(TAG, "my userId is null");

                sendMsg.setSendId(myId);
                sendMsg.setReceiveId(s);
                sendMsg.setContent(content);
                sendMsg.setMsgType(msgType);
                if (!StringUtil.isEmpty(msgType) && msgType.equals("16")) {
                    sendMsg.setIsScreate(1);
                }
                sendMsg.setMsgStatus(2);
                sendMsg.setSendTime(System.currentTimeMillis());
                sendMsg.setNickName(inbox.getReceiveNickName());
                sendMsg.setAvatar(inbox.getReceiveIcon());
                if (id != 0) {
                    MessageContract.updateMsgStatusById(UIUtils.getContentResolver(), id, 10);
                }
                MessageContract.insertChatMsg(MyApplication.getInstance().getContentResolver(), sendMsg);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                LogUtil.i(TAG, "创建成功");
            }
        }.execute();
    }

    public void triggerGiftMsg(String sendId) {
        mModel.triggerGiftMsg(sendId, this);
    }

    @Override
    void showToast(String toastStr) {
        super.showToast(toastStr);
    }

    @Override
    public boolean onStart(String tag) {
        // The base result does not change the outcome; true is always returned.
        if (!super.onStart(tag))
            ;
        return true;
    }

    @Override
    public boolean onSuccess(String tag, Object object) {
        // Only a getMsg reply carrying a GetMsgReponse is handled, and only when the base handler
        // returned false.
        if (!super.onSuccess(tag, object))
            if (tag == "/msg/getMsg.gg") {
                if (object instanceof GetMsgReponse) {
                    GetMsgReponse reponse = (GetMsgReponse) object;

                    handleData(reponse);
                }
            }
        return true;
    }

    @Override
    public boolean onFailure(String tag, Throwable t, int errorNo, String strMsg) {
        if (!super.onFailure(tag, t, errorNo, strMsg))
            ;
        return true;
    }

    /**
     * Before reading messages, an unknown like state (0) in inbox is settled to 1 or -1 from
     * LikeContract, so later readers of inbox see a decided value.
     */
    private class MyTask extends AsyncTask<String, Void, ArrayList<MessageView>> {

        @Override
        protected void onPreExecute() {
            LogUtil.i(TAG, "begin init chat list !!");
        }

        @Override
        protected ArrayList<MessageView> doInBackground(String... params) {
            if (inbox.isLikeMe() == 0) {
                boolean isLikeMe = LikeContract.isLikeMe(UIUtils.getContentResolver(), inbox.getReceiveId(), inbox.getUserId());
                if (isLikeMe) {
                    inbox.setIsLikeMe(1);
                } else {
                    inbox.setIsLikeMe(-1);
                }
            }
            return mModel.getMsgFromDb(params[0], pagesize, page);
        }

        @Override
        protected void onPostExecute(ArrayList<MessageView> result) {
            // A null or empty page leaves the adapter and the list position unchanged.
            if (result != null && result.size() > 0) {
                LogUtil.i(TAG, "the msg db size is ::" + result.size());
                mAdapter.addData(result);
                mView.setListShowLast();
            } else {
                LogUtil.i(TAG, "the msg db size is 0!!");
            }

        }

    }

    /**
     * Writes the server history into the database on a worker thread; the adapter itself is not
     * touched here.
     */
    private void handleData(final GetMsgReponse reponse) {
        LogUtil.i(TAG, "save the history chat data from server");
        new AsyncTask<Void, Void, ArrayList<MessageView>>() {

            @Override
            protected ArrayList<MessageView> doInBackground(Void... params) {
                ArrayList<MessageView> msgList = reponse.getMsgList();
                if (reponse.getUnreadCount() > 0 && msgList != null && msgList.size() > 0) {
                    LogUtil.i(TAG, "the unreadcount size is ::" + reponse.getUnreadCount());

                    // The last unreadCount messages get status 2, counting back from the newest.
                    // With 5 messages and unreadCount 2, positions 4 and 3 are marked; with
                    // unreadCount 7, marking stops once the position would go below 0.
                    for (int i = 0; i < reponse.getUnreadCount(); i++) {
                        int position = msgList.size() - i - 1;// 从最下面一条未读消息开始
                        if (position >= 0)// 防止出现数组溢出的异常
                            msgList.get(position).setMsgStatus(2);
                    }
                }
                if (msgList != null) {
                    for (MessageView msg : msgList) {
                        MessageContract.InsertMsg(UIUtils.getContentResolver(), msg);
                    }
                }
                return null;
            }

        }.execute();
        // The unread counter is cleared on the UI thread at once, without waiting for the inserts
        // to finish.
        if (inbox != null)
            inbox.setUreadCount(0);

    }

    /**
     * Resends an existing row under its stored clientMsgId and reports the result both to the
     * database row and to the adapter item at position.
     */
    public void chatPreRepeatSendMsg(final int position, final String sendId, final MessageView msg) {
        mModel.sendMsg(msg.getClientMsgId(), msg, new Presenter() {

            @Override
            public boolean onSuccess(String tag, Object object) {
                final SendMsgResponse res = (SendMsgResponse) object;

                if (res.getStatus() == -71) {// 余额不足
                    MessageContract.updateMsgStatus(MyApplication.getInstance().getContentResolver(), "", msg.getClientMsgId(), 4, System.currentTimeMillis());

                    if (mView != null) {
                        mView.needToPay();
                    }
                } else if (res.getStatus() == -72) {
                    MessageContract.updateMsgStatus(MyApplication.getInstance().getContentResolver(), res.getMsgId(), msg.getClientMsgId(), 4, System.currentTimeMillis());
                } else if (StringUtil.isEmpty(res.getErrorMsg())) {

                    // Here success means an empty error message, not errorCode 0 as in
                    // SendMsgTask; the adapter item gets status 1 while the database row gets 2.
                    LogUtil.i(TAG, "the msg send success and msdId =" + res.getMsgId() + "and _id =" + res.getClientMsgId());
                    new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... params) {
                            MessageContract.updateMsgStatus(MyApplication.getInstance().getContentResolver(),
                                    res.getMsgId(), res.getClientMsgId(), 2, res.getSentTime());
                            return null;
                        }
                    }.execute();
                    mAdapter.refreshMsgStatus(position, 1);
                } else {
                    mAdapter.refreshMsgStatus(position, 4);
                    MessageContract.updateMsgStatus(MyApplication.getInstance().getContentResolver(),
                            res.getMsgId(), msg.getClientMsgId(), 4, res.getSentTime());
                }
                return true;
            }

            @Override
            public boolean onFailure(String url,Throwable t, int errorNo, String strMsg) {
                mAdapter.refreshMsgStatus(position, 4);
                MessageContract.updateMsgStatus(MyApplication.getInstance().getContentResolver(), "", msg.getClientMsgId(), 4, System.currentTimeMillis());

                return true;
            }

        });
    }

    /**
     * Checks the conversation with receiveId in a fixed order, and the first match decides the
     * code passed to showBottomBtn: -4, then 2, 1, -3, 0, -1, and otherwise -2. Because of this
     * order, a conversation matching both has2ZhuiType and hasQAType yields 2.
     */
    public void hasOneOrTwo() {
        new AsyncTask<String, Void, Integer>() {

            @Override
            protected Integer doInBackground(String... params) {
                if (MessageContract.hasWriteMsgType(UIUtils.getContentResolver(), receiveId)) {
                    return -4;
                } else if (MessageContract.has2ZhuiType(UIUtils.getContentResolver(), receiveId)) {
                    return 2;
                } else if (MessageContract.has1ZhuiType(UIUtils.getContentResolver(), receiveId)) {
                    return 1;
                } else if (MessageContract.getQAANSTime(UIUtils.getContentResolver(), receiveId)) {
                    return -3;
                } else if (MessageContract.hasQAANSType(UIUtils.getContentResolver(), receiveId)) {
                    return 0;
                } else if (MessageContract.hasQAType(UIUtils.getContentResolver(), receiveId)) {
                    return -1;
                } else
                    return -2;
            }

            @Override
            protected void onPostExecute(Integer result) {
                mView.showBottomBtn(result);
            }
        }.execute();
    }
}
