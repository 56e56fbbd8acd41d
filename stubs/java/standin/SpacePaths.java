package standin;

import static standin.AppServer.isEmpty;
import static standin.AppServer.num;
import static standin.AppServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Part of the stand-in for the app's server: the paths of personal spaces and settings: profiles, photos, notes, likes, gifts, medals, blacklist, account.
 */
final class SpacePaths {

    /** What a user adds to the core account from the space screens. */
    static final class Profile {
        String sign;
        int height;
        int nationId;
        int figureId;
        int industryId;
        int incomeId;
        int nativeProvinceId;
        int nativeCityId;
        String realName;
        String idCard;
        /** The user's tags (UserTagView fields: tagId, tagName, isShow: 0 shown, 1 hidden), in the order earned. */
        final List<Map<String, Object>> tags = new ArrayList<Map<String, Object>>();
    }

    /** One like ("collect") of a user by another. */
    static final class Like {
        String collectId;
        String fromId;
        String toId;
        long time;
    }

    /** One gift given. */
    static final class SentGift {
        Gift gift;
        String fromId;
        String toId;
        long time;
    }

    /** A gift of the server's catalogue (the app's Gift bean); isCharge 1 marks a free gift, as DialogUtils reads it. */
    static final class Gift {
        final String guid;
        final String giftName;
        final int price;
        final int isCharge;

        Gift(String guid, String giftName, int price) {
            this.guid = guid;
            this.giftName = giftName;
            this.price = price;
            this.isCharge = price > 0 ? 0 : 1;
        }
    }

    /** The gifts the server offers. */
    static final Gift[] CATALOGUE = {
            new Gift("1", "玫瑰", 0), new Gift("2", "巧克力", 10), new Gift("3", "钻戒", 99)
    };

    /** The space state of one server. */
    static final class State {
        final Map<String, Profile> profiles = new HashMap<String, Profile>();
        final List<Like> likes = new ArrayList<Like>();
        final List<SentGift> gifts = new ArrayList<SentGift>();
        /** owner id -> blocked user ids, in the order blocked. */
        final Map<String, List<String>> blacklists = new HashMap<String, List<String>>();
        /** photo id -> ids of the users who praised it. */
        final Map<String, Set<String>> photoPraises = new HashMap<String, Set<String>>();
        /** "from>to" of each invitation to upload photos. */
        final Set<String> invites = new HashSet<String>();
        final List<JsonObject> reports = new ArrayList<JsonObject>();
        int nextLikeId = 1;
    }

    private static final Map<AppServer, State> STATES = new WeakHashMap<AppServer, State>();

    private SpacePaths() {
    }

    /** The service account FeedBackPresenter sends feedback to, as a message. */
    static final String FEEDBACK_USER_ID = "4119";

    static void register(AppServer s) {
        AppServer.Account service = new AppServer.Account();
        service.userId = FEEDBACK_USER_ID;
        service.nickname = "意见反馈";
        service.regStep = "service";
        s.accounts.put(service.userId, service);
        s.route("/space/getUserInfo1.gg", true, c -> getUserInfo(s, c));
        s.route("/space/getMeNotesList.gg", true, c -> notesList(s, c, c.me.userId));
        s.route("/space/getUserNotesList.gg", true, c -> notesList(s, c, str(c.body, "seeUserId")));
        s.route("/space/delUserNotes.gg", true, c -> delUserNotes(s, c));
        s.route("/qa/getMeQAList.gg", true, c -> getMeQAList(s, c));
        s.route("/qa/getCommonQAList.gg", true, c -> getCommonQAList(s, c));
        s.route("/space/updateUserInfo.gg", true, c -> updateUserInfo(s, c));
        s.route("/space/updateUserSign.gg", true, c -> updateUserSign(s, c));
        s.route("/space/getUserTagList.gg", true, c -> getUserTagList(s, c));
        s.route("/space/updateUserTag.gg", true, c -> updateUserTag(s, c));
        s.route("/space/updatePassword.gg", true, c -> updatePassword(c));
        s.route("/space/collect.gg", true, c -> collect(s, c));
        s.route("/space/cancelCollect.gg", true, c -> cancelCollect(s, c));
        s.route("/space/getMeCollect.gg", true, c -> likeList(s, c, true));
        s.route("/space/getCollectMe.gg", true, c -> likeList(s, c, false));
        s.route("/space/isPhotoPraise.gg", true, c -> isPhotoPraise(s, c));
        s.route("/space/photoPraise.gg", true, c -> photoPraise(s, c));
        s.route("/space/delPhoto.gg", true, c -> delPhoto(s, c));
        s.route("/space/getMedalList.gg", true, c -> getMedalList(s, c));
        s.route("/space/getGiftList.gg", true, c -> getGiftList());
        s.route("/msg/sendGift.gg", true, c -> sendGift(s, c));
        s.route("/space/getUserReceiveGiftList.gg", true, c -> receivedGifts(s, c));
        s.route("/space/getUserSendGiftList.gg", true, c -> sentGifts(s, c));
        s.route("/space/saveBlackList.gg", true, c -> saveBlackList(s, c));
        s.route("/space/delBlackList.gg", true, c -> delBlackList(s, c));
        s.route("/space/getUserBlackList.gg", true, c -> getUserBlackList(s, c));
        s.route("/report/reportUser.gg", true, c -> report(s, c));
        s.route("/user/inviteUploadPhoto.gg", true, c -> inviteUploadPhoto(s, c));
        s.route("/user/idverify.gg", true, c -> idVerify(s, c));
        s.route("/user/bandPhone.gg", true, c -> bandPhone(s, c));
    }

    static synchronized State state(AppServer s) {
        State st = STATES.get(s);
        if (st == null) {
            st = new State();
            STATES.put(s, st);
        }
        return st;
    }

    static Profile profile(AppServer s, String userId) {
        Map<String, Profile> profiles = state(s).profiles;
        Profile p = profiles.get(userId);
        if (p == null) {
            p = new Profile();
            profiles.put(userId, p);
        }
        return p;
    }

    /** Whether owner has blocked other. */
    static boolean blocked(AppServer s, String ownerId, String otherId) {
        List<String> list = state(s).blacklists.get(ownerId);
        return list != null && list.contains(otherId);
    }

    /** The like of from for to, or null. */
    static Like like(AppServer s, String fromId, String toId) {
        for (Like l : state(s).likes) {
            if (l.fromId.equals(fromId) && l.toId.equals(toId)) {
                return l;
            }
        }
        return null;
    }

    /** Gives the user a tag; a tag the user has is kept once; shown while fewer than 9 are. */
    static void addTag(AppServer s, String userId, String tagId, String tagName) {
        List<Map<String, Object>> tags = profile(s, userId).tags;
        for (Map<String, Object> t : tags) {
            if (tagId.equals(t.get("tagId"))) {
                return;
            }
        }
        Map<String, Object> t = new LinkedHashMap<String, Object>();
        t.put("tagId", tagId);
        t.put("tagName", tagName);
        t.put("isShow", shownTags(tags) < 9 ? 0 : 1);
        tags.add(t);
    }

    private static int shownTags(List<Map<String, Object>> tags) {
        int shown = 0;
        for (Map<String, Object> t : tags) {
            shown += ((Integer) t.get("isShow")) == 0 ? 1 : 0;
        }
        return shown;
    }

    /** The user's tags: each answer the user gave to a question (PairPaths) earns its answer as a tag. */
    static List<Map<String, Object>> tags(AppServer s, String userId) {
        for (Map.Entry<String, String> e : PairPaths.answersOf(s, userId).entrySet()) {
            addTag(s, userId, e.getValue(), answerText(PairPaths.question(e.getKey()), e.getValue()));
        }
        return profile(s, userId).tags;
    }

    /** How much of the profile is filled, in % (userLevel of UserView and GetMedalListResponse). */
    static int userLevel(AppServer s, AppServer.Account a) {
        Profile p = profile(s, a.userId);
        boolean[] filled = {!isEmpty(a.nickname), a.sex >= 0, !isEmpty(a.birthday), a.provinceId > 0,
                a.portrait != null, a.education > 0, a.purpose > 0, !isEmpty(p.sign), p.height > 0,
                p.nationId > 0, p.figureId > 0, p.industryId > 0, p.incomeId > 0, p.nativeProvinceId > 0};
        int n = 0;
        for (boolean f : filled) {
            n += f ? 1 : 0;
        }
        return n * 100 / filled.length;
    }

    // ------------------------------------------------------------------ profiles

    /** An account as the UserView another user sees, with what the space screens added to it. */
    static Map<String, Object> spaceView(AppServer s, AppServer.Account a, AppServer.Account viewer) {
        Map<String, Object> m = s.userView(a);
        Profile p = profile(s, a.userId);
        m.remove("mobileNo");
        m.put("userStatus", a.useStatus < 0 ? 1 : 0);
        m.put("sign", p.sign);
        m.put("height", p.height);
        m.put("nationId", p.nationId);
        m.put("figureId", p.figureId);
        m.put("industryId", p.industryId);
        m.put("incomeId", p.incomeId);
        Map<String, Object> nativePlace = new LinkedHashMap<String, Object>();
        nativePlace.put("provinceId", p.nativeProvinceId);
        nativePlace.put("cityId", p.nativeCityId);
        m.put("nativePlace", nativePlace);
        m.put("userTagViewList", tags(s, a.userId));
        m.put("userLevel", userLevel(s, a));
        m.put("activeTime", a.loginTime * 1000L);
        m.put("userGEO", new double[] {a.latitude, a.longitude});
        m.put("distance", String.valueOf(Math.round(km(a, viewer))));
        m.put("isCollect", like(s, viewer.userId, a.userId) != null ? 1 : 0);
        return m;
    }

    private static double km(AppServer.Account a, AppServer.Account b) {
        double la1 = Math.toRadians(a.latitude);
        double la2 = Math.toRadians(b.latitude);
        double dLo = Math.toRadians(b.longitude - a.longitude);
        double cos = Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dLo);
        return 6371 * Math.acos(Math.max(-1, Math.min(1, cos)));
    }

    /** {seeUserId, sizes} -> GetUserInfoResponse; -992 for an unknown user. */
    private static Object getUserInfo(AppServer s, AppServer.Call c) {
        AppServer.Account a = s.accounts.get(str(c.body, "seeUserId"));
        if (a == null) {
            return AppServer.error(-992, "用户不存在");
        }
        MessagePaths.visit(s, c.me.userId, a.userId);
        Map<String, Object> view = spaceView(s, a, c.me);
        List<Object> photos = new ArrayList<Object>();
        int notes = 0;
        for (HomePaths.Note n : HomePaths.store(s).notes) {
            if (n.userId.equals(a.userId)) {
                notes++;
                photos.addAll((List<?>) HomePaths.noteView(s, n, c.me.userId).get("notesPhotos"));
            }
        }
        view.put("photoList", photos);
        Map<String, Object> r = AppServer.ok();
        r.put("userView", view);
        r.put("notesCount", notes);
        r.put("userQACount", 0);
        return r;
    }

    // ------------------------------------------------------------------ notes (kept by HomePaths)

    /** {page, size, width, height[, seeUserId]} -> Get(Me|User)NotesListResponse, newest first; -28 when none. */
    private static Object notesList(AppServer s, AppServer.Call c, String userId) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        List<HomePaths.Note> notes = HomePaths.store(s).notes;
        for (int i = notes.size() - 1; i >= 0; i--) {
            HomePaths.Note n = notes.get(i);
            if (n.userId.equals(userId)) {
                Map<String, Object> v = HomePaths.noteView(s, n, c.me.userId);
                v.put("isPraiseId", v.remove("isPraiseNotes"));
                rows.add(v);
            }
        }
        List<Map<String, Object>> page = page(rows, c.body);
        if (page.isEmpty()) {
            return AppServer.error(-28, "没有动态");
        }
        Map<String, Object> r = AppServer.ok();
        r.put("userNotesViewList", page);
        return r;
    }

    /** {notesId} -> CommonResponse; only the author deletes a note. */
    private static Object delUserNotes(AppServer s, AppServer.Call c) {
        String id = str(c.body, "notesId");
        for (HomePaths.Note n : HomePaths.store(s).notes) {
            if (n.notesId.equals(id) && n.userId.equals(c.me.userId)) {
                HomePaths.store(s).notes.remove(n);
                return AppServer.ok();
            }
        }
        return AppServer.error(-19, "纸条不存在");
    }

    /** UpdateUserInfoRequest -> CommonResponse; -9 for an empty nickname or a bad birthday. */
    private static Object updateUserInfo(AppServer s, AppServer.Call c) {
        String nickname = str(c.body, "nickName");
        String birthday = str(c.body, "birthday");
        if (isEmpty(nickname) || (!isEmpty(birthday) && AppServer.age(birthday) < 0)) {
            return AppServer.error(-9, "提交资料失败");
        }
        AppServer.Account a = c.me;
        a.nickname = nickname.trim();
        if (!isEmpty(birthday)) {
            a.birthday = birthday;
        }
        a.provinceId = num(c.body, "provinceId");
        a.cityId = num(c.body, "cityId");
        a.education = num(c.body, "educationId");
        a.purpose = num(c.body, "purposeId");
        Profile p = profile(s, a.userId);
        p.nativeProvinceId = num(c.body, "nativeProvinceId");
        p.nativeCityId = num(c.body, "nativeCityId");
        p.industryId = num(c.body, "industryId");
        p.incomeId = num(c.body, "incomeId");
        p.figureId = num(c.body, "figureId");
        p.height = num(c.body, "height");
        p.nationId = num(c.body, "nationId");
        return AppServer.ok();
    }

    /** {sign} -> CommonResponse; at most 140 characters. */
    private static Object updateUserSign(AppServer s, AppServer.Call c) {
        String sign = str(c.body, "sign");
        if (sign != null && sign.length() > 140) {
            return AppServer.error(-9, "签名过长");
        }
        profile(s, c.me.userId).sign = sign;
        return AppServer.ok();
    }

    /** no body -> GetUserTagListResponse with the user's tags. */
    private static Object getUserTagList(AppServer s, AppServer.Call c) {
        Map<String, Object> r = AppServer.ok();
        r.put("userTagViewList", tags(s, c.me.userId));
        return r;
    }

    /** {userTagViewList} -> CommonResponse: the isShow of each named tag of the user; at most 9 shown. */
    private static Object updateUserTag(AppServer s, AppServer.Call c) {
        List<Map<String, Object>> tags = tags(s, c.me.userId);
        Map<String, Integer> wanted = new HashMap<String, Integer>();
        JsonElement list = c.body.get("userTagViewList");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                wanted.put(str(e.getAsJsonObject(), "tagId"), num(e.getAsJsonObject(), "isShow"));
            }
        }
        int shown = 0;
        for (Map<String, Object> t : tags) {
            Integer show = wanted.containsKey(t.get("tagId")) ? wanted.get(t.get("tagId")) : (Integer) t.get("isShow");
            shown += show == 0 ? 1 : 0;
        }
        if (shown > 9) {
            return AppServer.error(-9, "最多展示9个标签");
        }
        for (Map<String, Object> t : tags) {
            if (wanted.containsKey(t.get("tagId"))) {
                t.put("isShow", wanted.get(t.get("tagId")) == 0 ? 0 : 1);
            }
        }
        return AppServer.ok();
    }

    /** {oldPassword, newPassword} -> CommonResponse; -2 when the old one is wrong. */
    private static Object updatePassword(AppServer.Call c) {
        String oldPassword = str(c.body, "oldPassword");
        String newPassword = str(c.body, "newPassword");
        if (oldPassword == null || !oldPassword.equals(c.me.password)) {
            return AppServer.error(-2, "原密码错误");
        }
        if (isEmpty(newPassword)) {
            return AppServer.error(-4, "密码为空");
        }
        c.me.password = newPassword;
        return AppServer.ok();
    }

    // ------------------------------------------------------------------ Q&A (answers kept by PairPaths)

    /** {page, size} -> GetMeQAListResponse: the user's answers, newest first, with each question's choices. */
    private static Object getMeQAList(AppServer s, AppServer.Call c) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, String> e : PairPaths.answersOf(s, c.me.userId).entrySet()) {
            PairPaths.Question q = PairPaths.question(e.getKey());
            Map<String, Object> v = new LinkedHashMap<String, Object>();
            v.put("questionContent", q.content);
            List<Map<String, Object>> answers = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < q.answers.length; i++) {
                Map<String, Object> a = new LinkedHashMap<String, Object>();
                a.put("answerId", q.answerId(i));
                a.put("answerContent", q.answers[i]);
                a.put("questionId", q.id);
                answers.add(a);
            }
            v.put("answerList", answers);
            v.put("userAnswerId", e.getValue());
            rows.add(0, v);
        }
        Map<String, Object> r = AppServer.ok();
        r.put("userQACount", rows.size());
        r.put("userQAViewList", page(rows, c.body));
        return r;
    }

    /** {userId, width, height} -> GetCommonQAListResponse: questions both answered; -31 when none. */
    private static Object getCommonQAList(AppServer s, AppServer.Call c) {
        AppServer.Account other = s.accounts.get(str(c.body, "userId"));
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, String> mine = PairPaths.answersOf(s, c.me.userId);
        if (other != null) {
            for (Map.Entry<String, String> e : PairPaths.answersOf(s, other.userId).entrySet()) {
                String my = mine.get(e.getKey());
                if (my != null) {
                    PairPaths.Question q = PairPaths.question(e.getKey());
                    Map<String, Object> m = new LinkedHashMap<String, Object>();
                    m.put("questionContent", q.content);
                    m.put("answerId", my);
                    m.put("answerContent", answerText(q, my));
                    m.put("userIcon", c.me.portrait);
                    m.put("lookUserAnswerId", e.getValue());
                    m.put("lookUserAnswerContent", answerText(q, e.getValue()));
                    m.put("lookUserIcon", other.portrait);
                    list.add(m);
                }
            }
        }
        if (list.isEmpty()) {
            return AppServer.error(-31, "没有共同回答的问题");
        }
        Map<String, Object> r = AppServer.ok();
        r.put("commonQAList", list);
        return r;
    }

    private static String answerText(PairPaths.Question q, String answerId) {
        for (int i = 0; i < q.answers.length; i++) {
            if (q.answerId(i).equals(answerId)) {
                return q.answers[i];
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ likes

    /** {collectUserId} -> CommonResponse; -33 when already liked; refused when the user blocked me. */
    private static Object collect(AppServer s, AppServer.Call c) {
        String toId = str(c.body, "collectUserId");
        if (s.accounts.get(toId) == null || toId.equals(c.me.userId)) {
            return AppServer.error(-992, "用户不存在");
        }
        if (blocked(s, toId, c.me.userId)) {
            return AppServer.error(-9, "对方已将你拉黑");
        }
        if (like(s, c.me.userId, toId) != null) {
            return AppServer.error(-33, "已经喜欢过了");
        }
        State st = state(s);
        Like l = new Like();
        l.collectId = String.valueOf(st.nextLikeId++);
        l.fromId = c.me.userId;
        l.toId = toId;
        l.time = System.currentTimeMillis();
        st.likes.add(l);
        return AppServer.ok();
    }

    /** {collectId} -> CommonResponse; only the user's own like can be cancelled. */
    private static Object cancelCollect(AppServer s, AppServer.Call c) {
        String id = str(c.body, "collectId");
        for (Like l : state(s).likes) {
            if (l.collectId.equals(id) && l.fromId.equals(c.me.userId)) {
                state(s).likes.remove(l);
                return AppServer.ok();
            }
        }
        return AppServer.error(-9, "取消失败");
    }

    /**
     * {page, size} -> GetMeCollectResponse / GetCollectMeResponse, newest first; -27 (mine) or -26
     * (of me) when the page is empty.
     */
    private static Object likeList(AppServer s, AppServer.Call c, boolean mine) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        List<Like> likes = state(s).likes;
        for (int i = likes.size() - 1; i >= 0; i--) {
            Like l = likes.get(i);
            if (!(mine ? l.fromId : l.toId).equals(c.me.userId)) {
                continue;
            }
            AppServer.Account other = s.accounts.get(mine ? l.toId : l.fromId);
            Map<String, Object> v = new LinkedHashMap<String, Object>();
            v.put("collectId", l.collectId);
            v.put("collectUserId", l.toId);
            v.put("launchUserId", l.fromId);
            v.put("collectNickName", other.nickname);
            v.put("collectUserIcon", other.portrait);
            v.put("age", Math.max(AppServer.age(other.birthday), 0));
            // In the list of who likes me, 1 marks someone not yet liked back.
            v.put("isCollect", mine || like(s, c.me.userId, other.userId) != null ? 0 : 1);
            rows.add(v);
        }
        List<Map<String, Object>> page = page(rows, c.body);
        if (page.isEmpty()) {
            return AppServer.error(mine ? -27 : -26, "没有数据");
        }
        Map<String, Object> r = AppServer.ok();
        r.put("userViewList", page);
        return r;
    }

    // ------------------------------------------------------------------ photos, medals, invites

    /** {photoId} -> IsPhotoPraiseResponse: isPraise 1 when the user has praised the photo. */
    private static Object isPhotoPraise(AppServer s, AppServer.Call c) {
        Set<String> by = state(s).photoPraises.get(str(c.body, "photoId"));
        Map<String, Object> r = AppServer.ok();
        r.put("isPraise", by != null && by.contains(c.me.userId) ? 1 : 0);
        return r;
    }

    /** {photoId, byPraiseUserId, notesId, isIcon} -> CommonResponse; a photo is praised once per user. */
    private static Object photoPraise(AppServer s, AppServer.Call c) {
        String photoId = str(c.body, "photoId");
        if (isEmpty(photoId)) {
            return AppServer.error(-9, "点赞失败");
        }
        Set<String> by = state(s).photoPraises.get(photoId);
        if (by == null) {
            by = new HashSet<String>();
            state(s).photoPraises.put(photoId, by);
        }
        if (!by.add(c.me.userId)) {
            return AppServer.error(-34, "已经赞过了");
        }
        String owner = str(c.body, "byPraiseUserId");
        if (s.accounts.get(owner) != null) {
            HomePaths.store(s).praises.add(HomePaths.act(c.me.userId, owner, null, 2));
        }
        return AppServer.ok();
    }

    /** {photoId} -> CommonResponse: takes the photo out of the user's own note ("notesId_index"). */
    private static Object delPhoto(AppServer s, AppServer.Call c) {
        String id = str(c.body, "photoId");
        int cut = id == null ? -1 : id.lastIndexOf('_');
        for (HomePaths.Note n : HomePaths.store(s).notes) {
            if (cut > 0 && n.notesId.equals(id.substring(0, cut)) && n.userId.equals(c.me.userId)) {
                int index = Integer.parseInt(id.substring(cut + 1));
                if (index < n.photos.size()) {
                    n.photos.remove(index);
                    return AppServer.ok();
                }
            }
        }
        return AppServer.error(-9, "删除失败");
    }

    /** {seeUserId; "" = me} -> GetMedalListResponse from what the server knows of the user. */
    private static Object getMedalList(AppServer s, AppServer.Call c) {
        String id = str(c.body, "seeUserId");
        AppServer.Account a = isEmpty(id) ? c.me : s.accounts.get(id);
        if (a == null) {
            return AppServer.error(-992, "用户不存在");
        }
        int likedBy = 0;
        for (Like l : state(s).likes) {
            likedBy += l.toId.equals(a.userId) ? 1 : 0;
        }
        Map<String, Object> r = AppServer.ok();
        r.put("identityCard", profile(s, a.userId).idCard != null);
        r.put("likeUserCount", likedBy);
        r.put("userLevel", userLevel(s, a));
        return r;
    }

    /** {toUserId} -> CommonResponse; one invitation per pair of users. */
    private static Object inviteUploadPhoto(AppServer s, AppServer.Call c) {
        String toId = str(c.body, "toUserId");
        if (s.accounts.get(toId) == null) {
            return AppServer.error(-992, "用户不存在");
        }
        if (!state(s).invites.add(c.me.userId + ">" + toId)) {
            return AppServer.error(-9, "您已经邀请过了");
        }
        return AppServer.ok();
    }

    /** {realName, idCard} -> CommonResponse; -49 unless an 18-character ID with a valid check digit. */
    private static Object idVerify(AppServer s, AppServer.Call c) {
        String name = str(c.body, "realName");
        String id = str(c.body, "idCard");
        if (isEmpty(name) || !validId(id)) {
            return AppServer.error(-49, "身份证号码不正确");
        }
        Profile p = profile(s, c.me.userId);
        p.realName = name.trim();
        p.idCard = id.toUpperCase();
        return AppServer.ok();
    }

    /** The ISO 7064 mod 11-2 check of an 18-character resident ID. */
    static boolean validId(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        int check = (12 - sum % 11) % 11;
        char last = Character.toUpperCase(id.charAt(17));
        return last == (check == 10 ? 'X' : (char) ('0' + check));
    }

    // ------------------------------------------------------------------ gifts

    /** no body -> GetGiftListResponse: the catalogue. */
    private static Object getGiftList() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Gift g : CATALOGUE) {
            list.add(giftView(g));
        }
        Map<String, Object> r = AppServer.ok();
        r.put("giftList", list);
        return r;
    }

    private static Map<String, Object> giftView(Gift g) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("guid", g.guid);
        m.put("giftName", g.giftName);
        m.put("price", g.price);
        m.put("isCharge", g.isCharge);
        return m;
    }

    /**
     * {giftId, receiveUserId} -> CommonResponse. A gift with a price needs money, which the pay
     * stand-in never has: status and errorCode -71. A free one is given and told to the receiver.
     */
    private static Object sendGift(AppServer s, AppServer.Call c) {
        Gift gift = null;
        for (Gift g : CATALOGUE) {
            gift = g.guid.equals(str(c.body, "giftId")) ? g : gift;
        }
        String toId = str(c.body, "receiveUserId");
        if (gift == null || s.accounts.get(toId) == null || blocked(s, toId, c.me.userId)) {
            return AppServer.error(-9, "赠送失败");
        }
        if (gift.isCharge != 1) {
            Map<String, Object> r = AppServer.error(-71, "余额不足");
            r.put("status", -71);
            return r;
        }
        SentGift sg = new SentGift();
        sg.gift = gift;
        sg.fromId = c.me.userId;
        sg.toId = toId;
        sg.time = System.currentTimeMillis();
        state(s).gifts.add(sg);
        // The app reads a gift's message as "name`picture"; the catalogue has no pictures, so the
        // gift's name stands in the picture field, as on the pair stages.
        MessagePaths.deliver(s, c.me.userId, toId, "-510", gift.giftName + "`" + gift.giftName);
        return AppServer.ok();
    }

    /** {seeUserId; "" = me} -> GetUserReceiveGiftListResponse, newest first; -44 when none. */
    private static Object receivedGifts(AppServer s, AppServer.Call c) {
        String id = str(c.body, "seeUserId");
        String userId = isEmpty(id) ? c.me.userId : id;
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        List<SentGift> gifts = state(s).gifts;
        for (int i = gifts.size() - 1; i >= 0; i--) {
            SentGift g = gifts.get(i);
            if (g.toId.equals(userId)) {
                AppServer.Account from = s.accounts.get(g.fromId);
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("giftName", g.gift.giftName);
                m.put("giftNum", 1);
                m.put("price", g.gift.price);
                m.put("sendUserId", from.userId);
                m.put("sendUserNickName", from.nickname);
                m.put("sendUserIcon", from.portrait);
                list.add(m);
            }
        }
        if (list.isEmpty()) {
            return AppServer.error(-44, "没有收到礼物");
        }
        Map<String, Object> r = AppServer.ok();
        r.put("userReceiveGiftViewList", list);
        return r;
    }

    /** {width, height} -> GetUserSendGiftListResponse of the user, newest first; -43 when none. */
    private static Object sentGifts(AppServer s, AppServer.Call c) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        List<SentGift> gifts = state(s).gifts;
        for (int i = gifts.size() - 1; i >= 0; i--) {
            SentGift g = gifts.get(i);
            if (g.fromId.equals(c.me.userId)) {
                AppServer.Account to = s.accounts.get(g.toId);
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("giftName", g.gift.giftName);
                m.put("price", g.gift.price);
                m.put("receiveUserId", to.userId);
                m.put("receiveUserNickName", to.nickname);
                m.put("receiveUserIcon", to.portrait);
                list.add(m);
            }
        }
        if (list.isEmpty()) {
            return AppServer.error(-43, "没有送出礼物");
        }
        Map<String, Object> r = AppServer.ok();
        r.put("userSendGiftViewList", list);
        return r;
    }

    // ------------------------------------------------------------------ blacklist, reports

    /** {blackUserId} -> CommonResponse; blocking one user twice keeps one entry. */
    private static Object saveBlackList(AppServer s, AppServer.Call c) {
        String id = str(c.body, "blackUserId");
        if (s.accounts.get(id) == null || id.equals(c.me.userId)) {
            return AppServer.error(-992, "用户不存在");
        }
        List<String> list = state(s).blacklists.get(c.me.userId);
        if (list == null) {
            list = new ArrayList<String>();
            state(s).blacklists.put(c.me.userId, list);
        }
        if (!list.contains(id)) {
            list.add(id);
        }
        return AppServer.ok();
    }

    /** {blackUserId} -> CommonResponse; fails when the user is not on the list. */
    private static Object delBlackList(AppServer s, AppServer.Call c) {
        List<String> list = state(s).blacklists.get(c.me.userId);
        if (list == null || !list.remove(str(c.body, "blackUserId"))) {
            return AppServer.error(-9, "移除失败");
        }
        return AppServer.ok();
    }

    /** no body -> GetUserBlackListResponse, newest first; -45 when empty. */
    private static Object getUserBlackList(AppServer s, AppServer.Call c) {
        List<String> ids = state(s).blacklists.get(c.me.userId);
        if (ids == null || ids.isEmpty()) {
            return AppServer.error(-45, "黑名单为空");
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = ids.size() - 1; i >= 0; i--) {
            AppServer.Account a = s.accounts.get(ids.get(i));
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("blackUserId", a.userId);
            m.put("blackUserName", a.nickname);
            m.put("blackUserIcon", a.portrait);
            m.put("blackUserAge", Math.max(AppServer.age(a.birthday), 0));
            list.add(m);
        }
        Map<String, Object> r = AppServer.ok();
        r.put("userBlackListView", list);
        return r;
    }

    /** ReportUserRequest -> CommonResponse; the report is kept for review. */
    private static Object report(AppServer s, AppServer.Call c) {
        if (s.accounts.get(str(c.body, "reportUserId")) == null) {
            return AppServer.error(-992, "用户不存在");
        }
        JsonObject r = c.body.deepCopy();
        r.addProperty("reporterId", c.me.userId);
        r.addProperty("path", c.path);
        state(s).reports.add(r);
        return AppServer.ok();
    }

    // ------------------------------------------------------------------ phone binding

    /**
     * {mobileNo, type, validateCode} -> CommonResponse. The code is the one /user/validate.gg texted
     * to the number; -3 when the number belongs to another account, -8 for a wrong code.
     */
    private static Object bandPhone(AppServer s, AppServer.Call c) {
        String phone = str(c.body, "mobileNo");
        String code = str(c.body, "validateCode");
        if (isEmpty(phone) || isEmpty(code)) {
            return AppServer.error(-7, "验证码为空");
        }
        AppServer.Account pending = null;
        for (AppServer.Account a : s.accounts.values()) {
            if (phone.equals(a.phone) && a != c.me) {
                if (!"validate".equals(a.regStep)) {
                    return AppServer.error(-3, "该手机号已注册");
                }
                pending = a;
            }
        }
        if (!code.equals(s.smsCodes.get(phone))) {
            return AppServer.error(-8, "验证码错误");
        }
        s.smsCodes.remove(phone);
        if (pending != null) {
            s.accounts.remove(pending.userId);
        }
        c.me.phone = phone;
        return AppServer.ok();
    }

    // ------------------------------------------------------------------ helpers

    private static <T> List<T> page(List<T> all, JsonObject body) {
        int size = num(body, "size") > 0 ? num(body, "size") : 10;
        int from = Math.max(num(body, "page") - 1, 0) * size;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
