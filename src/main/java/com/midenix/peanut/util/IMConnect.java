/*
 * Keeps one socket.io connection to the push server in Global.socket and routes each pushed chat
 * message by its type. connectIMServer or connectSocketServer tears down any previous socket,
 * builds a new websocket-only client with the user's token, registers listeners, then connects.
 * Each "message" event is parsed with Gson into a Chat and passed to putMsgIntoDb, which sends it
 * to notifications, unread broadcasts via setNotiCount, header counters, or the message and like
 * tables. startIMService starts IMService and schedules the once-a-minute inbox polling service.
 */
package com.midenix.peanut.util;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.gson.Gson;
import com.midenix.peanut.dao.LikeContract;
import com.midenix.peanut.dao.MessageContract;
import com.midenix.peanut.model.bean.Chat;
import com.midenix.peanut.model.bean.LikeView;
import com.midenix.peanut.model.bean.MessageView;
import com.midenix.peanut.service.IMService;
import com.midenix.peanut.service.InboxPollingService;

import io.socket.client.IO;
import io.socket.emitter.Emitter;
import io.socket.engineio.client.EngineIOException;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 接收IM消息入库
 */
public class IMConnect {
    private static final String TAG = IMConnect.class.getSimpleName();

    /**
     * Created lazily on the first message and reused for all later ones.
     */
    private static Gson gson = null;

    /**
     * Type codes that send a message down the notify path in putMsgIntoDb; the static initializer
     * copies them into notifyTypeList, and the routing checks that list, not this array.
     */
    private static String[] notifyType = new String[]{"-101", "-102", "-103", "-104", "-201", "-203",
            "-301", "-311", "-212"};

    /**
     * Public and mutable, so adding a code here changes routing for every later message.
     */
    public static ArrayList<String> notifyTypeList = new ArrayList<>();

    static {
        Collections.addAll(notifyTypeList, notifyType);
    }

    /**
     * Wraps connectSocketServer and swallows any exception, including a bad URI, by printing its
     * stack trace, so callers get no signal that connecting failed.
     */
    public static void connectIMServer() {
        try {
            connectSocketServer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void connectSocketServer() throws URISyntaxException {

        // Removing every listener with off() before closing stops the old socket from delivering
        // further events into putMsgIntoDb once the new one exists.
        if (Global.socket != null) {
            Global.socket.off();
            Global.socket.close();
            while (Global.socket.connected()) {
                LogUtil.i(TAG, "wait for socket close !!");
            }
            LogUtil.i(TAG, "the socket was closed !");
            Global.socket = null;
        }


        // forceNew gives a fresh manager rather than a cached one, and with reconnection disabled
        // a dropped link stays down until this method is called again.
        IO.Options opts = new IO.Options();
        opts.forceNew = true;
        opts.reconnection = false;
        opts.transports = new String[]{"websocket"};

        // The user token is read at call time, so after a token change the socket must be rebuilt
        // to send the new one.
        Global.socket = IO.socket("https://push.example?token=" + PreferenceUtil.getInstance().getUserToken(), opts);

        // Listeners are attached before connect() so the connect event and early messages are not
        // missed.
        setSocketListenrer();

        Global.socket.connect();
    }

    private static void setSocketListenrer() {

        // The lifecycle listeners below only log, and only when the payload is an
        // EngineIOException; none of them retries or changes state.
        Global.socket.on("connect_error", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                printIOException("connect_error", args);
            }
        });

        Global.socket.on("error", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                printIOException("error", args);
            }
        });

        Global.socket.on("connect_timeout", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                printIOException("connect_timeout", args);
            }
        });

        Global.socket.on("disconnect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                printIOException("disconnect", args);
            }
        });

        Global.socket.on("reconnect_error", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                printIOException("reconnect_attempt", args);
            }
        });

        Global.socket.on("reconnect_failed", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                printIOException("reconnect_failed", args);
            }
        });

        Global.socket.on("connect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                printIOException("connect", args);
            }
        });

        Global.socket.on("message", new Emitter.Listener() {
            @Override
            public void call(Object... arg0) {
                // The first argument's toString() is the JSON payload that is parsed into Chat.
                Log.i(TAG, "arg0>>>" + arg0[0].toString());
                if (gson == null) {
                    gson = new Gson();
                }
                // A null result is skipped; malformed JSON makes Gson throw inside this listener.
                Chat chatObj = gson.fromJson(arg0[0].toString(), Chat.class);
                if (chatObj != null) {
                    LogUtil.i(TAG, "from = " + chatObj.getFrom() + " ; to = " + chatObj.getToUser()
                            + "; type = " + chatObj.getType() + "; msg = "
                            + chatObj.getMsg() + "; sex =" + chatObj.getSex()
                            + "; targetId = " + chatObj.getTargetId() + "; msgId = "
                            + chatObj.getMsgId() + "; sendTime = "
                            + chatObj.getcTime() + "; pic = " + chatObj.getPic() + "; ext = "
                            + chatObj.getExt() + "; icon = " + chatObj.getIcon() + "; nickName = " + chatObj.getNickname());
                    putMsgIntoDb(chatObj);
                }
            }
        });
    }

    /**
     * Logs the event name, the exception and whether a token is stored; events whose first
     * argument is anything else, such as a plain connect, print nothing.
     */
    private static void printIOException(String key, Object... args) {
        if (args.length > 0 && args[0] instanceof EngineIOException) {
            LogUtil.e(TAG, key + "::" + args[0].toString());
            LogUtil.e(TAG, "socket io token present == " + (PreferenceUtil.getInstance().getUserToken() != null));
        }
    }

    /**
     * Synchronized on the class, so concurrent deliveries are routed one at a time. Branches are
     * tested in order and the first match wins: type "14" or any code in notifyTypeList raises a
     * notification, stores 1 under key_pair_noti_num and broadcasts tag 1 with count 1, while
     * "1000" bumps the visit header and broadcasts tag 2. Unmatched types reach the final else,
     * which notifies, stores the row and updates the message header. getType() must be non-null,
     * since equals is called on it.
     */
    private static synchronized void putMsgIntoDb(final Chat chatObj) {
        if (chatObj != null) {
            if (chatObj.getType().equals("13")) {
                // Type 13 carries no content to store; it only updates stored message status.
                MessageContract.updateMsgStatus(UIUtils.getContentResolver());
            } else if (chatObj.getType().equals("14") || notifyTypeList.contains(chatObj.getType())) {
                NotiManager.sendNoti(chatObj);
                try {
                    // A failure here is logged and does not stop processing of later messages.
                    SharePreferenceUtil.saveNum("key_pair_noti_num", Integer.parseInt("1"));
                    setNotiCount(1, 1);

                } catch (Exception e) {
                    LogUtil.i(TAG, e.getMessage());
                }

            } else if (chatObj.getType().equals("-212")) {
                SharePreferenceUtil.saveNum("key_pair_noti_num", Integer.parseInt("1"));

                setNotiCount(1, 1);

                NotiManager.sendNoti(chatObj);

                SharePreferenceUtil.saveNum("key_pair_noti_num", Integer.parseInt("1"));
            } else if (chatObj.getType().equals("1") || chatObj.getType().equals("2")
                    || chatObj.getType().equals("4") || chatObj.getType().equals("5")
                    || chatObj.getType().equals("6") || chatObj.getType().equals("7")) {
                // These types get no notification and no storage.
                LogUtil.i(TAG, "the msg type was ignored");
            } else if (chatObj.getType().equals("15")) {
                // 发送通知
                NotiManager.sendNoti(chatObj);
            } else if (chatObj.getType().equals("1000")) {
                HeaderManager.updateVisitHeader(1, 1);
                setNotiCount(2, 1);
            } else if (chatObj.getType().equals("1001")) {
                HeaderManager.updateLikeHeader(1);
                // Like events raise the header count first, then go to the like table on a
                // background task.
                saveLikeMsg(chatObj);
            } else if (chatObj.getType().equals("-511")){
            	NotiManager.sendNoti(chatObj);
            }else {
                NotiManager.sendNoti(chatObj);
                saveMsg(chatObj);
                HeaderManager.updateMsg(chatObj);
            }
        } else {
            LogUtil.e(TAG, "the push chat object is null !!");
        }
    }

    /**
     * Builds a LikeView from sender, recipient and time and inserts it off the calling thread;
     * onPostExecute logs the returned insert result on the main thread.
     */
    private static void saveLikeMsg(final Chat chatObj) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                LikeView likeView = new LikeView();
                likeView.setUserId(chatObj.getFrom());
                likeView.setMyUserId(chatObj.getToUser());
                likeView.setCollectTime(chatObj.getcTime());
                return LikeContract.insertData(UIUtils.getContentResolver(), likeView);
            }

            @Override
            protected void onPostExecute(String result) {
                LogUtil.i(TAG, "the like msg insert uri is :: " + result);
            }
        }.execute();
    }

    /**
     * 保存消息到数据库
     */
    private static void saveMsg(Chat chatObj) {

        // Maps the Chat fields onto a MessageView marked as received rather than created by this
        // user, and inserts it synchronously on the caller's thread.
        MessageView msg = new MessageView();

        msg.setMsgContentId(chatObj.getMsgId());
        msg.setSendId(chatObj.getFrom());
        msg.setReceiveId(chatObj.getToUser());
        msg.setNickName(chatObj.getNickname());
        msg.setAvatar(chatObj.getIcon());
        msg.setContent(chatObj.getMsg());
        msg.setSendTime(chatObj.getcTime());
        msg.setMsgType(chatObj.getType());
        msg.setIsCreateByMyself(false);
        // A missing targetId leaves notesId at the MessageView default instead of writing null.
        if (chatObj.getTargetId() != null) {
            msg.setNotesId(chatObj.getTargetId());
        }
        msg.setExt(chatObj.getExt());
        msg.setPic(chatObj.getPic());
        int id = MessageContract.InsertMsg(UIUtils.getContentResolver(), msg);
        LogUtil.i(TAG, "the msg insert id is ::" + id);

    }

    public static void setNotiCount(int tag, int count) {
        LogUtil.i(TAG, "the pair noti come , the count == " + count);
        // Sent through LocalBroadcastManager, so only receivers registered in this process for
        // this action see it; noti_tag tells callers apart (1 from the notify branch, 2 from type
        // 1000) and noti_count is the increment.
        Intent intent = new Intent("com.midenix.peanut.UNREAD_PAIR_NOTI");
        intent.putExtra("noti_tag", tag);
        intent.putExtra("noti_count", count);
        LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(intent);
    }

    public static boolean contains(String type) {
        try {
            // True only for integers from -100 to -1 inclusive: "-5" gives true, "-101" or "0"
            // gives false, and a non-numeric or null string prints a stack trace and gives false.
            int msgType = Integer.parseInt(type);
            if (msgType >= -100 && msgType <= -1) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public static boolean containsMsg(String msgType) {
        try {
            Integer.parseInt(msgType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void startIMService() {
        // Starts IMService, then arranges the polling service; must run on a thread with a Looper,
        // because startRepeatService creates a Handler.
        UIUtils.getContext().startService(new Intent(UIUtils.getContext(), IMService.class));
        startRepeatService();

    }

    /**
     * 开启一分钟请求一次的服务
     */
    private static void startRepeatService() {
        // The running check uses the InboxPollingService class name; when that service is already
        // running nothing is scheduled, so repeated calls don't add timers.
        if (PollingUtil.isServiceWorked(UIUtils.getContext(), "com.midenix.peanut.service.InboxPollingService")) {
            LogUtil.i(TAG, "socket io polling service was already started ... ");
        } else {

            LogUtil.i(TAG, "start socket io polling service ... ");

            // The first start waits 60 000 ms, after which the service repeats every 60 000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PollingUtil.startPollingService(UIUtils.getContext(), 60000L, InboxPollingService.class,
                            "com.midenix.peanut.service.PollingService");
                }
            }, 60 *1000);
        }
    }

}
