package standin;

import static standin.AppServer.num;
import static standin.AppServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * Part of the stand-in for the app's server: the paths of the pair game: rounds, picks, gifts,
 * notifications, pay status; and the Q&A paths the pair and Q&A screens use.
 * <p>
 * The game: a round shows its owner two accounts of the other sex. A free batch of step-1 rounds
 * comes once per {@link #FREE_INTERVAL_MS}; another batch sooner is a paid refresh (-71, unpaid).
 * Picking X over Y at step s (s &lt; 4) tells X (won) and Y (lost) by a notification and gives X a
 * round at step s+1 in which X chooses between the picker and another account; when X picks the
 * picker back, both sides have picked each other and the pair moves on the same way, up to step 4.
 * Picking both is a member feature (-71, unpaid); step-1 picks are limited per day.
 */
final class PairPaths {

    static final long FREE_INTERVAL_MS = 24L * 60 * 60 * 1000;
    static final int DAILY_PICKS = 10;
    private static final int BATCH = 3;
    private static final Random RANDOM = new Random();

    /** A round: its owner chooses between pid1 and pid2 at the given step. */
    static final class Round {
        long guid;
        String owner;
        int step;
        String pid1;
        String pid2;
        int pidCheck1;
        int pidCheck2;
        boolean done;
    }

    /** A stored pick: chooser chose chosen over rival at step; gift = the gift id sent with it. */
    static final class Pick {
        String chooser;
        String chosen;
        String rival;
        int step;
        String gift;
    }

    /** A notification to owner: chooser chose between pidChecked-side contenders at step. */
    static final class Noti {
        long guid;
        String owner;
        String chooser;
        String pid1;
        String pid2;
        int rSort;       // the owner's side, 1 or 2
        int isChecked;   // 1 won, 0 lost
        int step;
        boolean confirmed;
    }

    /** One question of the Q&A game. */
    static final class Question {
        final String id;
        final String content;
        final String[] answers;

        Question(String id, String content, String... answers) {
            this.id = id;
            this.content = content;
            this.answers = answers;
        }

        String answerId(int i) {
            return id + "_" + (i + 1);
        }
    }

    /** The questions the server asks (its question bank). */
    static final List<Question> QUESTIONS = java.util.Arrays.asList(
            new Question("1", "周末你更想怎么过?", "宅在家里", "出门旅行", "和朋友聚会"),
            new Question("2", "约会迟到十分钟,你会?", "无所谓", "有点生气", "直接走人"),
            new Question("3", "你更喜欢哪种宠物?", "猫", "狗", "都不喜欢"),
            new Question("4", "吵架之后谁先道歉?", "我先", "对方先", "看情况"));

    /** The pair and Q&A state of one server. */
    static final class State {
        final List<Round> rounds = new ArrayList<Round>();
        final List<Pick> picks = new ArrayList<Pick>();
        final List<Noti> notis = new ArrayList<Noti>();
        final Map<String, Long> nextFree = new HashMap<String, Long>();       // userId -> ms
        final Map<String, int[]> picksOfDay = new HashMap<String, int[]>();   // userId -> {day, count}
        final Map<String, Set<String>> onceTokens = new HashMap<String, Set<String>>();
        final Map<String, Integer> secretSwitch = new HashMap<String, Integer>();
        final Map<String, Map<String, String>> answers = new HashMap<String, Map<String, String>>(); // user -> q -> a
        long nextGuid = 1;
    }

    private static final Map<AppServer, State> STATES = new WeakHashMap<AppServer, State>();

    private PairPaths() {
    }

    static void register(AppServer s) {
        s.route("/pair/generateUserPairRoundList.gg", true, c -> roundList(s, c));
        s.route("/pair/getOnceToken.gg", true, c -> onceToken(s, c));
        s.route("/pair/updateUserRound.gg", true, c -> updateRound(s, c));
        s.route("/pair/getUserNotifyList.gg", true, c -> notiList(s, c, false));
        s.route("/pair/getUserNotifyHistoryList.gg", true, c -> notiList(s, c, true));
        s.route("/pair/updateUserNotify.gg", true, c -> confirmNoti(s, c));
        s.route("/pair/updateSecretNotifySwitch.gg", true, c -> secretSwitch(s, c));
        s.route("/pay/status.gg", true, c -> payStatus());
        s.route("/cost/getAdv.gg", true, c -> noAd());
        s.route("/qa/getRandomQuestion.gg", true, c -> randomQuestion(s, c));
        s.route("/qa/answer.gg", true, c -> answer(s, c));
        s.route("/qa/getUserQuestion.gg", true, c -> userQuestion(s, c));
        s.route("/qa/getQAById.gg", true, c -> qaById(s, c));
    }

    static synchronized State state(AppServer s) {
        State st = STATES.get(s);
        if (st == null) {
            st = new State();
            STATES.put(s, st);
        }
        return st;
    }

    // ------------------------------------------------------------------ pair rounds

    /**
     * {width, height, isMore, isCreateN} -> GetPairListResponse. isMore 0 shows the open rounds (a
     * free batch when none are open and the wait is over); isMore 1 asks for a batch now, which
     * is free only once the wait is over. No open rounds: -60 with the time left.
     */
    private static Object roundList(AppServer s, AppServer.Call c) {
        State st = state(s);
        String me = c.me.userId;
        long now = System.currentTimeMillis();
        Long free = st.nextFree.get(me);
        boolean waitOver = free == null || now >= free;
        List<Round> open = openRounds(st, me);
        if (num(c.body, "isMore") == 1) {
            if (!waitOver) {
                Map<String, Object> r = AppServer.error(-71, "开通会员可以换一批");
                r.put("status", -71);
                return r;
            }
            newBatch(s, st, c.me, now);
        } else if (open.isEmpty() && waitOver) {
            newBatch(s, st, c.me, now);
        }
        open = openRounds(st, me);
        long left = Math.max(0, st.nextFree.containsKey(me) ? st.nextFree.get(me) - now : 0);
        if (open.isEmpty()) {
            Map<String, Object> r = AppServer.error(-60, "没有配对");
            r.put("intervalMillis", left);
            return r;
        }
        List<Object> views = new ArrayList<Object>();
        for (Round round : open) {
            views.add(roundView(s, st, round, c.me));
        }
        Map<String, Object> r = AppServer.ok();
        r.put("userRoundPairViewList", views);
        r.put("intervalMillis", left);
        r.put("selectRCount", DAILY_PICKS - picksToday(st, me));
        return r;
    }

    private static List<Round> openRounds(State st, String owner) {
        List<Round> open = new ArrayList<Round>();
        for (Round r : st.rounds) {
            if (!r.done && r.owner.equals(owner)) {
                open.add(r);
            }
        }
        return open;
    }

    /** Up to BATCH step-1 rounds from the accounts of the other sex; starts the wait. */
    private static void newBatch(AppServer s, State st, AppServer.Account me, long now) {
        List<String> others = new ArrayList<String>();
        for (AppServer.Account a : s.accounts.values()) {
            if (a != me && "perfectInfo".equals(a.regStep) && (a.sex == 0 || a.sex == 1) && a.sex != me.sex) {
                others.add(a.userId);
            }
        }
        Collections.shuffle(others, RANDOM);
        Set<String> shown = new HashSet<String>();
        for (Round r : openRounds(st, me.userId)) {
            shown.add(key(r.pid1, r.pid2));
        }
        for (int i = 0; i < others.size() && shown.size() < BATCH; i++) {
            for (int j = i + 1; j < others.size() && shown.size() < BATCH; j++) {
                if (shown.add(key(others.get(i), others.get(j)))) {
                    addRound(st, me.userId, 1, others.get(i), others.get(j));
                }
            }
        }
        st.nextFree.put(me.userId, now + FREE_INTERVAL_MS);
    }

    private static String key(String a, String b) {
        return a.compareTo(b) < 0 ? a + "/" + b : b + "/" + a;
    }

    private static Round addRound(State st, String owner, int step, String pid1, String pid2) {
        Round r = new Round();
        r.guid = st.nextGuid++;
        r.owner = owner;
        r.step = step;
        r.pid1 = pid1;
        r.pid2 = pid2;
        st.rounds.add(r);
        return r;
    }

    /** The round as the app's UserRoundPairView, with the gifts and answers of both candidates. */
    private static Map<String, Object> roundView(AppServer s, State st, Round r, AppServer.Account me) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("guid", r.guid);
        m.put("userId", Long.parseLong(me.userId));
        m.put("step", r.step);
        m.put("pid1", Long.parseLong(r.pid1));
        m.put("pid2", Long.parseLong(r.pid2));
        m.put("pidCheck1", r.pidCheck1);
        m.put("pidCheck2", r.pidCheck2);
        m.put("isSecret", 0);
        side(s, st, m, "1", s.accounts.get(r.pid1), me);
        side(s, st, m, "2", s.accounts.get(r.pid2), me);
        return m;
    }

    private static void side(AppServer s, State st, Map<String, Object> m, String n, AppServer.Account a, AppServer.Account me) {
        m.put("nickName" + n, a.nickname);
        m.put("userIcon" + n, a.portrait);
        m.put("age" + n, Math.max(AppServer.age(a.birthday), 0));
        m.put("constellation" + n, constellation(a.birthday));
        m.put("province" + n, String.valueOf(a.provinceId));
        m.put("city" + n, String.valueOf(a.cityId));
        m.put("area" + n, areaName(a));
        m.put("distance" + n, String.valueOf(distanceKm(a, me)));
        m.put("vipLevel" + n, 0);
        Map<String, String> answered = st.answers.get(a.userId);
        if (answered != null && !answered.isEmpty()) {
            String last = null;
            for (String answerId : answered.values()) {
                last = answerId;
            }
            m.put("answerId" + n, last);
        }
        SpacePaths.Gift gift = giftFrom(st, a.userId, me.userId);
        if (gift != null) {
            // The catalogue has no pictures: the gift's name stands in the picture field, so the
            // stage shows the gift as received (with the placeholder image) and its price.
            m.put("giftImg" + n, gift.giftName);
            m.put("price" + n, gift.price);
        }
    }

    /** The latest gift (of SpacePaths' catalogue) the sender gave the receiver with a pick, or null. */
    private static SpacePaths.Gift giftFrom(State st, String sender, String receiver) {
        String id = null;
        for (Pick p : st.picks) {
            id = p.chooser.equals(sender) && p.chosen.equals(receiver) && p.gift != null ? p.gift : id;
        }
        for (SpacePaths.Gift g : SpacePaths.CATALOGUE) {
            if (g.guid.equals(id)) {
                return g;
            }
        }
        return null;
    }

    private static int picksToday(State st, String userId) {
        int[] p = st.picksOfDay.get(userId);
        return p != null && p[0] == Calendar.getInstance().get(Calendar.DAY_OF_YEAR) ? p[1] : 0;
    }

    /** no body -> GetOnceTokenReponse: a token good for one pair write. */
    private static Object onceToken(AppServer s, AppServer.Call c) {
        String token = UUID.randomUUID().toString().replace("-", "");
        Set<String> set = state(s).onceTokens.get(c.me.userId);
        if (set == null) {
            set = new HashSet<String>();
            state(s).onceTokens.put(c.me.userId, set);
        }
        set.add(token);
        Map<String, Object> r = AppServer.ok();
        r.put("onceToken", token);
        return r;
    }

    private static boolean useToken(State st, AppServer.Call c) {
        Set<String> set = st.onceTokens.get(c.me.userId);
        return set != null && set.remove(str(c.body, "onceToken"));
    }

    /**
     * SelectOneCandidateRequest -> CommonResponse. Picks one side (pidCheck 1/0), abandons both
     * (0/0) or picks both (1/1, members only). A round already picked takes the same pick again,
     * with the gift (score1/score2 = gift id) sent along.
     */
    private static Object updateRound(AppServer s, AppServer.Call c) {
        State st = state(s);
        if (!useToken(st, c)) {
            return AppServer.error(-995, "操作已失效,请重试");
        }
        Round r = null;
        for (Round each : st.rounds) {
            if (each.guid == lng(c.body, "guid") && each.owner.equals(c.me.userId)) {
                r = each;
            }
        }
        if (r == null || r.step != num(c.body, "step")) {
            return AppServer.error(-995, "这轮配对已结束");
        }
        int check1 = num(c.body, "pidCheck1");
        int check2 = num(c.body, "pidCheck2");
        if (check1 == 1 && check2 == 1) {
            Map<String, Object> e = AppServer.error(-71, "开通会员才能全选");
            e.put("status", -71);
            return e;
        }
        String gift = check1 == 1 ? str(c.body, "score1") : str(c.body, "score2");
        if (r.done) {
            if (r.pidCheck1 != check1 || r.pidCheck2 != check2) {
                return AppServer.error(-995, "这轮配对已选过");
            }
            if (check1 + check2 == 1 && gift != null && !"0".equals(gift)) {
                lastPick(st, c.me.userId, r).gift = gift;
            }
            return AppServer.ok();
        }
        if (check1 + check2 == 1 && r.step == 1) {
            if (picksToday(st, c.me.userId) >= DAILY_PICKS) {
                Map<String, Object> e = AppServer.error(-71, "今天的次数用完了");
                e.put("status", -71);
                return e;
            }
            st.picksOfDay.put(c.me.userId, new int[]{Calendar.getInstance().get(Calendar.DAY_OF_YEAR),
                    picksToday(st, c.me.userId) + 1});
        }
        r.done = true;
        r.pidCheck1 = check1;
        r.pidCheck2 = check2;
        if (check1 + check2 == 1) {
            Pick p = new Pick();
            p.chooser = c.me.userId;
            p.chosen = check1 == 1 ? r.pid1 : r.pid2;
            p.rival = check1 == 1 ? r.pid2 : r.pid1;
            p.step = r.step;
            p.gift = gift == null || "0".equals(gift) ? null : gift;
            st.picks.add(p);
            picked(s, st, r, p);
        }
        return AppServer.ok();
    }

    private static Pick lastPick(State st, String chooser, Round r) {
        Pick last = null;
        for (Pick p : st.picks) {
            if (p.chooser.equals(chooser) && p.step == r.step && (p.chosen.equals(r.pid1) || p.chosen.equals(r.pid2))) {
                last = p;
            }
        }
        return last;
    }

    /** Tells both contenders, and below step 4 gives the chosen one the next round. */
    private static void picked(AppServer s, State st, Round r, Pick p) {
        notify(st, p.chosen, r, p, 1);
        notify(st, p.rival, r, p, 0);
        if (p.step >= 4) {
            return;
        }
        AppServer.Account chooser = s.accounts.get(p.chooser);
        List<String> rivals = new ArrayList<String>();
        for (Pick other : st.picks) {
            if (other.chosen.equals(p.chosen) && other.step == p.step && !other.chooser.equals(p.chooser)) {
                rivals.add(other.chooser);
            }
        }
        if (rivals.isEmpty()) {
            for (AppServer.Account a : s.accounts.values()) {
                if (a != chooser && a.sex == chooser.sex && "perfectInfo".equals(a.regStep) && !a.userId.equals(p.chosen)) {
                    rivals.add(a.userId);
                }
            }
        }
        if (!rivals.isEmpty()) {
            addRound(st, p.chosen, p.step + 1, p.chooser, rivals.get(RANDOM.nextInt(rivals.size())));
        }
        if (p.step == 2) {
            MessagePaths.deliver(s, p.chooser, p.chosen, "3", chooser.nickname + "在决选阶段选择了你,配对成功");
        }
    }

    private static void notify(State st, String owner, Round r, Pick p, int won) {
        Noti n = new Noti();
        n.guid = st.nextGuid++;
        n.owner = owner;
        n.chooser = p.chooser;
        n.pid1 = r.pid1;
        n.pid2 = r.pid2;
        n.rSort = owner.equals(r.pid1) ? 1 : 2;
        n.isChecked = won;
        n.step = r.step;
        st.notis.add(n);
    }

    // ------------------------------------------------------------------ notifications

    /** GetPairListRequest -> GetPairUserNotiListReponse: new (-61 none) or confirmed (-62 none). */
    private static Object notiList(AppServer s, AppServer.Call c, boolean history) {
        List<Object> views = new ArrayList<Object>();
        for (Noti n : state(s).notis) {
            if (n.owner.equals(c.me.userId) && n.confirmed == history) {
                views.add(notiView(s, n));
            }
        }
        if (views.isEmpty()) {
            return history ? AppServer.error(-62, "没有历史配对记录") : AppServer.error(-61, "没有新的配对结果");
        }
        Collections.reverse(views);
        Map<String, Object> r = AppServer.ok();
        r.put("userNotifyPairViewList", views);
        return r;
    }

    /** The notification as the app's UserNotifyPairView: the chooser, then the two contenders. */
    private static Map<String, Object> notiView(AppServer s, Noti n) {
        AppServer.Account chooser = s.accounts.get(n.chooser);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("guid", n.guid);
        m.put("userId", Long.parseLong(n.owner));
        m.put("step", n.step);
        m.put("nickName", chooser.nickname);
        m.put("userIcon", chooser.portrait);
        m.put("pidChecked", Long.parseLong(n.chooser));
        m.put("pidPk", Long.parseLong(n.rSort == 1 ? n.pid2 : n.pid1));
        m.put("rSort", n.rSort);
        m.put("isChecked", n.isChecked);
        m.put("isHistory", n.confirmed ? 1 : 0);
        m.put("vipLevel", 0);
        String[] pids = {n.pid1, n.pid2};
        for (int i = 0; i < 2; i++) {
            AppServer.Account a = s.accounts.get(pids[i]);
            m.put("nickName" + (i + 1), a.nickname);
            m.put("userIcon" + (i + 1), a.portrait);
            m.put("age" + (i + 1), Math.max(AppServer.age(a.birthday), 0));
            m.put("constellation" + (i + 1), constellation(a.birthday));
            m.put("area" + (i + 1), areaName(a));
            m.put("vipLevel" + (i + 1), 0);
        }
        return m;
    }

    /** ConfirmUserNotifyRequest -> ConfirmUserNotifyReponse {userIcon, vipLevel} of the chooser. */
    private static Object confirmNoti(AppServer s, AppServer.Call c) {
        State st = state(s);
        if (!useToken(st, c)) {
            return AppServer.error(-995, "操作已失效,请重试");
        }
        for (Noti n : st.notis) {
            if (n.guid == lng(c.body, "guid") && n.owner.equals(c.me.userId)) {
                n.confirmed = true;
                Map<String, Object> r = AppServer.ok();
                r.put("userIcon", s.accounts.get(n.chooser).portrait);
                r.put("vipLevel", 0);
                return r;
            }
        }
        return AppServer.error(-995, "通知不存在");
    }

    /** {userSwitch} -> CommonResponse; the secret-notification switch is kept per user. */
    private static Object secretSwitch(AppServer s, AppServer.Call c) {
        int value = num(c.body, "userSwitch");
        if (value != 0 && value != 1) {
            return AppServer.error(0, "开关值不对");
        }
        state(s).secretSwitch.put(c.me.userId, value);
        return AppServer.ok();
    }

    /** HasMoreMoneyRequest -> CommonResponse: nobody has paid, so always -71. */
    private static Object payStatus() {
        Map<String, Object> r = AppServer.error(-71, "需要开通会员");
        r.put("status", -71);
        return r;
    }

    /** no body -> AdverResponse without an advert (status 0): no ad is shown. */
    private static Object noAd() {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("errorCode", 0);
        r.put("status", 0);
        return r;
    }

    // ------------------------------------------------------------------ Q&A

    static Question question(String id) {
        for (Question q : QUESTIONS) {
            if (q.id.equals(id)) {
                return q;
            }
        }
        return null;
    }

    /** The answers this user gave, question id -> answer id (kept in answer order). */
    static Map<String, String> answersOf(AppServer s, String userId) {
        Map<String, String> a = state(s).answers.get(userId);
        if (a == null) {
            a = new LinkedHashMap<String, String>();
            state(s).answers.put(userId, a);
        }
        return a;
    }

    private static Map<String, Object> qaView(Question q) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("questionId", q.id);
        m.put("questionContent", q.content);
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < q.answers.length; i++) {
            Map<String, Object> a = new LinkedHashMap<String, Object>();
            a.put("answerId", q.answerId(i));
            a.put("answerContent", q.answers[i]);
            a.put("questionId", q.id);
            a.put("tagId", "");
            a.put("isCorrect", 0);
            list.add(a);
        }
        m.put("answerList", list);
        return m;
    }

    private static String answerText(Question q, String answerId) {
        for (int i = 0; i < q.answers.length; i++) {
            if (q.answerId(i).equals(answerId)) {
                return q.answers[i];
            }
        }
        return null;
    }

    /** {lastQuestionId} -> GetRandomQuestionResponse: a question not yet answered; -36 when none. */
    private static Object randomQuestion(AppServer s, AppServer.Call c) {
        Map<String, String> mine = answersOf(s, c.me.userId);
        List<Question> left = new ArrayList<Question>();
        for (Question q : QUESTIONS) {
            if (!mine.containsKey(q.id) && !q.id.equals(str(c.body, "lastQuestionId"))) {
                left.add(q);
            }
        }
        if (left.isEmpty()) {
            return AppServer.error(-36, "问题都回答完了");
        }
        Map<String, Object> r = AppServer.ok();
        r.put("qaView", qaView(left.get(RANDOM.nextInt(left.size()))));
        return r;
    }

    /** {questionId, answerId, tagId, isCorrect} -> CommonResponse, and an answer note; -37 when already answered. */
    private static Object answer(AppServer s, AppServer.Call c) {
        Question q = question(str(c.body, "questionId"));
        String answerId = str(c.body, "answerId");
        if (q == null || answerText(q, answerId) == null) {
            return AppServer.error(-42, "问题或答案为空");
        }
        Map<String, String> mine = answersOf(s, c.me.userId);
        if (mine.containsKey(q.id)) {
            return AppServer.error(-37, "已经回答过了");
        }
        mine.put(q.id, answerId);
        // An answer is posted among the user's notes (type 3): the answer under its question.
        HomePaths.addNote(s, c.me.userId, answerText(q, answerId)).qaId = q.id;
        return AppServer.ok();
    }

    /** {userId} -> GetUserQuestionResponse: a question that user answered and I have not. */
    private static Object userQuestion(AppServer s, AppServer.Call c) {
        Map<String, String> mine = answersOf(s, c.me.userId);
        Map<String, Object> r = AppServer.ok();
        for (String qid : answersOf(s, str(c.body, "userId")).keySet()) {
            if (!mine.containsKey(qid)) {
                r.put("qaView", qaView(question(qid)));
                break;
            }
        }
        return r;
    }

    /**
     * {userId, qaId, width, height} -> GetQAByIdResponse. qaId is a question id or one of its
     * answer ids. Type 2: both answers; type 1: the question, which I have to answer first; -42
     * when the other user has not answered it.
     */
    private static Object qaById(AppServer s, AppServer.Call c) {
        String qaId = str(c.body, "qaId");
        Question q = question(qaId != null && qaId.contains("_") ? qaId.substring(0, qaId.indexOf('_')) : qaId);
        AppServer.Account other = s.accounts.get(str(c.body, "userId"));
        String theirs = q == null || other == null ? null : answersOf(s, other.userId).get(q.id);
        if (theirs == null) {
            return AppServer.error(-42, "对方还没有回答这个问题");
        }
        String mine = answersOf(s, c.me.userId).get(q.id);
        Map<String, Object> r = AppServer.ok();
        if (mine == null) {
            r.put("type", 1);
            r.put("qaView", qaView(q));
            return r;
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("questionContent", q.content);
        m.put("answerId", mine);
        m.put("answerContent", answerText(q, mine));
        m.put("userIcon", c.me.portrait);
        m.put("lookUserAnswerId", theirs);
        m.put("lookUserAnswerContent", answerText(q, theirs));
        m.put("lookUserIcon", other.portrait);
        r.put("type", 2);
        r.put("commonQAView", m);
        return r;
    }

    // ------------------------------------------------------------------ helpers

    /** The sign of the zodiac for "yyyy-MM-dd", without the trailing 座. */
    static String constellation(String birthday) {
        long ms = AppServer.millis(birthday);
        if (ms == 0) {
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(ms);
        int md = (cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DAY_OF_MONTH);
        int[] starts = {120, 219, 321, 420, 521, 622, 723, 823, 923, 1024, 1123, 1222};
        String[] names = {"水瓶", "双鱼", "白羊", "金牛", "双子", "巨蟹", "狮子", "处女", "天秤", "天蝎", "射手", "摩羯"};
        String sign = "摩羯";
        for (int i = 0; i < starts.length; i++) {
            if (md >= starts[i]) {
                sign = names[i];
            }
        }
        return sign;
    }

    /** The area list the app ships (its assets/area.txt: provinces, each with a cityList), read once. */
    private static JsonArray areas;

    /** The account's "province city" names by that list, as the pair screens show them after "地区 : ". */
    private static synchronized String areaName(AppServer.Account a) {
        if (areas == null) {
            try {
                areas = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("src/main/assets/area.txt")),
                        StandardCharsets.UTF_8)).getAsJsonArray();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        String name = "";
        for (JsonElement p : areas) {
            if (p.getAsJsonObject().get("id").getAsInt() == a.provinceId) {
                name = p.getAsJsonObject().get("name").getAsString();
                for (JsonElement city : p.getAsJsonObject().getAsJsonArray("cityList")) {
                    if (city.getAsJsonObject().get("id").getAsInt() == a.cityId) {
                        name += " " + city.getAsJsonObject().get("name").getAsString();
                    }
                }
            }
        }
        return name;
    }

    /** Whole kilometres between the two accounts' last known places; 0 when one is unknown. */
    private static long distanceKm(AppServer.Account a, AppServer.Account b) {
        if ((a.latitude == 0 && a.longitude == 0) || (b.latitude == 0 && b.longitude == 0)) {
            return 0;
        }
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLon = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return Math.round(6371 * 2 * Math.asin(Math.sqrt(h)));
    }

    private static long lng(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }
}
