package standin;

import static standin.AppServer.isEmpty;
import static standin.AppServer.num;
import static standin.AppServer.str;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's server: the paths of topics: themes, topics, comments, reminders.
 * The themes are the server's own fixed configuration; topics, comments, reminders and reports
 * are what users send. A comment or reply creates a reminder for the topic's author and for the
 * user replied to (never for the sender).
 */
final class TopicPaths {

    /** The themes this server runs: id, name, description. */
    private static final String[][] THEMES = {
            {"1", "情感树洞", "说说你的心事"},
            {"2", "兴趣爱好", "晒晒你的爱好"},
            {"3", "旅行见闻", "路上的风景和故事"},
            {"4", "美食分享", "今天吃了什么"},
    };
    private static final int MAX_PHOTOS = 9;
    private static final int REPORT_TYPES = 6;
    private static final int CONTENT_TOPIC = 2;

    private static class Topic {
        String topicId;
        String themeId;
        String userId;
        String content;
        long createTime;
        List<String> photos = new ArrayList<String>();
        boolean deleted;
    }

    private static class Comment {
        String commentId;
        String topicId;
        String sendUserId;
        String toUserId;
        String content;
        int isReplay;       // 0 = a reply to a comment, 1 = a comment on the topic
        long createTime;
        boolean deleted;
    }

    private static class Remind {
        String remindId;
        String receiveUserId;
        String sendUserId;
        String topicId;
        String content;
        long time;
    }

    private final AppServer s;
    private final List<Topic> topics = new ArrayList<Topic>();
    private final List<Comment> comments = new ArrayList<Comment>();
    private final List<Remind> reminds = new ArrayList<Remind>();
    private final List<JsonObject> reports = new ArrayList<JsonObject>();
    private long nextId = 1;

    private TopicPaths(AppServer s) {
        this.s = s;
    }

    static void register(AppServer s) {
        TopicPaths t = new TopicPaths(s);
        s.route("/bbs/getBbsTheme.gg", true, t::getBbsTheme);
        s.route("/bbs/getBbsTopicList.gg", true, t::getBbsTopicList);
        s.route("/bbs/getBbsTopic.gg", true, t::getBbsTopic);
        s.route("/bbs/getBbsCommentList.gg", true, t::getBbsCommentList);
        s.route("/bbs/getMeTopicList.gg", true, t::getMeTopicList);
        s.route("/bbs/sendTopic.gg", true, t::sendTopic);
        s.route("/bbs/sendPhotoTopic.gg", true, t::sendPhotoTopic);
        s.route("/bbs/sendComment.gg", true, t::sendComment);
        s.route("/bbs/delTopic.gg", true, t::delTopic);
        s.route("/bbs/delTopicComment.gg", true, t::delTopicComment);
        s.route("/bbs/getBbsUserRemind.gg", true, t::getBbsUserRemind);
        s.route("/bbs/delUserRemind.gg", true, t::delUserRemind);
        s.route("/bbs/delAllUserRemind.gg", true, t::delAllUserRemind);
        s.route("/report/reportContent.gg", true, t::reportContent);
    }

    // ------------------------------------------------------------------ handlers

    /** no body -> GetBbsThemeResponse: the themes with their live topic and comment counts. */
    private Object getBbsTheme(AppServer.Call c) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < THEMES.length; i++) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            String id = THEMES[i][0];
            int topicNum = 0;
            int commentNum = 0;
            for (Topic t : topics) {
                if (!t.deleted && t.themeId.equals(id)) {
                    topicNum++;
                    commentNum += commentsOf(t.topicId).size();
                }
            }
            m.put("themeId", id);
            m.put("themeName", THEMES[i][1]);
            m.put("themeContent", THEMES[i][2]);
            m.put("order", i + 1);
            m.put("themeStatus", 1);
            m.put("topicNum", topicNum);
            m.put("commentNum", commentNum);
            list.add(m);
        }
        Map<String, Object> r = AppServer.ok();
        r.put("bbsThemeList", list);
        return r;
    }

    /** {themeId, page, size, width, height} -> GetBbsTopicListResponse, newest first; -20 for an unknown theme. */
    private Object getBbsTopicList(AppServer.Call c) {
        String themeId = str(c.body, "themeId");
        if (themeName(themeId) == null) {
            return AppServer.error(-20, "找不到对应的话题列表");
        }
        List<Object> all = new ArrayList<Object>();
        for (int i = topics.size() - 1; i >= 0; i--) {
            Topic t = topics.get(i);
            if (!t.deleted && t.themeId.equals(themeId)) {
                all.add(topicView(t));
            }
        }
        Map<String, Object> r = AppServer.ok();
        r.put("bbsTopicViewList", page(all, num(c.body, "page"), num(c.body, "size")));
        r.put("bbsTopTopicViewList", new ArrayList<Object>());
        return r;
    }

    /** {topicId, width, height} -> GetBbsTopicResponse; -21 when it is gone. */
    private Object getBbsTopic(AppServer.Call c) {
        Topic t = topic(str(c.body, "topicId"));
        if (t == null) {
            return AppServer.error(-21, "话题不存在");
        }
        Map<String, Object> r = AppServer.ok();
        r.put("bbsTopicView", topicView(t));
        return r;
    }

    /** {topicId, page, size} -> GetBbsCommentListResponse, newest first; -22 when the topic is gone. */
    private Object getBbsCommentList(AppServer.Call c) {
        String topicId = str(c.body, "topicId");
        if (topic(topicId) == null) {
            return AppServer.error(-22, "找不到评论列表");
        }
        List<Object> all = new ArrayList<Object>();
        List<Comment> list = commentsOf(topicId);
        for (int i = list.size() - 1; i >= 0; i--) {
            all.add(commentView(list.get(i)));
        }
        Map<String, Object> r = AppServer.ok();
        r.put("bbsCommentViewList", page(all, num(c.body, "page"), num(c.body, "size")));
        return r;
    }

    /** {width, height} -> GetMeTopicListResponse: the user's own topics, newest first. */
    private Object getMeTopicList(AppServer.Call c) {
        List<Object> list = new ArrayList<Object>();
        for (int i = topics.size() - 1; i >= 0; i--) {
            Topic t = topics.get(i);
            if (!t.deleted && t.userId.equals(c.me.userId)) {
                list.add(topicView(t));
            }
        }
        Map<String, Object> r = AppServer.ok();
        r.put("bbsTopicViewList", list);
        return r;
    }

    /** {themeId, content} -> CommonResponse; -23 for an unknown theme or no text. */
    private Object sendTopic(AppServer.Call c) {
        return newTopic(c, str(c.body, "themeId"), str(c.body, "content"), new ArrayList<byte[]>());
    }

    /** Multipart POST, query themeId and content, pictures in fields file0..file8 -> CommonResponse. */
    private Object sendPhotoTopic(AppServer.Call c) {
        List<byte[]> photos = new ArrayList<byte[]>();
        for (int i = 0; i < MAX_PHOTOS; i++) {
            byte[] data = AppServer.multipartFile(c, "file" + i);
            if (data == null) {
                break;
            }
            if (data.length == 0) {
                return AppServer.error(-11, "上传文件过大或为空");
            }
            photos.add(data);
        }
        if (photos.isEmpty()) {
            return AppServer.error(-15, "没有上传文件");
        }
        return newTopic(c, c.query.get("themeId"), c.query.get("content"), photos);
    }

    private Object newTopic(AppServer.Call c, String themeId, String content, List<byte[]> photos) {
        if (themeName(themeId) == null || isEmpty(content)) {
            return AppServer.error(-23, "发表话题失败");
        }
        Topic t = new Topic();
        t.topicId = String.valueOf(nextId++);
        t.themeId = themeId;
        t.userId = c.me.userId;
        t.content = content.trim();
        t.createTime = System.currentTimeMillis();
        for (byte[] data : photos) {
            t.photos.add(s.storeFile(c, data));
        }
        topics.add(t);
        Map<String, Object> r = AppServer.ok();
        r.put("msgContentId", t.topicId);
        return r;
    }

    /**
     * {commentContent, isReplay, receiveUserId, themeId, topicId, topicContent} -> CommonResponse;
     * -24 when the topic is gone or the text is empty. Reminds the topic's author and, for a
     * reply, the user replied to.
     */
    private Object sendComment(AppServer.Call c) {
        Topic t = topic(str(c.body, "topicId"));
        String content = str(c.body, "commentContent");
        if (t == null || isEmpty(content)) {
            return AppServer.error(-24, "评论失败");
        }
        Comment cm = new Comment();
        cm.topicId = t.topicId;
        cm.sendUserId = c.me.userId;
        cm.isReplay = num(c.body, "isReplay") == 0 ? 0 : 1;
        cm.toUserId = cm.isReplay == 0 ? str(c.body, "receiveUserId") : t.userId;
        if (!s.accounts.containsKey(cm.toUserId)) {
            return AppServer.error(-24, "评论失败");
        }
        cm.commentId = String.valueOf(nextId++);
        cm.content = content.trim();
        cm.createTime = System.currentTimeMillis();
        comments.add(cm);
        String reply = "回复了你的评论：" + cm.content;
        remind(t.userId, cm, cm.toUserId.equals(t.userId) && cm.isReplay == 0 ? reply : "评论了你的话题：" + cm.content);
        if (!cm.toUserId.equals(t.userId)) {
            remind(cm.toUserId, cm, reply);
        }
        Map<String, Object> r = AppServer.ok();
        r.put("msgContentId", cm.commentId);
        r.put("sendTime", cm.createTime);
        return r;
    }

    /** {topicId} -> CommonResponse; only the author deletes a topic. */
    private Object delTopic(AppServer.Call c) {
        Topic t = topic(str(c.body, "topicId"));
        if (t == null) {
            return AppServer.error(-21, "话题不存在");
        }
        if (!t.userId.equals(c.me.userId)) {
            return AppServer.error(-1, "只能删除自己的话题");
        }
        t.deleted = true;
        return AppServer.ok();
    }

    /** {commentId} -> CommonResponse; only the comment's sender deletes it. */
    private Object delTopicComment(AppServer.Call c) {
        String id = str(c.body, "commentId");
        for (Comment cm : comments) {
            if (!cm.deleted && cm.commentId.equals(id)) {
                if (!cm.sendUserId.equals(c.me.userId)) {
                    return AppServer.error(-1, "只能删除自己的评论");
                }
                cm.deleted = true;
                return AppServer.ok();
            }
        }
        return AppServer.error(-22, "评论不存在");
    }

    /**
     * {width, height, isRead} -> GetBbsUserRemindResponse: the user's reminders, newest first.
     * The server keeps them, unread (isRead 1), until the user deletes them.
     */
    private Object getBbsUserRemind(AppServer.Call c) {
        List<Object> list = new ArrayList<Object>();
        for (int i = reminds.size() - 1; i >= 0; i--) {
            Remind rm = reminds.get(i);
            if (rm.receiveUserId.equals(c.me.userId)) {
                list.add(remindView(rm));
            }
        }
        Map<String, Object> r = AppServer.ok();
        r.put("remindViewList", list);
        return r;
    }

    /** {remindId} -> CommonResponse; only the user's own reminder. */
    private Object delUserRemind(AppServer.Call c) {
        String id = str(c.body, "remindId");
        for (Remind rm : reminds) {
            if (rm.remindId.equals(id) && rm.receiveUserId.equals(c.me.userId)) {
                reminds.remove(rm);
                return AppServer.ok();
            }
        }
        return AppServer.error(-1, "提醒不存在");
    }

    /** no body -> CommonResponse; deletes all the user's reminders. */
    private Object delAllUserRemind(AppServer.Call c) {
        for (int i = reminds.size() - 1; i >= 0; i--) {
            if (reminds.get(i).receiveUserId.equals(c.me.userId)) {
                reminds.remove(i);
            }
        }
        return AppServer.ok();
    }

    /**
     * {contentId, reportContent, contentType, reportType, reportUserId, reportNickName} ->
     * CommonResponse. A topic (contentType 2) must exist and belong to someone else; the reason
     * is one of the six the app offers.
     */
    private Object reportContent(AppServer.Call c) {
        int type = num(c.body, "reportType");
        if (type < 1 || type > REPORT_TYPES) {
            return AppServer.error(-1, "举报类型不正确");
        }
        if (num(c.body, "contentType") == CONTENT_TOPIC) {
            Topic t = topic(str(c.body, "contentId"));
            if (t == null) {
                return AppServer.error(-21, "话题不存在");
            }
            if (t.userId.equals(c.me.userId)) {
                return AppServer.error(-1, "不能举报自己的内容");
            }
        }
        c.body.addProperty("reporterId", c.me.userId);
        reports.add(c.body);
        return AppServer.ok();
    }

    // ------------------------------------------------------------------ views and lookups

    private void remind(String receiverId, Comment cm, String text) {
        if (receiverId == null || receiverId.equals(cm.sendUserId)) {
            return;
        }
        Remind rm = new Remind();
        rm.remindId = String.valueOf(nextId++);
        rm.receiveUserId = receiverId;
        rm.sendUserId = cm.sendUserId;
        rm.topicId = cm.topicId;
        rm.content = text;
        rm.time = cm.createTime;
        reminds.add(rm);
    }

    private Topic topic(String topicId) {
        for (Topic t : topics) {
            if (!t.deleted && t.topicId.equals(topicId)) {
                return t;
            }
        }
        return null;
    }

    private List<Comment> commentsOf(String topicId) {
        List<Comment> list = new ArrayList<Comment>();
        for (Comment cm : comments) {
            if (!cm.deleted && cm.topicId.equals(topicId)) {
                list.add(cm);
            }
        }
        return list;
    }

    private static String themeName(String themeId) {
        for (String[] theme : THEMES) {
            if (theme[0].equals(themeId)) {
                return theme[1];
            }
        }
        return null;
    }

    private Map<String, Object> topicView(Topic t) {
        AppServer.Account a = s.accounts.get(t.userId);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("themeId", t.themeId);
        m.put("themeName", themeName(t.themeId));
        m.put("topicId", t.topicId);
        m.put("userId", t.userId);
        m.put("nickName", a.nickname);
        m.put("userIcon", a.portrait);
        m.put("age", Math.max(AppServer.age(a.birthday), 0));
        m.put("provinceName", "");
        m.put("cityName", "");
        m.put("content", t.content);
        m.put("crateTime", t.createTime);
        m.put("topicStatus", 1);
        m.put("commentTotal", commentsOf(t.topicId).size());
        m.put("showType", 0);
        List<Object> photos = new ArrayList<Object>();
        for (int i = 0; i < t.photos.size(); i++) {
            Map<String, Object> p = new LinkedHashMap<String, Object>();
            p.put("photoId", t.topicId + "_" + i);
            p.put("smallPhotoUrl", t.photos.get(i));
            p.put("bigPhotoUrl", t.photos.get(i));
            photos.add(p);
        }
        m.put("photoList", photos);
        return m;
    }

    private Map<String, Object> commentView(Comment cm) {
        AppServer.Account from = s.accounts.get(cm.sendUserId);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("commentId", cm.commentId);
        m.put("sendUserId", cm.sendUserId);
        m.put("sendNickName", from.nickname);
        m.put("sendUserIcon", from.portrait);
        m.put("toNickName", s.accounts.get(cm.toUserId).nickname);
        m.put("content", cm.content);
        m.put("createTime", cm.createTime);
        m.put("isReplay", cm.isReplay);
        return m;
    }

    private Map<String, Object> remindView(Remind rm) {
        AppServer.Account from = s.accounts.get(rm.sendUserId);
        Topic t = null;
        for (Topic each : topics) {
            if (each.topicId.equals(rm.topicId)) {
                t = each;
            }
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("remindId", rm.remindId);
        m.put("receiveUserId", rm.receiveUserId);
        m.put("sendUserId", rm.sendUserId);
        m.put("sendNickName", from.nickname);
        m.put("sendIcon", from.portrait);
        m.put("remindContent", rm.content);
        m.put("topicId", rm.topicId);
        m.put("topicContent", t.content);
        m.put("topicFirstPhoto", t.photos.isEmpty() ? null : t.photos.get(0));
        m.put("remindTime", rm.time);
        m.put("isRead", 1);
        return m;
    }

    /** Page (from 1) of the given size; all of it when the size is not positive. */
    private static List<Object> page(List<Object> all, int page, int size) {
        if (size <= 0) {
            return all;
        }
        int from = Math.max(page - 1, 0) * size;
        return new ArrayList<Object>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }
}
