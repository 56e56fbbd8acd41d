package com.midenix.peanut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.midenix.peanut.adapter.DefaultAdapter;
import com.midenix.peanut.model.impl.TopicModelImpl;
import com.midenix.peanut.model.response.GetMeTopicListResponse;
import com.midenix.peanut.presenter.Presenter;
import com.midenix.peanut.view.activityimpl.HerSpaceActivity;
import com.midenix.peanut.view.activityimpl.HomeActivity;
import com.midenix.peanut.view.activityimpl.LogInActivity;
import com.midenix.peanut.view.activityimpl.SelectPictureActivity;
import com.midenix.peanut.view.activityimpl.SendTopicActivity;
import com.midenix.peanut.view.activityimpl.SimpleLoginActivity;
import com.midenix.peanut.view.activityimpl.TopicAlertActivity;
import com.midenix.peanut.view.activityimpl.TopicDetailActivity;
import com.midenix.peanut.view.activityimpl.TopicThemeDetailActivity;
import com.midenix.peanut.view.custome.MyDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

/** The topic jobs, run from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TopicJobsTest {

    private static final String ME = "13800003001";
    private static final String OTHER = "13800003002";
    private static final String PASSWORD = "secret88";
    /** Nicknames AppDriver.seedAccount gives. */
    private static final String OTHER_NICK = "seed3002";
    private static final String THEME = "1";
    private static final String THEME_NAME = "情感树洞";

    private AppDriver d;

    @Before
    public void setUp() {
        d = new AppDriver();
        d.seedAccount(ME, PASSWORD);
        d.seedAccount(OTHER, PASSWORD);
    }

    @After
    public void tearDown() {
        d.stop();
    }

    // ------------------------------------------------------------------ helpers

    private String token(String phone) {
        return d.post("/user/login.gg", null, "{\"mobileNo\":\"" + phone + "\",\"password\":\"" + PASSWORD + "\"}")
                .get("token").getAsString();
    }

    private String postTopic(String token, String text) {
        JsonObject r = d.post("/bbs/sendTopic.gg", token, "{\"themeId\":\"" + THEME + "\",\"content\":\"" + text + "\"}");
        return r.get("msgContentId").getAsString();
    }

    private void comment(String token, String topicId, String text) {
        d.post("/bbs/sendComment.gg", token, "{\"topicId\":\"" + topicId + "\",\"commentContent\":\"" + text + "\",\"isReplay\":1}");
    }

    private JsonArray reminds(String token) {
        return d.post("/bbs/getBbsUserRemind.gg", token, "{\"isRead\":1}").getAsJsonArray("remindViewList");
    }

    private boolean toastShown(String text) {
        return d.waitFor(() -> ShadowToast.showedToast(text), 15000);
    }

    private boolean textShown(String text) {
        return d.waitFor(() -> AppDriver.visibleTexts(d.top()).contains(text), 15000);
    }

    private HomeActivity logIn() {
        return d.logInToHome(ME, PASSWORD);
    }

    /** Logs in and opens the topics tab; waits for its four themes. */
    private HomeActivity openTopicsTab() {
        HomeActivity home = logIn();
        d.click(R.id.home_tab_topic);
        assertTrue(d.waitFor(() -> rows(home, R.id.tab3_layout_list) == 4, 15000));
        return home;
    }

    /** Opens the first theme from the topics tab and waits for n topics in it. */
    private TopicThemeDetailActivity openTheme(int n) {
        HomeActivity home = openTopicsTab();
        d.tapItem(((ListView) home.findViewById(R.id.tab3_layout_list)), 0);
        TopicThemeDetailActivity a = d.waitForScreen(TopicThemeDetailActivity.class);
        assertTrue(d.waitFor(() -> rows(a, R.id.a_topic_tagdetail_listview) == n, 15000));
        return a;
    }

    /** Opens the topic in row i of the theme screen and waits for its text. */
    private TopicDetailActivity openTopic(TopicThemeDetailActivity theme, int i, String text) {
        d.tapItem(((ListView) theme.findViewById(R.id.a_topic_tagdetail_listview)), 1 + i);
        TopicDetailActivity a = d.waitForScreen(TopicDetailActivity.class);
        assertTrue(textShown(text));
        return a;
    }

    /** The data rows of a list (header, footer and load-more rows not counted); -1 before it has any adapter. */
    private static int rows(android.app.Activity a, int listId) {
        ListView list = (ListView) a.findViewById(listId);
        ListAdapter adapter = list == null ? null : list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof DefaultAdapter ? ((DefaultAdapter<?>) adapter).getData().size() : -1;
    }

    /** The row of the list holding this text, scrolled into view as a user would. */
    private View row(int listId, String text) {
        AtomicReference<View> found = new AtomicReference<>();
        assertTrue("no row with " + text, d.waitFor(() -> {
            ListView list = (ListView) d.top().findViewById(listId);
            for (int p = 0; p < list.getCount(); p++) {
                list.setSelection(p);
                d.pump();
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (holds(list.getChildAt(i), text)) {
                        found.set(list.getChildAt(i));
                        return true;
                    }
                }
            }
            return false;
        }, 15000));
        return found.get();
    }

    /** Drags the list up by most of its height, as a finger does. */
    private void swipeUp(ListView list) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * (y - 20) / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 20, 0));
        d.pump();
    }

    private static boolean holds(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (holds(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Types into the topic screen's input box and sends. */
    private void sendInBox(String text) {
        ((EditText) d.top().findViewById(R.id.chat_input_et)).setText(text);
        d.click(R.id.chat_input_keyboard_btn);
    }

    // ------------------------------------------------------------------ jobs

    /** The topics tab lists the server's themes; a comment on my topic lights the remind dot. */
    @Test
    public void topicsTabListsThemesWithRemindDot() {
        String topic = postTopic(token(ME), "我的第一个话题");
        comment(token(OTHER), topic, "说得好");
        HomeActivity home = openTopicsTab();
        assertTrue(textShown(THEME_NAME));
        assertTrue(textShown("美食分享"));
        assertTrue(d.waitFor(() -> home.findViewById(R.id.f_topic_remind).getVisibility() == View.VISIBLE, 15000));
    }

    /** A theme's topics come newest first in pages of 10; scrolling to the end loads the rest. */
    @Test
    public void themeListsTopicsInPages() {
        String other = token(OTHER);
        for (int i = 1; i <= 12; i++) {
            postTopic(other, "话题" + i);
        }
        TopicThemeDetailActivity a = openTheme(10);
        assertTrue(textShown(THEME_NAME));
        assertTrue(textShown("话题12"));
        ListView list = (ListView) a.findViewById(R.id.a_topic_tagdetail_listview);
        assertTrue(d.waitFor(() -> {
            swipeUp(list);
            return rows(a, R.id.a_topic_tagdetail_listview) == 12;
        }, 15000));
        assertTrue(d.waitFor(() -> rows(a, R.id.a_topic_tagdetail_listview) == 12, 15000));
    }

    /** Another user's topic is reported from its row. */
    @Test
    public void reportTopicFromThemeList() {
        postTopic(token(OTHER), "广告内容");
        openTheme(1);
        d.tap(row(R.id.a_topic_tagdetail_listview, "广告内容").findViewById(R.id.item_topic_themedetail_report));
        d.clickInPopup(R.id.p_more_report2);
        assertTrue(toastShown("举报成功"));
    }

    /** The server takes no report of one's own topic. */
    @Test
    public void ownTopicCannotBeReported() {
        postTopic(token(ME), "我自己的");
        openTopic(openTheme(1), 0, "我自己的");
        d.click(R.id.topic_detail_report);
        d.clickInPopup(R.id.p_more_report1);
        assertTrue(toastShown("举报失败"));
    }

    /** Comment on a topic, then reply to a comment; the author and the one replied to are reminded. */
    @Test
    public void commentAndReplyOnTopic() {
        String other = token(OTHER);
        String topic = postTopic(other, "周末去哪玩");
        openTopic(openTheme(1), 0, "周末去哪玩");
        row(R.id.a_topic_detail_listview, "成为一个评论的人");
        sendInBox("去爬山吧");
        assertTrue(toastShown("发送成功"));
        row(R.id.a_topic_detail_listview, "去爬山吧");
        assertEquals("1", ((TextView) row(R.id.a_topic_detail_listview, "周末去哪玩")
                .findViewById(R.id.item_topic_reply_count)).getText().toString());
        assertEquals(1, reminds(other).size());

        comment(other, topic, "好主意");
        // Reload by opening the topic again, then reply to the author's comment.
        d.top().finish();
        d.pump();
        openTopic(d.waitForScreen(TopicThemeDetailActivity.class), 0, "周末去哪玩");
        d.tap(row(R.id.a_topic_detail_listview, "好主意").findViewById(R.id.item_topic_reply_reply));
        sendInBox("一起");
        assertTrue(d.waitFor(() -> AppDriver.visibleTexts(d.top()).contains("回复 " + OTHER_NICK + ":一起"), 15000));
        assertEquals("回复了你的评论：一起", reminds(other).get(0).getAsJsonObject().get("remindContent").getAsString());
        d.tap(row(R.id.a_topic_detail_listview, "好主意").findViewById(R.id.item_topic_reply_icon));
        d.waitForScreen(HerSpaceActivity.class);
        d.top().onBackPressed();
        d.waitForScreen(TopicDetailActivity.class);

        // After the reply, the box comments on the topic again.
        sendInBox("再说一句");
        assertTrue(d.waitFor(() -> reminds(other).size() == 3, 15000));
        assertEquals("评论了你的话题：再说一句", reminds(other).get(0).getAsJsonObject().get("remindContent").getAsString());
    }

    /** Only my own comment has a delete button; deleting it removes it. */
    @Test
    public void deleteOwnCommentOnly() {
        String other = token(OTHER);
        String topic = postTopic(other, "聊聊电影");
        comment(other, topic, "楼主先说");
        comment(token(ME), topic, "我来了");
        openTopic(openTheme(1), 0, "聊聊电影");
        assertEquals(View.GONE, row(R.id.a_topic_detail_listview, "楼主先说").findViewById(R.id.item_topic_reply_delete).getVisibility());
        View mine = row(R.id.a_topic_detail_listview, "我来了").findViewById(R.id.item_topic_reply_delete);
        assertEquals(View.VISIBLE, mine.getVisibility());
        d.tap(mine);
        d.confirmDialog();
        assertTrue(toastShown("删除成功"));
        assertTrue(d.waitFor(() -> rows(d.top(), R.id.a_topic_detail_listview) == 1, 15000));

        // The server keeps the rule too: another's comment cannot be deleted.
        JsonObject list = d.post("/bbs/getBbsCommentList.gg", other, "{\"topicId\":\"" + topic + "\",\"page\":1,\"size\":10}");
        String theirs = list.getAsJsonArray("bbsCommentViewList").get(0).getAsJsonObject().get("commentId").getAsString();
        assertEquals(0, d.post("/bbs/delTopicComment.gg", token(ME), "{\"commentId\":\"" + theirs + "\"}").get("status").getAsInt());
    }

    /** The author deletes a topic; it leaves the theme list. Others see no delete button. */
    @Test
    public void deleteOwnTopicOnly() {
        postTopic(token(OTHER), "别人的话题");
        postTopic(token(ME), "要删掉的话题");
        TopicThemeDetailActivity theme = openTheme(2);
        openTopic(theme, 1, "别人的话题");
        assertEquals(View.GONE, d.top().findViewById(R.id.topic_detail_delete).getVisibility());
        d.top().finish();
        d.pump();
        openTopic(theme, 0, "要删掉的话题");
        d.click(R.id.topic_detail_delete);
        d.confirmDialog();
        assertTrue(toastShown("删除成功"));
        d.waitForScreen(TopicThemeDetailActivity.class);
        assertTrue(d.waitFor(() -> rows(theme, R.id.a_topic_tagdetail_listview) == 1, 15000));
        assertFalse(AppDriver.visibleTexts(theme).contains("要删掉的话题"));
    }

    /**
     * A short first page ends a list; a topic's send button posts to its theme and its
     * theme label opens that theme by its id, whose send button posts there too.
     */
    @Test
    public void topicOpensItsThemeAndShortListsEnd() {
        String topic = postTopic(token(OTHER), "周末去哪玩");
        comment(token(OTHER), topic, "楼主先说");
        TopicThemeDetailActivity theme = openTheme(1);
        assertFalse(endShowsLoading(R.id.a_topic_tagdetail_listview));
        openTopic(theme, 0, "周末去哪玩");
        row(R.id.a_topic_detail_listview, "楼主先说");
        assertFalse(endShowsLoading(R.id.a_topic_detail_listview));
        d.click(R.id.send_topic);
        d.waitForScreen(SendTopicActivity.class);
        assertTrue(textShown("#" + THEME_NAME + "#"));
        d.top().finish();
        d.pump();
        d.waitForScreen(TopicDetailActivity.class);
        d.tap(row(R.id.a_topic_detail_listview, "周末去哪玩").findViewById(R.id.item_topicdetail_themename));
        assertTrue(d.waitFor(() -> d.top() instanceof TopicThemeDetailActivity && d.top() != theme
                && rows(d.top(), R.id.a_topic_tagdetail_listview) == 1, 15000));
        assertTrue(textShown(THEME_NAME));
        d.click(R.id.send_topic);
        d.waitForScreen(SendTopicActivity.class);
        assertTrue(textShown("#" + THEME_NAME + "#"));
    }

    /** Scrolls the list to its end and tells whether a "加载中..." row shows there. */
    private boolean endShowsLoading(int listId) {
        ListView list = (ListView) d.top().findViewById(listId);
        list.setSelection(list.getCount() - 1);
        d.pump();
        return AppDriver.visibleTexts(d.top()).contains("加载中...");
    }

    /** An empty theme says so; a text topic is posted from its screen and shows in its list. */
    @Test
    public void postTextTopic() {
        TopicThemeDetailActivity theme = openTheme(0);
        assertTrue(textShown("这个主题还没有话题"));
        d.click(R.id.send_topic);
        d.waitForScreen(SendTopicActivity.class);
        assertTrue(textShown("#" + THEME_NAME + "#"));
        ((EditText) d.top().findViewById(R.id.send_trend_text)).setText("今天心情不错");
        d.click(R.id.navi_right_btn);
        assertTrue(toastShown("发表话题成功"));
        d.waitForScreen(TopicThemeDetailActivity.class);
        assertTrue(d.waitFor(() -> rows(theme, R.id.a_topic_tagdetail_listview) == 1, 15000));
        assertTrue(textShown("今天心情不错"));
    }

    /** The topics tab's own send button posts to the theme last posted to, else the first. */
    @Test
    public void postTopicFromTopicsTab() {
        openTopicsTab();
        d.click(R.id.tab_top_bar_first_btn_tv);
        d.waitForScreen(SendTopicActivity.class);
        assertTrue(textShown("#" + THEME_NAME + "#"));
        ((EditText) d.top().findViewById(R.id.send_trend_text)).setText("从话题页发的");
        d.click(R.id.navi_right_btn);
        assertTrue(toastShown("发表话题成功"));
        d.waitForScreen(HomeActivity.class);
        JsonObject list = d.post("/bbs/getBbsTopicList.gg", token(ME), "{\"themeId\":\"1\",\"page\":1,\"size\":10}");
        assertEquals(1, list.getAsJsonArray("bbsTopicViewList").size());
    }

    /** A topic with a photo picked from the device; its row shows the photo grid. */
    @Test
    public void postPhotoTopic() throws IOException {
        AppDriver.pictureOnDevice("trip.png");
        TopicThemeDetailActivity theme = openTheme(0);
        d.click(R.id.send_topic);
        SendTopicActivity send = d.waitForScreen(SendTopicActivity.class);
        GridView grid = (GridView) send.findViewById(R.id.a_send_topic_gridview);
        d.tapItem(grid, 0);
        SelectPictureActivity picker = d.waitForScreen(SelectPictureActivity.class);
        d.tapItem(((GridView) picker.findViewById(R.id.select_picture_grid)), 0);
        d.click(R.id.select_picture_ok);
        d.waitForScreen(SendTopicActivity.class);
        assertTrue(d.waitFor(() -> grid.getAdapter().getCount() == 2, 15000));
        ((EditText) send.findViewById(R.id.send_trend_text)).setText("路上的风景");
        d.click(R.id.navi_right_btn);
        assertTrue(toastShown("发表话题成功"));
        d.waitForScreen(TopicThemeDetailActivity.class);
        View row = row(R.id.a_topic_tagdetail_listview, "路上的风景");
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_topiclist_pic).getVisibility());
        JsonObject list = d.post("/bbs/getBbsTopicList.gg", token(ME), "{\"themeId\":\"1\",\"page\":1,\"size\":10}");
        JsonObject photo = list.getAsJsonArray("bbsTopicViewList").get(0).getAsJsonObject()
                .getAsJsonArray("photoList").get(0).getAsJsonObject();
        assertTrue(photo.get("smallPhotoUrl").getAsString().contains("/files/"));
    }

    /**
     * The reminders list, from Tab1's icon, the topics tab or a theme, loses none; one opened
     * stays read; the server keeps none to light a dot again; a theme's dot is refreshed after it.
     */
    @Test
    public void remindersKeptAndReadWhereverOpened() {
        String other = token(OTHER);
        String topic = postTopic(token(ME), "求推荐书");
        comment(other, topic, "三体");
        HomeActivity home = logIn();
        assertTrue(d.waitFor(() -> home.findViewById(R.id.remind).getVisibility() == View.VISIBLE, 15000));
        comment(other, topic, "活着");
        d.click(R.id.topic_remind);
        TopicAlertActivity alerts = d.waitForScreen(TopicAlertActivity.class);
        assertTrue(d.waitFor(() -> rows(alerts, R.id.topic_alert_list) == 2, 15000));
        assertTrue(textShown(OTHER_NICK));
        assertTrue(textShown("求推荐书"));
        d.tapItem(((ListView) alerts.findViewById(R.id.topic_alert_list)), 0);
        d.waitForScreen(TopicDetailActivity.class);
        row(R.id.a_topic_detail_listview, "活着");
        d.top().finish();
        d.pump();
        d.waitForScreen(TopicAlertActivity.class).finish();
        d.pump();
        assertTrue(d.waitFor(() -> reminds(token(ME)).size() == 0, 15000));

        d.click(R.id.home_tab_topic);
        assertTrue(d.waitFor(() -> rows(home, R.id.tab3_layout_list) == 4, 15000));
        d.click(R.id.tab_top_bar_second_btn_tv);
        TopicAlertActivity again = d.waitForScreen(TopicAlertActivity.class);
        assertTrue(d.waitFor(() -> rows(again, R.id.topic_alert_list) == 2, 15000));
        assertEquals(View.INVISIBLE, row(R.id.topic_alert_list, "活着").findViewById(R.id.item_alert_remind).getVisibility());
        assertEquals(View.VISIBLE, row(R.id.topic_alert_list, "三体").findViewById(R.id.item_alert_remind).getVisibility());
        d.click(R.id.navi_right_btn);
        assertTrue(textShown(AppDriver.app().getString(R.string.topic_alert_empty)));
        again.finish();
        d.pump();

        // A theme's dot lights for a new comment; one that comes while its list is open lights it again.
        comment(other, topic, "围城");
        d.tapItem(((ListView) home.findViewById(R.id.tab3_layout_list)), 0);
        TopicThemeDetailActivity theme = d.waitForScreen(TopicThemeDetailActivity.class);
        assertTrue(d.waitFor(() -> theme.findViewById(R.id.f_topic_remind).getVisibility() == View.VISIBLE, 15000));
        d.click(R.id.topic_remind);
        TopicAlertActivity fromTheme = d.waitForScreen(TopicAlertActivity.class);
        assertTrue(d.waitFor(() -> rows(fromTheme, R.id.topic_alert_list) == 1 && reminds(token(ME)).size() == 0, 15000));
        comment(other, topic, "平凡的世界");
        fromTheme.finish();
        d.pump();
        assertTrue(d.waitFor(() -> theme.findViewById(R.id.f_topic_remind).getVisibility() == View.VISIBLE, 15000));
    }

    /** Share from a topic goes to the share stand-in; the topic stays open. */
    @Test
    public void shareTopic() {
        postTopic(token(OTHER), "分享给朋友");
        TopicDetailActivity a = openTopic(openTheme(1), 0, "分享给朋友");
        d.click(R.id.topic_detail_share);
        d.pump();
        assertTrue(d.top() == a && !a.isFinishing());
    }

    /** The app's model gets my own topics (no screen of the app shows them). */
    @Test
    public void myTopicsComeFromTheServer() {
        postTopic(token(OTHER), "别人的");
        postTopic(token(ME), "我的话题");
        logIn();
        AtomicReference<Object> got = new AtomicReference<>();
        new TopicModelImpl().getMeTopicList(100, 100, new Presenter() {
            @Override
            public boolean onSuccess(String url, Object obj) {
                got.set(obj);
                return true;
            }
        });
        assertTrue(d.waitFor(() -> got.get() != null, 15000));
        GetMeTopicListResponse r = (GetMeTopicListResponse) got.get();
        assertEquals(1, r.getBbsTopicViewList().size());
        assertEquals("我的话题", r.getBbsTopicViewList().get(0).getContent());
    }
}
