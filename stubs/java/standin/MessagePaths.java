package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Part of the stand-in for the app's server: the paths of messages: sending, the inbox, visitors, likes and praise received, questions.
 * A message reaches its receiver by the IM push (PushServer) while connected, or else when the app
 * pulls it: the inbox (/msg/getMsgInbox.gg) lists one row per partner plus the fixed rows (visitors 2,
 * praise 3, likes 4, notices 5); a chat pulls its unread messages with /msg/getMsg.gg, the notice
 * screen with /msg/getSystemMsg.gg. Each message is handed over once, by the push or by a pull; a
 * pull marks what it hands over, and what it finds of the chat or the notices, as read.
 */
final class MessagePaths {

    /** One stored message, its fields named as the app's MessageView bean. */
    static final class Msg {
        String msgContentId;
        String sendId;
        String receiveId;
        String msgType;
        String content;
        String ext;
        String pic;
        String notesId;
        long sendTime;       // milliseconds
        boolean read;
        boolean pushed;      // handed to the receiver by the IM push
        boolean deletedBySender;
        boolean deletedByReceiver;
    }

    /** One visit of a user's space by another. */
    static final class Visit {
        String from;
        String to;
        long time;
        boolean read;
    }

    /** What one server keeps for these paths. */
    static final class Store {
        final List<Msg> messages = new ArrayList<Msg>();
        final List<Visit> visits = new ArrayList<Visit>();
        final Set<Object> seen = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());
        final Set<String> zhui = new HashSet<String>();
    }

    private static final Map<AppServer, Store> STORES = new WeakHashMap<AppServer, Store>();

    private MessagePaths() {
    }

    static void register(AppServer s) {
        s.route("/msg/sendMsg.gg", true, c -> sendMsg(s, c));
        s.route("/msg/getMsgInbox.gg", true, c -> getMsgInbox(s, c));
        s.route("/msg/getMsg.gg", true, c -> getMsg(s, c));
        s.route("/msg/getSystemMsg.gg", true, c -> getSystemMsg(s, c));
        s.route("/msg/readMsg.gg", true, c -> readMsg(s, c));
        s.route("/msg/deleteMsgInbox.gg", true, c -> deleteMsgInbox(s, c));
        s.route("/msg/deleteMsg.gg", true, c -> deleteMsg(s, c));
        s.route("/msg/getVisitorList.gg", true, c -> getVisitorList(s, c));
        s.route("/msg/getCollectList.gg", true, c -> getCollectList(s, c));
        s.route("/msg/getCollectNum.gg", true, c -> getCollectNum(s, c));
        s.route("/msg/getPraiseList.gg", true, c -> getPraiseList(s, c));
        s.route("/qa/answerQA.gg", true, c -> answerQA(s, c));
        s.route("/trigger/oneZhui.gg", true, c -> oneZhui(s, c));
    }

    static synchronized Store store(AppServer s) {
        Store st = STORES.get(s);
        if (st == null) {
            st = new Store();
            STORES.put(s, st);
        }
        return st;
    }

    static List<Msg> messages(AppServer s) {
        return store(s).messages;
    }

    /** Records that one user looked at another's space (the visited user's "recent visitors"). */
    static void visit(AppServer s, String fromUserId, String toUserId) {
        if (fromUserId.equals(toUserId)) {
            return;
        }
        Visit v = new Visit();
        v.from = fromUserId;
        v.to = toUserId;
        v.time = System.currentTimeMillis();
        store(s).visits.add(v);
    }

    /**
     * Leaves a message of the given type (the app's msgType, e.g. "12" text, "-510" gift, "3" notice)
     * from one user to another; it is pushed to the receiver when connected, else a pull (/msg/getMsg.gg,
     * /msg/getSystemMsg.gg) hands it over; /msg/getMsgInbox.gg lists it either way. Call it from a handler
     * (the server is locked there).
     */
    static Msg deliver(AppServer s, String fromUserId, String toUserId, String type, String content) {
        List<Msg> list = messages(s);
        Msg m = new Msg();
        m.msgContentId = String.valueOf(list.size() + 1);
        m.sendId = fromUserId;
        m.receiveId = toUserId;
        m.msgType = type;
        m.content = content;
        m.sendTime = System.currentTimeMillis();
        list.add(m);
        PushServer.message(s, m);
        return m;
    }

    /** System notices: type "3" and the intercept types -1..-100; the app keeps them apart from chats. */
    static boolean isNotice(String type) {
        if ("3".equals(type)) {
            return true;
        }
        try {
            int n = Integer.parseInt(type);
            return n >= -100 && n <= -1;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * {receiveId, message, notesId, type, clientMsgId} -> SendMsgResponse echoing clientMsgId. The
     * type defaults to "12" (text); a reply to a note carries its notesId.
     */
    private static Object sendMsg(AppServer s, AppServer.Call c) {
        AppServer.Account to = s.accounts.get(AppServer.str(c.body, "receiveId"));
        String text = AppServer.str(c.body, "message");
        if (to == null || to == c.me) {
            return AppServer.error(-18, "用户不存在");
        }
        if (text == null || text.trim().isEmpty()) {
            return AppServer.error(-17, "消息内容不能为空");
        }
        String type = AppServer.str(c.body, "type");
        Msg m = deliver(s, c.me.userId, to.userId, type == null || type.isEmpty() ? "12" : type, text);
        m.notesId = AppServer.str(c.body, "notesId");
        Map<String, Object> r = AppServer.ok();
        r.put("msgId", m.msgContentId);
        r.put("clientMsgId", AppServer.num(c.body, "clientMsgId"));
        r.put("sentTime", m.sendTime);
        r.put("sendTime", m.sendTime);
        return r;
    }

    /** The partner of a message for the given user, or null when the user has deleted it. */
    private static String partner(Msg m, String me) {
        if (m.receiveId.equals(me) && !m.deletedByReceiver) {
            return m.sendId;
        }
        if (m.sendId.equals(me) && !m.deletedBySender) {
            return m.receiveId;
        }
        return null;
    }

    /**
     * {page, size, wide, high} -> GetMsgInboxResponse: a row per partner (receiveId = partner, the
     * last message, unread count) and the fixed rows, newest first; -12 when there is nothing.
     */
    private static Object getMsgInbox(AppServer s, AppServer.Call c) {
        Store st = store(s);
        String me = c.me.userId;
        Map<String, Map<String, Object>> rows = new LinkedHashMap<String, Map<String, Object>>();
        for (Msg m : st.messages) {
            String other = partner(m, me);
            if (other == null) {
                continue;
            }
            boolean notice = isNotice(m.msgType);
            String key = notice ? "5" : other;
            AppServer.Account a = s.accounts.get(other);
            Map<String, Object> row = rows.get(key);
            int unread = row == null ? 0 : (Integer) row.get("ureadCount");
            row = inboxRow(me, key, notice ? 5 : 1, preview(m), m.sendTime,
                    unread + (m.receiveId.equals(me) && !m.read ? 1 : 0));
            if (!notice) {
                row.put("receiveNickName", a.nickname);
                row.put("receiveIcon", a.portrait);
                row.put("isSecret", "16".equals(m.msgType) ? 1 : 0);
            }
            rows.remove(key);
            rows.put(key, row);
        }
        int unreadVisits = 0;
        long lastVisit = -1;
        for (Visit v : st.visits) {
            if (v.to.equals(me)) {
                unreadVisits += v.read ? 0 : 1;
                lastVisit = v.time;
            }
        }
        if (lastVisit >= 0) {
            rows.put("2", inboxRow(me, "2", 2, null, lastVisit, unreadVisits));
        }
        int unreadPraise = 0;
        long lastPraise = -1;
        for (HomePaths.Act p : HomePaths.store(s).praises) {
            if (p.to.equals(me)) {
                unreadPraise += p.read ? 0 : 1;
                lastPraise = p.time;
            }
        }
        if (lastPraise >= 0) {
            rows.put("3", inboxRow(me, "3", 3, null, lastPraise, unreadPraise));
        }
        int unreadLikes = 0;
        long lastLike = -1;
        for (SpacePaths.Like l : SpacePaths.state(s).likes) {
            if (l.toId.equals(me)) {
                unreadLikes += st.seen.contains(l) ? 0 : 1;
                lastLike = l.time;
            }
        }
        if (lastLike >= 0) {
            rows.put("4", inboxRow(me, "4", 4, null, lastLike, unreadLikes));
        }
        if (rows.isEmpty()) {
            return AppServer.error(-12, "没有消息");
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(rows.values());
        list.sort((x, y) -> Long.compare((Long) y.get("sendTime"), (Long) x.get("sendTime")));
        Map<String, Object> r = AppServer.ok();
        r.put("listMsgBox", list);
        return r;
    }

    /**
     * The text an inbox row shows for a message: a question's "q", a gift's name, a voice message's
     * label (as the app's MessageContract.getContent), else the content.
     */
    private static String preview(Msg m) {
        if (m.msgType.matches("-50[4589]")) {
            return "[语音]";
        }
        if ("-501".equals(m.msgType)) {
            try {
                return new JsonParser().parse(m.content).getAsJsonObject().get("q").getAsString();
            } catch (RuntimeException e) {
                return m.content;
            }
        }
        return "-510".equals(m.msgType) ? "[礼物]" + m.content.split("`")[0] : m.content;
    }

    /** An inbox row as the app's MessageInboxView, kept by the app under conversationFrom = me. */
    private static Map<String, Object> inboxRow(String me, String key, int type, String content, long time, int unread) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("userId", key);
        row.put("receiveId", key);
        row.put("ureadCount", unread);
        row.put("content", content);
        row.put("sendTime", time);
        row.put("conversationType", type);
        row.put("conversationFrom", me);
        row.put("isSecret", 0);
        return row;
    }

    /** A message as the app's MessageView; the sender's name and icon name the conversation. */
    private static Map<String, Object> messageView(AppServer s, Msg m) {
        AppServer.Account from = s.accounts.get(m.sendId);
        Map<String, Object> v = new LinkedHashMap<String, Object>();
        v.put("msgContentId", m.msgContentId);
        v.put("sendId", m.sendId);
        v.put("receiveId", m.receiveId);
        v.put("nickName", from != null ? from.nickname : null);
        v.put("avatar", from != null ? from.portrait : null);
        v.put("content", m.content);
        v.put("sendTime", m.sendTime);
        v.put("msgType", m.msgType);
        v.put("msgStatus", m.read ? 3 : 0);
        v.put("notesId", m.notesId);
        v.put("ext", m.ext);
        v.put("pic", m.pic);
        return v;
    }

    /**
     * {receiveId, msgInboxId, isAll} -> GetMsgReponse: the chat with receiveId, oldest first; isAll 0
     * gives only the messages not yet handed to the caller (by a pull or the push); the unread ones
     * then count as read.
     */
    private static Object getMsg(AppServer s, AppServer.Call c) {
        String other = AppServer.str(c.body, "receiveId");
        boolean all = AppServer.num(c.body, "isAll") == 1;
        List<Object> list = new ArrayList<Object>();
        int unread = 0;
        for (Msg m : store(s).messages) {
            if (other == null || !other.equals(partner(m, c.me.userId)) || isNotice(m.msgType)) {
                continue;
            }
            boolean mineUnread = m.receiveId.equals(c.me.userId) && !m.read;
            if (all || mineUnread && !m.pushed) {
                list.add(messageView(s, m));
                unread += mineUnread ? 1 : 0;
            }
            if (mineUnread) {
                m.read = true;
            }
        }
        Map<String, Object> r = AppServer.ok();
        r.put("msgList", list);
        r.put("unreadCount", unread);
        return r;
    }

    /**
     * {isAll} -> GetMsgReponse: the caller's system notices (not yet handed over by a pull or the push,
     * unless isAll 1); all of them then count as read.
     */
    private static Object getSystemMsg(AppServer s, AppServer.Call c) {
        boolean all = AppServer.num(c.body, "isAll") == 1;
        List<Object> list = new ArrayList<Object>();
        int unread = 0;
        for (Msg m : store(s).messages) {
            if (m.receiveId.equals(c.me.userId) && !m.deletedByReceiver && isNotice(m.msgType)) {
                if (all || !m.read && !m.pushed) {
                    list.add(messageView(s, m));
                    unread += m.read ? 0 : 1;
                }
                m.read = true;
            }
        }
        Map<String, Object> r = AppServer.ok();
        r.put("msgList", list);
        r.put("unreadCount", unread);
        return r;
    }

    /** {from} -> CommonResponse; every message from that user to the caller counts as read. */
    private static Object readMsg(AppServer s, AppServer.Call c) {
        String from = AppServer.str(c.body, "from");
        for (Msg m : store(s).messages) {
            if (m.sendId.equals(from) && m.receiveId.equals(c.me.userId)) {
                m.read = true;
            }
        }
        return AppServer.ok();
    }

    /** {msgInboxId} (the partner's id) -> CommonResponse; the chat disappears for the caller only. */
    private static Object deleteMsgInbox(AppServer s, AppServer.Call c) {
        String other = AppServer.str(c.body, "msgInboxId");
        if (other == null || other.isEmpty()) {
            return AppServer.error(-9, "删除失败");
        }
        for (Msg m : store(s).messages) {
            if (other.equals(partner(m, c.me.userId)) || ("5".equals(other) && isNotice(m.msgType)
                    && c.me.userId.equals(m.receiveId))) {
                if (m.sendId.equals(c.me.userId)) {
                    m.deletedBySender = true;
                } else {
                    m.deletedByReceiver = true;
                    m.read = true;
                }
            }
        }
        return AppServer.ok();
    }

    /** {msgId} -> CommonResponse; one message disappears for the caller. */
    private static Object deleteMsg(AppServer s, AppServer.Call c) {
        String id = AppServer.str(c.body, "msgId");
        for (Msg m : store(s).messages) {
            if (m.msgContentId.equals(id) && partner(m, c.me.userId) != null) {
                if (m.sendId.equals(c.me.userId)) {
                    m.deletedBySender = true;
                } else {
                    m.deletedByReceiver = true;
                }
                return AppServer.ok();
            }
        }
        return AppServer.error(-9, "删除失败");
    }

    /**
     * {width, height, page, size, unReadCount} -> GetVisitorResponse. No one has paid here, so
     * isVip is 0: the counts come back, the list does not.
     */
    private static Object getVisitorList(AppServer s, AppServer.Call c) {
        int all = 0;
        int unread = 0;
        for (Visit v : store(s).visits) {
            if (v.to.equals(c.me.userId)) {
                all++;
                unread += v.read ? 0 : 1;
            }
        }
        Map<String, Object> r = AppServer.ok();
        r.put("isVip", 0);
        r.put("visitAllNum", all);
        r.put("visitUnReadNum", unread);
        r.put("visitorViewList", new ArrayList<Object>());
        return r;
    }

    /** {page, size} -> GetLikeResponse: who liked the caller, newest first; they count as seen. */
    private static Object getCollectList(AppServer s, AppServer.Call c) {
        Store st = store(s);
        List<Object> list = new ArrayList<Object>();
        List<SpacePaths.Like> likes = SpacePaths.state(s).likes;
        int n = 0;
        for (int i = likes.size() - 1; i >= 0; i--) {
            SpacePaths.Like l = likes.get(i);
            if (l.toId.equals(c.me.userId)) {
                AppServer.Account a = s.accounts.get(l.fromId);
                Map<String, Object> v = new LinkedHashMap<String, Object>();
                v.put("userId", a.userId);
                v.put("myUserId", c.me.userId);
                v.put("nickName", a.nickname);
                v.put("userIcon", a.portrait);
                v.put("content", a.nickname + "喜欢了你");
                v.put("isRead", st.seen.contains(l) ? 1 : 0);
                v.put("collectTime", l.time);
                if (page(c, n++)) {
                    list.add(v);
                }
                st.seen.add(l);
            }
        }
        Map<String, Object> r = AppServer.ok();
        r.put("likeViewList", list);
        return r;
    }

    /** {myFav} -> GetCollectNumResponse: how many the caller likes (myFav 0), or like the caller (myFav 1). */
    private static Object getCollectNum(AppServer s, AppServer.Call c) {
        boolean mine = AppServer.num(c.body, "myFav") == 0;
        int total = 0;
        for (SpacePaths.Like l : SpacePaths.state(s).likes) {
            if ((mine ? l.fromId : l.toId).equals(c.me.userId)) {
                total++;
            }
        }
        Map<String, Object> r = AppServer.ok();
        r.put("total", total);
        return r;
    }

    /** {page, size} -> GetPraiseResponse: the praise of the caller's notes, newest first. */
    private static Object getPraiseList(AppServer s, AppServer.Call c) {
        List<Object> list = new ArrayList<Object>();
        List<HomePaths.Act> praises = HomePaths.store(s).praises;
        int n = 0;
        for (int i = praises.size() - 1; i >= 0; i--) {
            HomePaths.Act p = praises.get(i);
            if (p.to.equals(c.me.userId)) {
                if (page(c, n++)) {
                    AppServer.Account a = s.accounts.get(p.from);
                    Map<String, Object> v = new LinkedHashMap<String, Object>();
                    v.put("launchUserId", a.userId);
                    v.put("launchNickName", a.nickname);
                    v.put("launchUserIcon", a.portrait);
                    v.put("praiseUserId", c.me.userId);
                    v.put("praiseNickName", c.me.nickname);
                    v.put("praiseUserIcon", c.me.portrait);
                    v.put("praiseContent", p.content);
                    v.put("praiseType", p.value);
                    v.put("praiseTime", p.time);
                    v.put("isRead", p.read ? 1 : 0);
                    list.add(v);
                }
                p.read = true;
            }
        }
        Map<String, Object> r = AppServer.ok();
        r.put("userPraiseViewList", list);
        return r;
    }

    /** Whether the item at this index falls on the requested {page, size} (page from 1). */
    private static boolean page(AppServer.Call c, int index) {
        int size = AppServer.num(c.body, "size") > 0 ? AppServer.num(c.body, "size") : 20;
        int page = Math.max(AppServer.num(c.body, "page"), 1);
        return index >= (page - 1) * size && index < page * size;
    }

    /**
     * {fromUid, answer} -> CommonResponse: answers the newest question (-501) the user asked the
     * caller; the asker gets the answer in the question's reply text ("#answer#" filled in).
     */
    private static Object answerQA(AppServer s, AppServer.Call c) {
        String asker = AppServer.str(c.body, "fromUid");
        String answer = AppServer.str(c.body, "answer");
        Msg question = null;
        for (Msg m : store(s).messages) {
            if ("-501".equals(m.msgType) && m.sendId.equals(asker) && m.receiveId.equals(c.me.userId)) {
                question = m;
            }
        }
        if (question == null || answer == null || answer.trim().isEmpty()) {
            return AppServer.error(-9, "回答失败");
        }
        String reply = answer;
        try {
            JsonObject qa = new JsonParser().parse(question.content).getAsJsonObject();
            if (qa.has("r")) {
                reply = qa.get("r").getAsString().replace("#answer#", answer);
            }
        } catch (RuntimeException e) {
            // a question without a reply text: the answer alone
        }
        deliver(s, c.me.userId, asker, "12", reply);
        question.read = true;
        return AppServer.ok();
    }

    /**
     * {redManUserId} -> CommonResponse: the caller used the free reply a gift from that user
     * unlocked; only once per pair, and only after such a gift (-510) came.
     */
    private static Object oneZhui(AppServer s, AppServer.Call c) {
        String giver = AppServer.str(c.body, "redManUserId");
        boolean gift = false;
        for (Msg m : store(s).messages) {
            gift |= "-510".equals(m.msgType) && m.sendId.equals(giver) && m.receiveId.equals(c.me.userId);
        }
        if (!gift) {
            return AppServer.error(-9, "没有收到礼物");
        }
        if (!store(s).zhui.add(c.me.userId + ">" + giver)) {
            return AppServer.error(-20, "已经回复过了");
        }
        return AppServer.ok();
    }
}
