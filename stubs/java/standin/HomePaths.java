/*
 * Keeps one Store of notes, greetings, praises and scores for each AppServer, created on first use
 * by store() and held in a WeakHashMap keyed by that server. register binds each path to a
 * handler, which reads the caller's request body, answers a numbered error or an AppServer.ok()
 * map, and changes the shared Store along the way. Greetings and scores are looked up by sender
 * and receiver through find(), so each pair can greet or score at most once. Note ids count up
 * from 1 within each Store.
 */
package standin;

import static standin.AppServer.num;
import static standin.AppServer.str;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Part of the stand-in for the app's server: the paths of the home tabs: recommendations, filter, greetings, notes and their
 * praise, scores. Likes (/space/collect.gg) are kept by SpacePaths.
 * <p>
 * Scoring is limited for users who are not members (pay always answers unpaid, so that is everyone):
 * after {@link #DAILY_SCORES} scores given on one calendar day, /score/score.gg answers -55
 * (NetWorkConstants.SERVERCODE_INTERCEPT_UPPER_LIMIT).
 */
final class HomePaths {

    static final int DAILY_SCORES = 5;

    /** A note (the app's "纸条"/trend) a user posted. */
    static final class Note {
        String notesId;
        String userId;
        String content;
        List<String> photos = new ArrayList<String>();
        long time;                                  // milliseconds
        Set<String> praisedBy = new HashSet<String>();
        String qaId;                                // the question of an answer note (type 3), else null
    }

    /** One user's greeting, note praise, or score of another. */
    static final class Act {
        String from;
        String to;
        String content;     // praise: the note's text; score: unused
        int value;          // score: stars; praise: 1 note, 2 photo
        long time;          // milliseconds
        boolean read;
    }

    /** What one server keeps for these paths. */
    static final class Store {
        final List<Note> notes = new ArrayList<Note>();
        int lastNoteId;
        final List<Act> greetings = new ArrayList<Act>();
        final List<Act> praises = new ArrayList<Act>();
        final List<Act> scores = new ArrayList<Act>();
    }

    private static final Map<AppServer, Store> STORES = new WeakHashMap<AppServer, Store>();

    private HomePaths() {
    }

    static void register(AppServer s) {
        s.route("/recommend/recommend.gg", true, c -> recommend(s, c));
        s.route("/recommend/updateUserTerm.gg", true, c -> updateUserTerm(c));
        s.route("/recommend/sendNotes.gg", true, c -> sendNotes(s, c, str(c.body, "notesContent"), null));
        s.route("/recommend/sendPhotoNotes.gg", true, c -> sendPhotoNotes(s, c));
        s.route("/msg/sayHi.gg", true, c -> sayHi(s, c));
        s.route("/space/notesPraise.gg", true, c -> notesPraise(s, c));
        s.route("/score/getScoreUserList.gg", true, c -> scoreUserList(s, c));
        s.route("/score/score.gg", true, c -> score(s, c));
        s.route("/score/getScore.gg", true, c -> scoreList(s, c, true));
        s.route("/score/getByScore.gg", true, c -> scoreList(s, c, false));
    }

    static synchronized Store store(AppServer s) {
        Store st = STORES.get(s);
        if (st == null) {
            st = new Store();
            STORES.put(s, st);
        }
        return st;
    }

    /**
     * {width, height} -> RecommendResponse: the users the caller's filter (sex, age, province)
     * lets through, then their notes, newest first.
     */
    private static Object recommend(AppServer s, AppServer.Call c) {
        Store st = store(s);
        JsonObject term = c.me.term;
        int sex = term != null && term.has("sex") ? term.get("sex").getAsInt() : (c.me.sex == 1 ? 0 : 1);
        List<Object> users = new ArrayList<Object>();
        Set<String> ids = new HashSet<String>();
        for (AppServer.Account a : s.accounts.values()) {
            if (a == c.me || !"perfectInfo".equals(a.regStep) || a.sex != sex || !matches(term, a)) {
                continue;
            }
            Map<String, Object> u = s.userView(a);
            u.put("isSayHi", find(st.greetings, c.me.userId, a.userId) != null ? 1 : 0);
            u.put("isCollect", SpacePaths.like(s, c.me.userId, a.userId) != null ? 1 : 0);
            u.put("userGEO", new double[] {a.latitude, a.longitude});
            users.add(u);
            ids.add(a.userId);
        }
        List<Object> notes = new ArrayList<Object>();
        for (int i = st.notes.size() - 1; i >= 0; i--) {
            Note n = st.notes.get(i);
            if (ids.contains(n.userId)) {
                notes.add(noteView(s, n, c.me.userId));
            }
        }
        Map<String, Object> r = AppServer.ok();
        r.put("recommendUsers", users);
        r.put("recommendNotes", notes);
        return r;
    }

    private static boolean matches(JsonObject term, AppServer.Account a) {
        if (term == null) {
            return true;
        }
        int age = AppServer.age(a.birthday);
        int minAge = num(term, "minAge");
        int maxAge = num(term, "maxAge");
        int province = num(term, "provinceId");
        return (age < 0 || ((minAge <= 0 || age >= minAge) && (maxAge <= 0 || age <= maxAge)))
                && (province <= 0 || province == a.provinceId);
    }

    /** The note as the app's RecommendNotesView (notesType 1: a common note; 3: an answer to qaId). */
    static Map<String, Object> noteView(AppServer s, Note n, String viewer) {
        AppServer.Account a = s.accounts.get(n.userId);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("userId", n.userId);
        m.put("userIcon", a.portrait);
        m.put("nickName", a.nickname);
        m.put("age", Math.max(AppServer.age(a.birthday), 0));
        m.put("notesId", n.notesId);
        m.put("notesType", n.qaId == null ? 1 : 3);
        m.put("notesContent", n.content);
        if (n.qaId != null) {
            // The question: qaContent in RecommendNotesView, question in UserNotesView.
            m.put("qaId", n.qaId);
            m.put("qaContent", PairPaths.question(n.qaId).content);
            m.put("question", PairPaths.question(n.qaId).content);
        }
        List<Object> photos = new ArrayList<Object>();
        for (int i = 0; i < n.photos.size(); i++) {
            Map<String, Object> p = new LinkedHashMap<String, Object>();
            p.put("photoId", n.notesId + "_" + i);
            p.put("smallPhotoUrl", n.photos.get(i));
            p.put("bigPhotoUrl", n.photos.get(i));
            p.put("notesId", n.notesId);
            photos.add(p);
        }
        m.put("notesPhotos", photos);
        m.put("publishTime", n.time);
        m.put("praiseCount", n.praisedBy.size());
        m.put("isPraiseNotes", n.praisedBy.contains(viewer) ? 1 : 0);
        return m;
    }

    /** {minAge, maxAge, provinceId, cityId} -> CommonResponse; 0 is "any"; the sex of the filter stays. */
    private static Object updateUserTerm(AppServer.Call c) {
        int minAge = num(c.body, "minAge");
        int maxAge = num(c.body, "maxAge");
        if ((minAge > 0 && minAge < 18) || (maxAge > 0 && maxAge < minAge)) {
            return AppServer.error(-9, "筛选条件不正确");
        }
        JsonObject term = c.me.term != null ? c.me.term : new JsonObject();
        if (!term.has("sex")) {
            term.addProperty("sex", c.me.sex == 1 ? 0 : 1);
        }
        term.addProperty("minAge", minAge);
        term.addProperty("maxAge", maxAge);
        term.addProperty("provinceId", num(c.body, "provinceId"));
        term.addProperty("cityId", num(c.body, "cityId"));
        c.me.term = term;
        return AppServer.ok();
    }

    /** {notesContent, from} -> SendNotesResponse with the new note's id in "note". */
    private static Object sendNotes(AppServer s, AppServer.Call c, String content, List<String> photos) {
        if ((content == null || content.trim().isEmpty()) && (photos == null || photos.isEmpty())) {
            return AppServer.error(-17, "纸条内容不能为空");
        }
        if (content != null && content.length() > 500) {
            return AppServer.error(-15, "纸条内容过长");
        }
        Note n = addNote(s, c.me.userId, content == null ? "" : content.trim());
        if (photos != null) {
            n.photos.addAll(photos);
        }
        Map<String, Object> r = AppServer.ok();
        r.put("note", n.notesId);
        return r;
    }

    /** Stores a new note of the user, posted now. */
    static Note addNote(AppServer s, String userId, String content) {
        Store st = store(s);
        Note n = new Note();
        n.notesId = String.valueOf(++st.lastNoteId);
        n.userId = userId;
        n.content = content;
        n.time = System.currentTimeMillis();
        st.notes.add(n);
        return n;
    }

    /** Multipart file0..file8, query from and notesContent -> SendNotesResponse. */
    private static Object sendPhotoNotes(AppServer s, AppServer.Call c) {
        List<String> urls = new ArrayList<String>();
        for (int i = 0; i < 9; i++) {
            byte[] data = AppServer.multipartFile(c, "file" + i);
            if (data == null) {
                break;
            }
            if (data.length == 0) {
                return AppServer.error(-11, "上传文件过大或为空");
            }
            urls.add(s.storeFile(c, data));
        }
        if (urls.isEmpty()) {
            return AppServer.error(-10, "没有上传图片");
        }
        return sendNotes(s, c, c.query.get("notesContent"), urls);
    }

    /** {receiveId} -> SendMsgResponse; leaves the greeting in the receiver's messages. */
    private static Object sayHi(AppServer s, AppServer.Call c) {
        AppServer.Account to = s.accounts.get(str(c.body, "receiveId"));
        if (to == null || to == c.me) {
            return AppServer.error(-18, "用户不存在");
        }
        Store st = store(s);
        if (find(st.greetings, c.me.userId, to.userId) != null) {
            return AppServer.error(-20, "已经打过招呼了");
        }
        st.greetings.add(act(c.me.userId, to.userId, null, 0));
        MessagePaths.Msg m = MessagePaths.deliver(s, c.me.userId, to.userId, "12", "你好，我是" + c.me.nickname + "，很高兴认识你");
        Map<String, Object> r = AppServer.ok();
        r.put("msgId", m.msgContentId);
        r.put("sentTime", m.sendTime);
        r.put("sendTime", m.sendTime);
        return r;
    }

    /** {byPraiseUserId, notesId} -> CommonResponse with message, sendTime and msgContentId. */
    private static Object notesPraise(AppServer s, AppServer.Call c) {
        Store st = store(s);
        String notesId = str(c.body, "notesId");
        Note n = null;
        for (Note each : st.notes) {
            if (each.notesId.equals(notesId)) {
                n = each;
            }
        }
        if (n == null) {
            return AppServer.error(-19, "纸条不存在");
        }
        if (!n.praisedBy.add(c.me.userId)) {
            return AppServer.error(-20, "已赞过了");
        }
        Act p = act(c.me.userId, n.userId, n.content, 1);
        st.praises.add(p);
        Map<String, Object> r = AppServer.ok();
        r.put("message", "赞了" + s.accounts.get(n.userId).nickname + "的纸条");
        r.put("sendTime", p.time);
        r.put("msgContentId", "praise" + st.praises.size());
        return r;
    }

    /** {width, height, size} -> GetScoreUserResponse: users of the other sex not scored yet. */
    private static Object scoreUserList(AppServer s, AppServer.Call c) {
        Store st = store(s);
        int size = num(c.body, "size") > 0 ? num(c.body, "size") : 20;
        List<Object> list = new ArrayList<Object>();
        for (AppServer.Account a : s.accounts.values()) {
            if (list.size() >= size) {
                break;
            }
            if (a != c.me && "perfectInfo".equals(a.regStep) && a.sex != c.me.sex && a.sex >= 0
                    && find(st.scores, c.me.userId, a.userId) == null) {
                Map<String, Object> u = new LinkedHashMap<String, Object>();
                u.put("userId", a.userId);
                u.put("nickName", a.nickname);
                u.put("userIcon", a.portrait);
                u.put("age", Math.max(AppServer.age(a.birthday), 0));
                u.put("userTagViewList", new ArrayList<Object>());
                list.add(u);
            }
        }
        Map<String, Object> r = AppServer.ok();
        r.put("userList", list);
        return r;
    }

    /** {scoreUserId, score} -> CommonResponse; 1..5 stars, once per user, DAILY_SCORES a day. */
    private static Object score(AppServer s, AppServer.Call c) {
        AppServer.Account to = s.accounts.get(str(c.body, "scoreUserId"));
        int score = num(c.body, "score");
        if (to == null || to == c.me) {
            return AppServer.error(-18, "用户不存在");
        }
        if (score < 1 || score > 5) {
            return AppServer.error(-21, "分数不正确");
        }
        Store st = store(s);
        if (find(st.scores, c.me.userId, to.userId) != null) {
            return AppServer.error(-20, "已经打过分了");
        }
        int today = 0;
        for (Act a : st.scores) {
            if (a.from.equals(c.me.userId) && String.format("%tF", a.time).equals(String.format("%tF", System.currentTimeMillis()))) {
                today++;
            }
        }
        if (today >= DAILY_SCORES) {
            return AppServer.error(-55, "今天打分的次数已经用完，开通会员可以继续");
        }
        st.scores.add(act(c.me.userId, to.userId, null, score));
        return AppServer.ok();
    }

    /**
     * {page, size} -> GetScoreViewResponse, newest first: the scores the caller gave (mine) or the
     * ones given to the caller, each with the other user's name and icon.
     */
    private static Object scoreList(AppServer s, AppServer.Call c, boolean mine) {
        int page = Math.max(num(c.body, "page"), 1);
        int size = num(c.body, "size") > 0 ? num(c.body, "size") : 20;
        List<Object> list = new ArrayList<Object>();
        List<Act> scores = store(s).scores;
        for (int i = scores.size() - 1; i >= 0; i--) {
            Act a = scores.get(i);
            if ((mine ? a.from : a.to).equals(c.me.userId)) {
                AppServer.Account other = s.accounts.get(mine ? a.to : a.from);
                Map<String, Object> v = new LinkedHashMap<String, Object>();
                v.put("nickName", other.nickname);
                v.put("userIcon", other.portrait);
                v.put("score", a.value);
                v.put("scoreTime", a.time);
                list.add(v);
            }
        }
        int from = Math.min((page - 1) * size, list.size());
        Map<String, Object> r = AppServer.ok();
        r.put("scoreViewList", new ArrayList<Object>(list.subList(from, Math.min(from + size, list.size()))));
        return r;
    }

    // ------------------------------------------------------------------ helpers

    static Act act(String from, String to, String content, int value) {
        Act a = new Act();
        a.from = from;
        a.to = to;
        a.content = content;
        a.value = value;
        a.time = System.currentTimeMillis();
        return a;
    }

    static Act find(List<Act> acts, String from, String to) {
        for (Act a : acts) {
            if (a.from.equals(from) && a.to.equals(to)) {
                return a;
            }
        }
        return null;
    }
}
