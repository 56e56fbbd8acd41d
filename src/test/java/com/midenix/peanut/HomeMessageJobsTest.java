/*
 * Drives the app end to end under Robolectric against the local server: each test logs in through
 * the UI, walks the home tabs, message screens and the screens they open, then checks both what is
 * on screen and what the server now holds by calling its endpoints directly. Every test gets a
 * fresh driver, account, login token and user id in setUp, and the driver is stopped in tearDown.
 * The helpers wait up to 15 seconds for a condition instead of sleeping, find list rows by their
 * visible text, and seed a second user of the other sex through the same register flow the app
 * uses.
 */
package com.midenix.peanut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.midenix.peanut.view.activityimpl.ChatActivity;
import com.midenix.peanut.view.activityimpl.FilterActivity;
import com.midenix.peanut.view.activityimpl.GiftAvtivity;
import com.midenix.peanut.view.activityimpl.GradeRecordActivity;
import com.midenix.peanut.view.activityimpl.HomeActivity;
import com.midenix.peanut.view.activityimpl.InterceptActivity;
import com.midenix.peanut.view.activityimpl.LabelFilterActivity;
import com.midenix.peanut.view.activityimpl.LikeActivity;
import com.midenix.peanut.view.activityimpl.LogInActivity;
import com.midenix.peanut.view.activityimpl.NotificationActivity;
import com.midenix.peanut.view.activityimpl.PayInterceptH5Activity;
import com.midenix.peanut.view.activityimpl.PraiseActivity;
import com.midenix.peanut.view.activityimpl.RecentVisitorActivity;
import com.midenix.peanut.view.activityimpl.SelectPictureActivity;
import com.midenix.peanut.view.activityimpl.SendTrendActivity;
import com.midenix.peanut.view.activityimpl.SimpleLoginActivity;
import com.midenix.peanut.view.activityimpl.SpaceLevel2Activity;
import com.midenix.peanut.view.custome.MyDialogFragment;
import com.midenix.peanut.view.fragmentimpl.MySpaceFragment;
import com.midenix.peanut.view.fragmentimpl.PairFragment;
import com.midenix.peanut.view.fragmentimpl.Tab1Fragment;
import com.midenix.peanut.view.fragmentimpl.Tab2Fragment;
import com.midenix.peanut.view.fragmentimpl.Tab3Fragment;
import com.midenix.peanut.view.fragmentimpl.Tab4Fragment;

import standin.PushServer;
import standin.ServerSeed;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;

/** The home jobs and the message jobs, from login against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeMessageJobsTest {

    /**
     * Credentials of the account every test logs into; setUp seeds it and logs in through the API,
     * and logIn then logs in through the UI with the same values.
     */
    private static final String PHONE = "13800005678";
    private static final String PASSWORD = "secret88";

    /**
     * Recreated in setUp for each test, so no server or app state carries over between tests.
     */
    private AppDriver d;
    /**
     * Token of the seeded man, used to call the server as him, for example to read his filter,
     * scores or inbox after the UI has acted.
     */
    private String myToken;
    /**
     * His user id, used as the receiver of messages and as the target of visits, scores, likes and
     * praise sent by the seeded women.
     */
    private String myId;

    @Before
    public void setUp() {
        // The account must exist before the login call below; the login response supplies the
        // token and id read next.
        d = new AppDriver();
        d.seedAccount(PHONE, PASSWORD);
        JsonObject login = d.post("/user/login.gg", null, "{\"mobileNo\":\"" + PHONE + "\",\"password\":\"" + PASSWORD + "\"}");
        myToken = login.get("token").getAsString();
        myId = login.get("userId").getAsString();
    }

    @After
    public void tearDown() {
        d.stop();
    }

    // ------------------------------------------------------------------ helpers

    /** A woman's account (the seeded user is a man); returns {userId, token}. */
    private String[] seedWoman(String phone, String nick, String birthday) {
        // Sends the validate call first; the register call then passes the code the driver reports
        // for this phone.
        d.post("/user/validate.gg", null, "{\"mobileNo\":\"" + phone + "\"}");
        JsonObject reg = d.post("/user/register.gg", null, "{\"mobileNo\":\"" + phone + "\",\"validateCode\":\""
                + d.smsCode(phone) + "\",\"password\":\"pw123456\"}");
        // The token from register authorizes the two profile calls that follow, which set sex 1
        // and then province, city and birthday.
        String token = reg.get("token").getAsString();
        d.post("/user/establishInfo.gg", token, "{\"nickName\":\"" + nick + "\",\"sex\":1}");
        d.post("/user/perfectInfo.gg", token, "{\"sex\":1,\"provinceId\":1,\"cityId\":1,\"birthday\":\"" + birthday + "\"}");
        // Index 0 is her user id and index 1 her token; the tests use index 1 to call the server
        // as her.
        return new String[]{reg.get("userId").getAsString(), token};
    }

    /**
     * Default woman; tests that need a second one pass their own phone, nick and birthday so the
     * accounts do not collide.
     */
    private String[] seedWoman() {
        return seedWoman("13900001111", "小美", "1992-03-04");
    }

    /**
     * Logs in through the login screens and returns the Home activity that opens, unlike setUp,
     * which only calls the API.
     */
    private HomeActivity logIn() {
        return d.logInToHome(PHONE, PASSWORD);
    }

    /** Logs in and shows the tab with this id. */
    private HomeActivity tab(int tabId) {
        // Logs in first; the tab click needs Home on top.
        HomeActivity home = logIn();
        d.click(tabId);
        return home;
    }

    /**
     * Matches by substring against the visible texts of the top activity, polled for up to 15
     * seconds; returns false on timeout instead of failing.
     */
    private boolean shows(String text) {
        return d.waitFor(() -> AppDriver.visibleTexts(d.top()).stream().anyMatch(t -> t.contains(text)), 15000);
    }

    /**
     * True once a toast with this text has been shown, as recorded by Robolectric's toast shadow;
     * waits up to 15 seconds.
     */
    private boolean toast(String text) {
        return d.waitFor(() -> ShadowToast.showedToast(text), 15000);
    }

    /**
     * Shorthand for the driver's post, so the tests read as a sequence of server calls.
     */
    private JsonObject post(String path, String token, String json) {
        return d.post(path, token, json);
    }

    /** The list row (laid out, or built by the adapter) whose texts include this text. */
    private View row(AbsListView list, String text) {
        // A null adapter or one with no items ends the loop at once and the method returns null.
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Positions between the first and last visible ones map to child i - firstVisible,
            // e.g. with rows 3..7 on screen position 5 is child 2. Other positions get a new view
            // built by the adapter, which is not attached to the list and only serves to read its
            // texts.
            View v = i >= list.getFirstVisiblePosition() && i <= list.getLastVisiblePosition()
                    ? list.getChildAt(i - list.getFirstVisiblePosition()) : adapter.getView(i, null, list);
            // The first row whose subtree holds the text wins, so a text that appears in two rows
            // finds the earlier one.
            if (v != null && contains(v, text)) {
                return v;
            }
        }
        return null;
    }

    private static boolean contains(View v, String text) {
        // A view that is INVISIBLE or GONE is skipped together with all its children, so hidden
        // texts never count as present.
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Substring match: a search for "1" matches any text containing that digit, such as an
        // unread count or part of a longer number.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        // Searches children depth first, stopping at the first match.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (contains(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fails the test with "no row with" plus the text if no row shows it within 15 seconds.
     */
    private View waitRow(int listId, String text) {
        // One-element array because the lambda cannot assign a local variable; the poll stores the
        // row it found here.
        View[] found = new View[1];
        assertTrue("no row with " + text, d.waitFor(() -> {
            // Looks the list up again on each poll, since the top activity may change while
            // waiting.
            AbsListView list = (AbsListView) d.top().findViewById(listId);
            return list != null && (found[0] = row(list, text)) != null;
        }, 15000));
        return found[0];
    }

    private void clickIn(View row, int id) {
        d.tap(row.findViewById(id));
    }

    /** Taps the list row with this text, as a user does. */
    private void tapRow(int listId, String text) {
        // Waits for the row first, then finds the list again to turn the row into its adapter
        // position for the tap.
        View r = waitRow(listId, text);
        AbsListView list = (AbsListView) d.top().findViewById(listId);
        d.tapItem(list, list.getPositionForView(r));
    }

    /**
     * Returns the first added, not hidden fragment in the manager's list order, leaving out dialog
     * fragments of MyDialogFragment type, or null if there is none; the list can hold null
     * entries, hence the null check.
     */
    private static Fragment shown(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isAdded() && !f.isHidden() && !(f instanceof MyDialogFragment)) {
                return f;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ B: home

    /** Home shows the recommend tab first; each bottom tab shows its own fragment. */
    @Test
    public void homeTabsSwitchFragments() {
        // The assertions below depend on Tab1Fragment being shown once login finishes.
        HomeActivity home = logIn();
        assertTrue(d.waitFor(() -> shown(home) instanceof Tab1Fragment, 15000));
        // ids and tabs run in parallel: clicking ids[i] must show an instance of tabs[i].
        // Recommend comes last so the loop also checks the switch back to the first fragment.
        int[] ids = {R.id.home_tab_score, R.id.home_tab_topic, R.id.home_tab_inbox, R.id.home_tab_space,
                R.id.home_tab_pair, R.id.home_tab_recommend};
        Class<?>[] tabs = {Tab2Fragment.class, Tab3Fragment.class, Tab4Fragment.class, MySpaceFragment.class,
                PairFragment.class, Tab1Fragment.class};
        for (int i = 0; i < ids.length; i++) {
            d.click(ids[i]);
            Class<?> want = tabs[i];
            assertTrue(want.getSimpleName(), d.waitFor(() -> want.isInstance(shown(home)), 15000));
            // Besides the fragment, the clicked tab button itself must be in the selected state.
            assertTrue(home.findViewById(ids[i]).isSelected());
        }
    }

    /**
     * Home is opened again, not stacked: the medal list's 去打脸 (KEY_POSITION 2) shows its score tab, and a
     * tapped message notification (noti_type) its inbox tab, both in the same Home.
     */
    @Test
    public void homeReopenedByMedalAndNotificationIsTheSameHome() throws Exception {
        // Her account is needed later to send the message that makes the notification.
        String[] w = seedWoman();
        HomeActivity home = tab(R.id.home_tab_space);
        // The space tab's medal entry can appear after the click, so the test waits for it before
        // clicking.
        assertTrue(d.waitFor(() -> d.top().findViewById(R.id.myspace_medal) != null, 15000));
        d.click(R.id.myspace_medal);
        d.waitForScreen(SpaceLevel2Activity.class);
        ArrayList<View> found = new ArrayList<>();
        assertTrue(d.waitFor(() -> {
            // findViewsWithText only finds views in the current hierarchy, so the text must belong
            // to a row that is laid out.
            d.top().getWindow().getDecorView().findViewsWithText(found, "实名认证", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        }, 15000));
        // Starts from the found text view and walks up its parents until it reaches the list that
        // holds it.
        View medals = found.get(0);
        while (!(medals instanceof AbsListView)) {
            medals = (View) medals.getParent();
        }
        ((AbsListView) medals).setSelection(6);
        // The list is reused for the second search; clearing it stops the earlier match from
        // counting.
        found.clear();
        assertTrue(d.waitFor(() -> {
            d.top().getWindow().getDecorView().findViewsWithText(found, "去打脸", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        }, 15000));
        // Tapping the button must bring the existing Home back to the top with its score tab, not
        // stack a new Home.
        d.tap(found.get(0));
        assertTrue(d.waitFor(() -> d.top() == home && shown(home) instanceof Tab2Fragment, 15000));

        // Waits until the server reports his push connection, so the message sent below reaches
        // the app while it is running.
        assertTrue(d.waitFor(() -> PushServer.isConnected(d.server, myId), 15000));
        // Gives the shadow ActivityManager one process for this package marked IMPORTANCE_CACHED,
        // so the app reads as not in the foreground when the message comes in; the test then
        // expects notification id 1 to be posted.
        ActivityManager.RunningAppProcessInfo away = new ActivityManager.RunningAppProcessInfo(
                AppDriver.app().getPackageName(), android.os.Process.myPid(), null);
        away.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) AppDriver.app().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(away));
        post("/msg/sendMsg.gg", w[1], "{\"receiveId\":\"" + myId + "\",\"message\":\"在吗\",\"type\":\"12\",\"clientMsgId\":1}");
        NotificationManager nm = (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(d.waitFor(() -> shadowOf(nm).getNotification(1) != null, 15000));
        // Sending the content intent stands for the user tapping the notification; the same Home
        // must then show its inbox tab.
        shadowOf(nm).getNotification(1).contentIntent.send();
        assertTrue(d.waitFor(() -> d.top() == home && shown(home) instanceof Tab4Fragment, 15000));
    }

    /** After login the notice strip shows the new visit; tapping it opens the inbox; its delete icon hides the strip. */
    @Test
    public void noticeTappedSwitchesHomeTab() {
        String[] w = seedWoman();
        // The visit is recorded on the server before login, so the notice strip has it to show on
        // the first load.
        ServerSeed.visit(d.server, w[0], myId);
        HomeActivity home = logIn();
        View[] notice = new View[1];
        // Polls until the strip is shown and holds a visible row containing 新访客; notice keeps that
        // row for the click below.
        assertTrue(d.waitFor(() -> {
            AbsListView strip = (AbsListView) home.findViewById(R.id.header_listview);
            notice[0] = strip.isShown() ? row(strip, "新访客") : null;
            return notice[0] != null && notice[0].isShown();
        }, 15000));
        clickIn(notice[0], R.id.header_item_layout);
        assertTrue(d.waitFor(() -> shown(home) instanceof Tab4Fragment, 15000));
        d.click(R.id.header_item_delete_icon);
        // Checked right after the click with no wait, so hiding the strip is expected to happen
        // within the click.
        assertFalse(home.findViewById(R.id.header_listview).isShown());
    }

    /** Recommendations list users of the other sex and their notes, not users of one's own sex. */
    @Test
    public void recommendationsShowOtherSexUsersAndTheirNotes() {
        String[] w = seedWoman();
        // Her note and her location are set before he logs in, so the first recommendation load
        // includes both.
        post("/recommend/sendNotes.gg", w[1], "{\"notesContent\":\"周末一起爬山吗\",\"from\":1}");
        // A point 0.02 degrees north and east of 0,0 is about sqrt(2) x 0.02 x 111.2 km ≈ 3.1 km
        // away, which gives the distance asserted below.
        post("/user/bgLogin.gg", w[1], "{\"latitude\":0.02,\"longitude\":0.02}");
        // A second man: since recommendations only list the other sex, his text seed9999 must not
        // appear.
        d.seedAccount("13800009999", "other999");
        tab(R.id.home_tab_recommend);
        // about 3.1 km from this device at 0,0
        assertTrue(contains(waitRow(R.id.tab1_layout_list, "小美"), "3.1km"));
        waitRow(R.id.tab1_layout_list, "周末一起爬山吗");
        assertFalse(AppDriver.visibleTexts(d.top()).contains("seed9999"));
    }

    /** No one to recommend shows the empty page with its filter button. */
    @Test
    public void recommendationsEmptyShowsEmptyPage() {
        // Only the man seeded in setUp exists, so there is no one of the other sex to recommend.
        tab(R.id.home_tab_recommend);
        assertTrue(d.waitFor(() -> {
            View b = d.top().findViewById(R.id.tab1_fragment_empty_btn);
            return b != null && b.isShown();
        }, 15000));
    }

    /** The filter (ages 40..50) saves on the server and the reloaded list leaves her out. */
    @Test
    public void filterRecommendationsReloadsList() {
        // She matches the default filter, so her row shows first; after saving ages 40..50 she is
        // left out, being born in 1992.
        seedWoman();
        tab(R.id.home_tab_recommend);
        waitRow(R.id.tab1_layout_list, "小美");
        d.click(R.id.tab1_fragment_top_btn2);
        FilterActivity f = d.waitForScreen(FilterActivity.class);
        ((NumberPicker) f.findViewById(R.id.filter_min_age)).setValue(40 - 18 + 1);
        ((NumberPicker) f.findViewById(R.id.filter_max_age)).setValue(50 - 18 + 1);
        d.click(R.id.navi_right_btn);
        d.waitForScreen(HomeActivity.class);
        // The success toast is checked after Home is back on top; the empty page then shows that
        // the list was reloaded with the new range.
        assertTrue(toast("筛选成功"));
        assertTrue(d.waitFor(() -> d.top().findViewById(R.id.tab1_fragment_empty_btn) != null
                && d.top().findViewById(R.id.tab1_fragment_empty_btn).isShown(), 15000));
        // Reads the saved filter back from the server as him, showing that the range was stored
        // there and not only on the screen.
        JsonObject term = post("/recommend/getUserTerm.gg", myToken, "{}").getAsJsonObject("userTerm");
        assertEquals(40, term.get("minAge").getAsInt());
        // reopened, the filter shows the saved range
        d.click(R.id.tab1_fragment_top_btn2);
        FilterActivity again = d.waitForScreen(FilterActivity.class);
        // Reopening must show the stored range: picker values 23 and 33 again, i.e. ages 40 and
        // 50.
        assertEquals(40 - 18 + 1, ((NumberPicker) again.findViewById(R.id.filter_min_age)).getValue());
        assertEquals(50 - 18 + 1, ((NumberPicker) again.findViewById(R.id.filter_max_age)).getValue());
    }

    /** Say hi (she gets a message) and like (she sees who liked her). */
    @Test
    public void sayHiAndLikeRecommendedUser() {
        String[] w = seedWoman();
        tab(R.id.home_tab_recommend);
        // The row is looked up again before each button, since the list may have been rebuilt
        // after the previous action.
        clickIn(waitRow(R.id.tab1_layout_list, "小美"), R.id.type1_item_hi);
        // Her inbox holds a message box once the hi has gone through; polled because the app sends
        // it in the background.
        assertTrue(d.waitFor(() -> post("/msg/getMsgInbox.gg", w[1], "{}").has("listMsgBox"), 15000));
        clickIn(waitRow(R.id.tab1_layout_list, "小美"), R.id.type1_item_favorite);
        // Exactly one entry in her like list proves the like button sent one like.
        assertTrue(d.waitFor(() -> post("/msg/getCollectList.gg", w[1], "{\"page\":1,\"size\":10}")
                .getAsJsonArray("likeViewList").size() == 1, 15000));
        // a second hi is refused by the server
        JsonObject again = post("/msg/sayHi.gg", myToken, "{\"receiveId\":\"" + w[0] + "\"}");
        // Status 0 is how the server reports the refusal here.
        assertEquals(0, again.get("status").getAsInt());
    }

    /** Praise her note, then reply to it from Home's input box. */
    @Test
    public void praiseNoteAndReplyFromHomeInputBox() {
        // Her note is posted before he logs in, so it appears in his first recommendation list.
        String[] w = seedWoman();
        post("/recommend/sendNotes.gg", w[1], "{\"notesContent\":\"今天的晚霞真好看\",\"from\":1}");
        HomeActivity home = tab(R.id.home_tab_recommend);
        // Her praise list must then hold exactly one entry.
        clickIn(waitRow(R.id.tab1_layout_list, "今天的晚霞真好看"), R.id.type2_item_praise_btn);
        assertTrue(d.waitFor(() -> post("/msg/getPraiseList.gg", w[1], "{\"page\":1,\"size\":10}")
                .getAsJsonArray("userPraiseViewList").size() == 1, 15000));

        // This button opens Home's own input box rather than a new screen.
        clickIn(waitRow(R.id.tab1_layout_list, "今天的晚霞真好看"), R.id.type2_item_airplane_btn);
        assertTrue(home.findViewById(R.id.home_input_box).isShown());
        ((EditText) home.findViewById(R.id.home_input_et)).setText("我也看到了");
        d.click(R.id.home_input_send);
        assertTrue(toast("纸条发送成功"));
        // isAll 1 asks for all of her messages from him; the first one must be the reply just
        // sent.
        JsonArray got = post("/msg/getMsg.gg", w[1], "{\"receiveId\":\"" + myId + "\",\"isAll\":1}").getAsJsonArray("msgList");
        assertEquals("我也看到了", got.get(0).getAsJsonObject().get("content").getAsString());
    }

    /** The score tab shows her card; three stars are sent and she is not offered again. */
    @Test
    public void scoreUserWithStars() {
        String[] w = seedWoman();
        HomeActivity home = tab(R.id.home_tab_score);
        // Waits for her card before looking for the star row.
        assertTrue(shows("小美"));
        View[] star = new View[1];
        assertTrue(d.waitFor(() -> {
            View g = home.findViewById(R.id.tab2_grade_star);
            // The third star child counts as a score of 3, as the server check below confirms;
            // star stays null until the star row is shown.
            star[0] = g != null && g.isShown() ? ((ViewGroup) g).getChildAt(2) : null;
            return star[0] != null;
        }, 15000));
        d.tap(star[0]);
        // Polled until her list of people who scored her holds his score, then read again to check
        // its value.
        assertTrue(d.waitFor(() -> post("/score/getByScore.gg", w[1], "{\"page\":1,\"size\":10}")
                .getAsJsonArray("scoreViewList").size() == 1, 15000));
        assertEquals(3, post("/score/getByScore.gg", w[1], "{\"page\":1,\"size\":10}")
                .getAsJsonArray("scoreViewList").get(0).getAsJsonObject().get("score").getAsInt());
        // No one is left for him to score, and the tab shows its empty text for that.
        assertEquals(0, post("/score/getScoreUserList.gg", myToken, "{\"size\":10}").getAsJsonArray("userList").size());
        assertTrue(shows("已无可打分的人"));
    }

    /** Past the day's limit of scores, the next one opens the limit page for 打分; its button closes it, the stars reset. */
    @Test
    public void scoreLimitOpensIntercept() {
        // Seeds six women, phones 13900003000 to 13900003005, one more than the five scores the
        // server ends up holding.
        for (int i = 0; i <= 5; i++) {
            seedWoman("1390000300" + i, "小美" + i, "1992-03-04");
        }
        HomeActivity home = tab(R.id.home_tab_score);
        // Holds the star row of the card on top; kept across loop rounds so each round can tell a
        // new card from the old one.
        ViewGroup[] stars = new ViewGroup[1];
        for (int i = 0; i <= 5; i++) {
            int given = i;
            // The star row from the previous round; the wait below requires a different one, i.e.
            // the next card.
            ViewGroup last = stars[0];
            assertTrue(d.waitFor(() -> {
                ViewGroup cards = (ViewGroup) home.findViewById(R.id.grade_card_layout);
                // The card on top is the last child of the card layout, the one drawn over the
                // rest.
                View front = cards == null ? null : cards.getChildAt(cards.getChildCount() - 1);
                stars[0] = front == null ? null : (ViewGroup) front.findViewById(R.id.tab2_grade_star);
                // Also requires the server to hold exactly i scores before the i-th tap, so taps
                // never overlap: the sixth tap happens with five stored.
                return stars[0] != null && stars[0] != last && stars[0].isShown() && stars[0].getWidth() > 0
                        && post("/score/getScore.gg", myToken, "{\"page\":1,\"size\":10}").getAsJsonArray("scoreViewList").size() == given;
            }, 15000));
            // Each tap gives 3 stars to the card on top; the sixth one exceeds the limit.
            d.tap(stars[0].getChildAt(2));
        }
        d.waitForScreen(InterceptActivity.class);
        assertTrue(shows("今日次数已用完"));
        assertTrue(shows("今天打分的次数已经用完，开通会员可以继续"));
        d.click(R.id.intercept_btn);
        d.waitForScreen(HomeActivity.class);
        // The first five stars of the last card must show the empty-star drawable again after the
        // limit page closes.
        for (int i = 0; i < 5; i++) {
            assertEquals(android.R.drawable.btn_star_big_off,
                    shadowOf(((ImageView) stars[0].getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
        // Still five scores after six taps: the one refused by the limit was not stored.
        assertEquals(5, post("/score/getScore.gg", myToken, "{\"page\":1,\"size\":10}").getAsJsonArray("scoreViewList").size());
    }

    /** Score records list who scored me and whom I scored. */
    @Test
    public void scoreRecordsListBothWays() {
        String[] w = seedWoman();
        String[] w2 = seedWoman("13900002222", "小丽", "1993-05-06");
        // One score in each direction: she scores him 4 and he scores the second woman 5, so each
        // of the two record groups has one child.
        post("/score/score.gg", w[1], "{\"scoreUserId\":\"" + myId + "\",\"score\":4}");
        post("/score/score.gg", myToken, "{\"scoreUserId\":\"" + w2[0] + "\",\"score\":5}");
        HomeActivity home = tab(R.id.home_tab_score);
        assertTrue(d.waitFor(() -> shown(home) instanceof Tab2Fragment && shown(home).getView() != null, 15000));
        // The score tab's first top button opens the records screen; it is found inside the shown
        // fragment's view.
        d.tap(shown(home).getView().findViewById(R.id.tab1_fragment_top_btn1));
        GradeRecordActivity g = d.waitForScreen(GradeRecordActivity.class);
        ExpandableListView list = (ExpandableListView) g.findViewById(R.id.grade_record_list);
        // Group 0 and group 1 must each hold one record before both names are checked on screen.
        assertTrue(d.waitFor(() -> list.getExpandableListAdapter().getChildrenCount(0) == 1
                && list.getExpandableListAdapter().getChildrenCount(1) == 1, 15000));
        assertTrue(shows("小美"));
        assertTrue(shows("小丽"));
        // a score out of 1..5 is refused
        assertEquals(0, post("/score/score.gg", w[1], "{\"scoreUserId\":\"" + w2[0] + "\",\"score\":9}").get("status").getAsInt());
    }

    /** The label filter opens from the score tab, shows the labels (or its empty view) and saves. */
    @Test
    public void labelFilterOpensFromScoreTab() {
        // The second top button of the score tab opens the label filter.
        HomeActivity home = tab(R.id.home_tab_score);
        assertTrue(d.waitFor(() -> shown(home) instanceof Tab2Fragment && shown(home).getView() != null, 15000));
        d.tap(shown(home).getView().findViewById(R.id.tab1_fragment_top_btn2));
        LabelFilterActivity a = d.waitForScreen(LabelFilterActivity.class);
        // Either outcome passes: the empty view if there are no labels, or a grid with at least
        // one label.
        assertTrue(d.waitFor(() -> a.findViewById(R.id.label_filter_empty).isShown()
                || ((AbsListView) a.findViewById(R.id.label_filter_grid)).getCount() > 0, 15000));
        // Saving must return to Home.
        d.click(R.id.navi_right_btn);
        d.waitForScreen(HomeActivity.class);
    }

    /** A text note from the space tab's "send note", then it shows in her recommendations. */
    @Test
    public void postTextNoteReachesOthersRecommendations() {
        String[] w = seedWoman();
        tab(R.id.home_tab_space);
        // The entry can appear after the tab switch, so the test waits for it before clicking.
        assertTrue(d.waitFor(() -> d.top().findViewById(R.id.item_space2_trend) != null, 15000));
        d.click(R.id.item_space2_trend);
        SendTrendActivity a = d.waitForScreen(SendTrendActivity.class);
        ((EditText) a.findViewById(R.id.send_trend_text)).setText("第一次发纸条");
        d.click(R.id.navi_right_btn);
        assertTrue(toast("发送成功"));
        // Read as her: his new note must come first among the notes recommended to her.
        JsonArray notes = post("/recommend/recommend.gg", w[1], "{\"width\":300,\"height\":300}").getAsJsonArray("recommendNotes");
        assertEquals("第一次发纸条", notes.get(0).getAsJsonObject().get("notesContent").getAsString());
    }

    /** From the space tab's "send note", a photo picked from the device goes up as a photo note. */
    @Test
    public void postPhotoNote() throws IOException {
        String[] w = seedWoman();
        // Puts a picture file named note.png on the device before the picker opens, so the picker
        // has an item at position 0.
        AppDriver.pictureOnDevice("note.png");
        tab(R.id.home_tab_space);
        assertTrue(d.waitFor(() -> d.top().findViewById(R.id.item_space2_trend) != null, 15000));
        d.click(R.id.item_space2_trend);
        SendTrendActivity a = d.waitForScreen(SendTrendActivity.class);
        AbsListView grid = (AbsListView) a.findViewById(R.id.send_trend_gridview);
        // Cell 0 of the photo grid opens the picture picker.
        d.tapItem(grid, 0);
        SelectPictureActivity picker = d.waitForScreen(SelectPictureActivity.class);
        d.tapItem((AbsListView) picker.findViewById(R.id.select_picture_grid), 0);
        d.click(R.id.select_picture_ok);
        d.waitForScreen(SendTrendActivity.class);
        // The grid must hold two cells after the pick before the text is typed.
        assertTrue(d.waitFor(() -> grid.getAdapter().getCount() == 2, 15000));
        ((EditText) a.findViewById(R.id.send_trend_text)).setText("带图的纸条");
        d.click(R.id.navi_right_btn);
        assertTrue(toast("发送成功"));
        // His note, read as her, must carry exactly one photo.
        JsonObject note = post("/recommend/recommend.gg", w[1], "{}").getAsJsonArray("recommendNotes").get(0).getAsJsonObject();
        assertEquals(1, note.getAsJsonArray("notesPhotos").size());
    }

    // ------------------------------------------------------------------ D: messages

    /** Her message makes an inbox row with its unread count; a long press deletes it. */
    @Test
    public void inboxShowsConversationAndDeletesIt() {
        String[] w = seedWoman();
        // Type 12 with clientMsgId 1; sent before login, so the inbox already has her row with one
        // unread message.
        post("/msg/sendMsg.gg", w[1], "{\"receiveId\":\"" + myId + "\",\"message\":\"在吗\",\"type\":\"12\",\"clientMsgId\":1}");
        tab(R.id.home_tab_inbox);
        View r = waitRow(R.id.tab4_layout_list, "小美");
        assertTrue(contains(r, "在吗"));
        // A substring check, so it passes on any text in the row that contains 1, the unread count
        // among them.
        assertTrue(contains(r, "1"));
        AbsListView list = (AbsListView) d.top().findViewById(R.id.tab4_layout_list);
        int pos = list.getPositionForView(r);
        // Calls the list's long-press listener directly with this row and its position, in place
        // of a real long press.
        list.getOnItemLongClickListener().onItemLongClick(null, r, pos, pos);
        // Confirms the delete dialog the long press opened.
        d.confirmDialog();
        assertTrue(d.waitFor(() -> d.top().findViewById(R.id.tab4_empty_page).isShown(), 15000));
        // After the delete his inbox call answers with error code -12, as asserted here.
        assertEquals(-12, post("/msg/getMsgInbox.gg", myToken, "{}").get("errorCode").getAsInt());
    }

    /**
     * Paid: the chat pulls her message and shows the input box; a text sent reaches her; one sent
     * while the server can't be reached is marked failed, and a tap on the mark sends it again.
     */
    @Test
    public void paidChatSendsTextAndResendsFailedOne() throws IOException {
        // Marks him as paid on the server before anything loads, so the chat shows the input box
        // instead of the pay button.
        ServerSeed.paid(d.server);
        String[] w = seedWoman();
        post("/msg/sendMsg.gg", w[1], "{\"receiveId\":\"" + myId + "\",\"message\":\"你好呀\",\"clientMsgId\":1}");
        tab(R.id.home_tab_inbox);
        tapRow(R.id.tab4_layout_list, "小美");
        ChatActivity chat = d.waitForScreen(ChatActivity.class);
        waitRow(R.id.chat_listview, "你好呀");
        assertTrue(d.waitFor(() -> chat.findViewById(R.id.chat_input_box).isShown(), 15000));
        d.type(R.id.chat_input_et, "很高兴认识你");
        // The send button is clicked only once laid out with a width, so the click is not lost on
        // a view that has not been measured yet.
        assertTrue(d.waitFor(() -> chat.findViewById(R.id.chat_input_keyboard_btn).getWidth() > 0, 15000));
        d.click(R.id.chat_input_keyboard_btn);
        waitRow(R.id.chat_listview, "很高兴认识你");
        // isAll 0 query of her messages from him, reused for both sends.
        String hers = "{\"receiveId\":\"" + myId + "\",\"isAll\":0}";
        assertTrue(d.waitFor(() -> post("/msg/getMsg.gg", w[1], hers).toString().contains("很高兴认识你"), 15000));

        // Opens a socket on a free port and closes it at once, then points the app at that port,
        // where nothing listens, so the next send fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            AppDriver.useServer(closed.getLocalPort());
        }
        d.type(R.id.chat_input_et, "还在吗");
        d.click(R.id.chat_input_keyboard_btn);
        waitRow(R.id.chat_listview, "还在吗");
        AbsListView list = (AbsListView) chat.findViewById(R.id.chat_listview);
        assertTrue(d.waitFor(() -> row(list, "还在吗").findViewById(R.id.chat_list_item_status_fail).isShown(), 15000));
        // Points the app back at the running server before the resend, so the retry can succeed.
        AppDriver.useServer(d.server.getPort());
        // The row is looked up again because the list may have redrawn it since the failure mark
        // appeared.
        d.tap(row(list, "还在吗").findViewById(R.id.chat_list_item_status_fail));
        assertTrue(d.waitFor(() -> post("/msg/getMsg.gg", w[1], hers).toString().contains("还在吗"), 15000));
        // Once the resend succeeds the failure mark must go away.
        assertTrue(d.waitFor(() -> !row(list, "还在吗").findViewById(R.id.chat_list_item_status_fail).isShown(), 15000));
    }

    /** The chat pulls her message; unpaid, it hides the input and offers the reply (pay) button, which opens the pay page. */
    @Test
    public void unpaidChatOffersReplyButtonToPayPage() {
        // No paid seed here, so the chat takes the unpaid branch.
        String[] w = seedWoman();
        post("/msg/sendMsg.gg", w[1], "{\"receiveId\":\"" + myId + "\",\"message\":\"想认识你\",\"clientMsgId\":1}");
        tab(R.id.home_tab_inbox);
        tapRow(R.id.tab4_layout_list, "小美");
        ChatActivity chat = d.waitForScreen(ChatActivity.class);
        waitRow(R.id.chat_listview, "想认识你");
        // Unpaid: the reply button is shown and the input box hidden.
        assertTrue(d.waitFor(() -> chat.findViewById(R.id.chat_input_btn).isShown()
                && !chat.findViewById(R.id.chat_input_box).isShown(), 15000));
        d.click(R.id.chat_input_btn);
        d.waitForScreen(PayInterceptH5Activity.class);
    }

    /** A question message offers its answers; picking one answers it on the server. */
    @Test
    public void answerQuestionMessage() {
        String[] w = seedWoman();
        // A JSON object escaped to fit inside the message field: a question, two answers and a
        // reply template where #answer# is filled in, giving 我喜欢猫 for the first answer.
        String qa = "{\\\"q\\\":\\\"你喜欢猫还是狗\\\",\\\"a\\\":[\\\"猫\\\",\\\"狗\\\"],\\\"r\\\":\\\"我喜欢#answer#\\\"}";
        // Type -501 is the question message the chat renders as answer buttons.
        post("/msg/sendMsg.gg", w[1], "{\"receiveId\":\"" + myId + "\",\"message\":\"" + qa + "\",\"type\":\"-501\",\"clientMsgId\":1}");
        tab(R.id.home_tab_inbox);
        tapRow(R.id.tab4_layout_list, "小美");
        ChatActivity chat = d.waitForScreen(ChatActivity.class);
        ViewGroup answers = (ViewGroup) chat.findViewById(R.id.chat_qa_layout);
        // One button per answer in the array: two.
        assertTrue(d.waitFor(() -> answers.getChildCount() == 2, 15000));
        d.tap(answers.getChildAt(0));
        assertTrue(d.waitFor(() -> {
            JsonArray got = post("/msg/getMsg.gg", w[1], "{\"receiveId\":\"" + myId + "\",\"isAll\":0}").getAsJsonArray("msgList");
            // Exactly one message reaches her, the template with the first answer.
            return got.size() == 1 && "我喜欢猫".equals(got.get(0).getAsJsonObject().get("content").getAsString());
        }, 15000));
    }

    /**
     * Her gift (/msg/sendGift.gg) shows in the chat; opening it shows the input box, whose + → 礼物
     * sends her a gift back (she gets it), and unlocks one free reply, after which the wait text shows.
     */
    @Test
    public void giftUnlocksOneReply() {
        String[] w = seedWoman();
        // Status 1 means the server accepted her gift.
        assertEquals(1, post("/msg/sendGift.gg", w[1], "{\"giftId\":\"1\",\"receiveUserId\":\"" + myId + "\"}")
                .get("status").getAsInt());
        tab(R.id.home_tab_inbox);
        tapRow(R.id.tab4_layout_list, "小美");
        ChatActivity chat = d.waitForScreen(ChatActivity.class);
        waitRow(R.id.chat_listview, "玫瑰");
        AbsListView bubbles = (AbsListView) chat.findViewById(R.id.chat_listview);
        // Checks only laid-out bubbles; at least one must show its picture.
        assertTrue("gift picture", d.waitFor(() -> {
            for (int i = 0; i < bubbles.getChildCount(); i++) {
                if (bubbles.getChildAt(i).findViewById(R.id.chat_list_item_content_image).isShown()) {
                    return true;
                }
            }
            return false;
        }, 15000));
        // the gift overlay, once the pay check (unpaid) has set the bottom bar
        assertTrue(d.waitFor(() -> chat.findViewById(R.id.chat_gift_iv).isShown()
                && chat.findViewById(R.id.chat_btn_layout).isShown(), 15000));
        d.tap(chat.findViewById(R.id.chat_gift_iv));
        // The + button is clicked only once it has a height, i.e. has been laid out.
        assertTrue(d.waitFor(() -> chat.findViewById(R.id.chat_input_add_btn).getHeight() > 0, 15000));
        d.click(R.id.chat_input_add_btn);
        // The third child of the + panel is the gift key; its text is checked before the tap.
        View giftKey = ((ViewGroup) chat.findViewById(R.id.chat_input_add)).getChildAt(2);
        assertTrue(d.waitFor(() -> giftKey.getHeight() > 0, 15000));
        assertEquals("礼物", ((TextView) giftKey).getText().toString());
        d.tap(giftKey);
        GiftAvtivity g = d.waitForScreen(GiftAvtivity.class);
        GridView grid = (GridView) g.findViewById(R.id.gift_grid);
        assertTrue(d.waitFor(() -> grid.getChildCount() > 0, 15000));
        d.tapItem(grid, 0);
        // Choosing a gift opens a popup whose text must name her before it is confirmed.
        assertTrue(d.waitFor(() -> shadowOf(AppDriver.app()).getLatestPopupWindow() != null, 15000));
        TextView says = (TextView) shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView().findViewById(R.id.sendgift_content);
        assertTrue(says.getText().toString(), says.getText().toString().contains("小美"));
        d.clickInPopup(R.id.mydialog_confirm_btn);
        assertTrue(toast("赠送成功"));
        d.waitForScreen(ChatActivity.class);
        JsonObject got = post("/msg/getMsg.gg", w[1], "{\"receiveId\":\"" + myId + "\",\"isAll\":0}")
                .getAsJsonArray("msgList").get(0).getAsJsonObject();
        // Her newest message from him is the gift, type -510, with content starting with the gift
        // name and a backquote.
        assertEquals("-510", got.get("msgType").getAsString());
        assertTrue(got.get("content").getAsString().startsWith("玫瑰`"));

        assertTrue(d.waitFor(() -> chat.findViewById(R.id.chat_input_box).isShown(), 15000));
        ((EditText) chat.findViewById(R.id.chat_input_et)).setText("谢谢你的花");
        assertTrue(d.waitFor(() -> chat.findViewById(R.id.chat_input_keyboard_btn).getWidth() > 0, 15000));
        d.tap(chat.findViewById(R.id.chat_input_keyboard_btn));
        // After the one free reply the chat shows its wait text.
        assertTrue(shows("等待对方回复"));
        waitRow(R.id.chat_listview, "谢谢你的花");
    }

    /**
     * A system notice makes the notices row; the notice screen pulls it, shows at once one pushed
     * while it is open, each once, and a tap on a recharge notice (-8) opens the pay page.
     */
    @Test
    public void systemNoticesListed() {
        String[] w = seedWoman();
        // A type 3 notice delivered before login makes the notices row in the inbox.
        ServerSeed.deliver(d.server, w[0], myId, "3", "你的头像已通过审核");
        tab(R.id.home_tab_inbox);
        // Waits for his push connection so the second notice, sent while the screen is open,
        // arrives by push.
        assertTrue(d.waitFor(() -> PushServer.isConnected(d.server, myId), 15000));
        tapRow(R.id.tab4_layout_list, "系统通知");
        NotificationActivity n = d.waitForScreen(NotificationActivity.class);
        waitRow(R.id.notification_listview, "你的头像已通过审核");
        // Type -8 is a recharge notice; tapping its text opens the pay page.
        ServerSeed.deliver(d.server, w[0], myId, "-8", "余额不足，点此充值");
        clickIn(waitRow(R.id.notification_listview, "点此充值"), R.id.notification_list_item_text);
        d.waitForScreen(PayInterceptH5Activity.class);
        d.click(R.id.navi_left_btn);
        d.waitForScreen(NotificationActivity.class);
        // Two rows after returning: each notice is listed once, not added again when the screen
        // comes back.
        assertEquals(2, ((AbsListView) n.findViewById(R.id.notification_listview)).getAdapter().getCount());
    }

    /** Visits make the visitors row; unpaid, the screen shows the count and the pay button. */
    @Test
    public void recentVisitorsShowCountAndPayButton() {
        String[] w = seedWoman();
        String[] w2 = seedWoman("13900002222", "小丽", "1993-05-06");
        // Two visits from two different women, so the count shows 2.
        ServerSeed.visit(d.server, w[0], myId);
        ServerSeed.visit(d.server, w2[0], myId);
        tab(R.id.home_tab_inbox);
        tapRow(R.id.tab4_layout_list, "最近访客");
        RecentVisitorActivity a = d.waitForScreen(RecentVisitorActivity.class);
        // Unpaid, the screen shows its no-money view with the count and the pay button.
        assertTrue(d.waitFor(() -> a.findViewById(R.id.visitor_no_money).isShown(), 15000));
        assertTrue(((TextView) a.findViewById(R.id.visitor_num)).getText().toString().contains("2"));
        assertTrue(a.findViewById(R.id.visitor_btn).isShown());
    }

    /** Her like makes the likes row; the screen lists her. */
    @Test
    public void whoLikedMeListed() {
        String[] w = seedWoman();
        // Her collect call on him is the like that makes the likes row.
        post("/space/collect.gg", w[1], "{\"collectUserId\":\"" + myId + "\"}");
        tab(R.id.home_tab_inbox);
        tapRow(R.id.tab4_layout_list, "喜欢我的");
        d.waitForScreen(LikeActivity.class);
        waitRow(R.id.like_grid, "小美");
    }

    /** Her praise of my note makes the praise row; the screen lists her. */
    @Test
    public void praiseReceivedListed() {
        String[] w = seedWoman();
        // Posts his note as him; the note field of the response is its id, which her praise call
        // refers to.
        String noteId = post("/recommend/sendNotes.gg", myToken, "{\"notesContent\":\"我的第一张纸条\"}").get("note").getAsString();
        post("/space/notesPraise.gg", w[1], "{\"byPraiseUserId\":\"" + myId + "\",\"notesId\":\"" + noteId + "\"}");
        tab(R.id.home_tab_inbox);
        // Taps the inbox row whose text contains 赞, which opens the praise screen.
        tapRow(R.id.tab4_layout_list, "赞");
        d.waitForScreen(PraiseActivity.class);
        waitRow(R.id.praise_grid, "小美");
    }
}
