/*
 * Tests the profile ("me") tab, another user's space, likes, the blacklist, notes, QA, tags,
 * settings, the pay page and phone binding by tapping through the app with AppDriver against a
 * test server. A test seeds accounts, logs in through the UI and moves between screens, then
 * checks toasts, visible texts and the server's state; the server checks call endpoints directly
 * with a token from a fresh login. The find helpers walk the view tree depth-first and return the
 * first match, and every wait polls for up to 15 seconds. A new AppDriver is built before each
 * test and stopped after it.
 */
package com.midenix.peanut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import android.webkit.WebView;
import android.widget.GridView;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.dao.MessageContract;
import com.midenix.peanut.view.activityimpl.AboutActivity;
import com.midenix.peanut.view.activityimpl.FullInfoActivity;
import com.midenix.peanut.view.activityimpl.IdentityVerificationActivity;
import com.midenix.peanut.view.activityimpl.MySpaceDetailActivity;
import com.midenix.peanut.view.activityimpl.PayInterceptH5Activity;
import com.midenix.peanut.view.activityimpl.PushSettingActivity;
import com.midenix.peanut.view.activityimpl.QAActivity;
import com.midenix.peanut.view.activityimpl.SelectPictureActivity;
import com.midenix.peanut.view.activityimpl.SelectSexActivity;
import com.midenix.peanut.view.activityimpl.SendTrendActivity;
import com.midenix.peanut.view.activityimpl.SpaceEditTextActivity;
import com.midenix.peanut.view.activityimpl.SpaceLevel2Activity;
import com.midenix.peanut.view.activityimpl.TagSetActivity;
import com.midenix.peanut.view.activityimpl.UploadAvatarActivity;
import com.midenix.peanut.view.activityimpl.ZiLiaoActivity;
import com.midenix.peanut.view.activityimpl.AccountBindleActivity;
import com.midenix.peanut.view.activityimpl.BlackListActivity;
import com.midenix.peanut.view.activityimpl.BrowsePictureActivity;
import com.midenix.peanut.view.activityimpl.CountModifyActivity;
import com.midenix.peanut.view.activityimpl.CountSecurityActivity;
import com.midenix.peanut.view.activityimpl.DetailRulesActivity;
import com.midenix.peanut.view.activityimpl.GreenHandsGuideActivity;
import com.midenix.peanut.view.activityimpl.FeedBackActivity;
import com.midenix.peanut.view.activityimpl.HerSpaceActivity;
import com.midenix.peanut.view.activityimpl.HomeActivity;
import com.midenix.peanut.view.activityimpl.LogInActivity;
import com.midenix.peanut.view.activityimpl.SettingActivity;
import com.midenix.peanut.view.activityimpl.SimpleLoginActivity;
import com.midenix.peanut.view.custome.MyDialogFragment;

import imagezoomcrop.ImageCropActivity;
import standin.PushServer;
import standin.ServerSeed;

import java.io.OutputStream;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import org.robolectric.shadows.ShadowToast;

/** The space jobs and the pay and settings jobs, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpaceSettingsJobsTest {

    private static final String PHONE = "13800001234";
    private static final String OTHER = "13900005678";
    private static final String PASSWORD = "secret88";

    /**
     * Replaced for each test in setUp and stopped in tearDown.
     */
    private AppDriver d;

    @Before
    public void setUp() {
        d = new AppDriver();
    }

    @After
    public void tearDown() {
        d.stop();
    }

    // ------------------------------------------------------------------ helpers

    private void type(int id, String text) {
        d.type(id, text);
    }

    /**
     * ShadowToast.showedToast matches any toast shown so far in the test, not only the latest one,
     * so a text shown earlier still counts later on.
     */
    private boolean toastShown(String text) {
        return d.waitFor(() -> ShadowToast.showedToast(text), 15000);
    }

    /**
     * Returns false instead of failing, so callers can assert in either direction. A false result
     * costs the full 15-second wait and prints the texts that were visible, to help find out why.
     */
    private boolean textShown(String text) {
        boolean shown = d.waitFor(() -> AppDriver.visibleTexts(d.top()).contains(text), 15000);
        if (!shown) {
            System.out.println("texts on " + d.top() + ": " + AppDriver.visibleTexts(d.top()));
        }
        return shown;
    }

    /**
     * Matches a substring of any visible text; for example "Version " matches a label such as
     * "Version 2.1".
     */
    private boolean textContains(String part) {
        return d.waitFor(() -> {
            for (String t : AppDriver.visibleTexts(d.top())) {
                if (t.contains(part)) {
                    return true;
                }
            }
            return false;
        }, 15000);
    }

    /** Logs in through the launcher and the login screen, and waits for Home. */
    private HomeActivity logIn(String phone, String password) {
        return d.logInToHome(phone, password);
    }

    /** Logs in and opens the "me" tab. */
    private HomeActivity openSpaceTab() {
        // Seeds PHONE itself, so callers that use this must not seed it again; seedOther may run
        // before it. The settings entry being shown is taken as the sign that the tab has finished
        // laying out.
        d.seedAccount(PHONE, PASSWORD);
        HomeActivity home = logIn(PHONE, PASSWORD);
        d.click(R.id.home_tab_space);
        assertTrue(d.waitFor(() -> home.findViewById(R.id.myspace_set) != null
                && home.findViewById(R.id.myspace_set).isShown(), 15000));
        return home;
    }

    /** Seeds a second user (a woman) and returns {userId, token}. */
    private String[] seedOther() {
        // Works over HTTP only: logs in, then sets the nickname and the profile fields shown.
        // Later lookups find her rows by that nickname.
        d.seedAccount(OTHER, PASSWORD);
        JsonObject r = d.post("/user/login.gg", null, "{\"mobileNo\":\"" + OTHER + "\",\"password\":\"" + PASSWORD + "\"}");
        String token = r.get("token").getAsString();
        d.post("/user/establishInfo.gg", token, "{\"nickName\":\"Lily\",\"sex\":1}");
        d.post("/space/updateUserInfo.gg", token, "{\"nickName\":\"Lily\",\"birthday\":\"1992-01-01\",\"provinceId\":1,\"cityId\":1}");
        return new String[] {r.get("userId").getAsString(), token};
    }

    /**
     * Logs in again on every call and returns the new token, which the server checks use.
     */
    private String token(String phone) {
        return d.post("/user/login.gg", null, "{\"mobileNo\":\"" + phone + "\",\"password\":\"" + PASSWORD + "\"}")
                .get("token").getAsString();
    }

    /** From Home's recommendations, as a user: taps Lily's row, which opens her space. */
    private HerSpaceActivity openHerSpace() {
        d.click(R.id.home_tab_recommend);
        ListView list = (ListView) d.top().findViewById(R.id.tab1_layout_list);
        assertTrue("no row with Lily", d.waitFor(() -> findText(list, "Lily") != null, 15000));
        View row = findText(list, "Lily");
        // Climbs from the matched text view up to the list's direct child, then turns that row
        // into an adapter position for tapItem.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        d.tapItem(list, list.getPositionForView(row));
        HerSpaceActivity a = d.waitForScreen(HerSpaceActivity.class);
        assertTrue(textShown("Lily"));
        return a;
    }

    /** On the "me" tab: 答问题, picks the first answer of the question shown; returns {question, answer}. */
    private String[] answerAQuestion() {
        d.click(R.id.item_space2_answerqa);
        QAActivity qa = d.waitForScreen(QAActivity.class);
        TextView question = (TextView) qa.findViewById(R.id.item_space_qa_header_question_content);
        ViewGroup answers = (ViewGroup) qa.findViewById(R.id.a_qa_answer_container);
        // The answers container must hold exactly one child; the first answer is the first view
        // inside that child.
        assertTrue(d.waitFor(() -> question.getText().length() > 0 && answers.getChildCount() == 1, 15000));
        // An array, so the wait below can compare against the question text captured before the
        // commit.
        String[] shown = {question.getText().toString(), null};
        View first = ((ViewGroup) answers.getChildAt(0)).getChildAt(0);
        shown[1] = ((TextView) first.findViewById(R.id.item_a_qa_answer_text)).getText().toString();
        d.tap(first);
        d.click(R.id.a_qa_commit);
        // After a commit the screen moves to a different question, so a changed question text
        // means the answer was accepted.
        assertTrue(d.waitFor(() -> !question.getText().toString().equals(shown[0]), 15000));
        d.click(R.id.navi_left_btn);
        d.waitForScreen(HomeActivity.class);
        return shown;
    }

    // ------------------------------------------------------------------ space

    /** E1 and E2: the "me" tab shows the own profile, the tags earned and the profile's %; so does the preview. */
    @Test
    public void meTabAndPreviewShowOwnProfile() {
        HomeActivity home = openSpaceTab();
        TextView nick = (TextView) home.findViewById(R.id.item_space2_nickname);
        // The nickname the seeded account carries on the server.
        assertTrue(d.waitFor(() -> "seed1234".equals(nick.getText().toString()), 15000));
        // Answering one question earns one tag; the answer text is kept and checked later as the
        // tag's name.
        String tag = answerAQuestion()[1];
        TextView tags = (TextView) home.findViewById(R.id.item_space3_mytag_num);
        assertTrue(d.waitFor(() -> "1".equals(tags.getText().toString()), 15000));
        // The percentage label must match the server's userLevel, read with an empty seeUserId;
        // for example a level of 35 expects "35%".
        int level = d.post("/space/getMedalList.gg", token(PHONE), "{\"seeUserId\":\"\"}").get("userLevel").getAsInt();
        assertTrue(level > 0);
        TextView percent = (TextView) home.findViewById(R.id.item_space3_myziliao_num);
        assertTrue(d.waitFor(() -> (level + "%").equals(percent.getText().toString()), 15000));

        d.click(R.id.space_edit_go);
        d.waitForScreen(MySpaceDetailActivity.class);
        assertTrue(textContains("seed1234"));
        assertTrue(textShown(tag));
    }

    /** Another user's space: like, report and block. */
    @Test
    public void herSpaceLikeReportBlock() {
        String[] other = seedOther();
        d.seedAccount(PHONE, PASSWORD);
        logIn(PHONE, PASSWORD);
        openHerSpace();

        // The UI like is confirmed on the server: sending the same like again over HTTP must
        // return errorCode -33.
        d.click(R.id.like_she);
        assertTrue(toastShown("喜欢成功"));
        assertEquals(-33, d.post("/space/collect.gg", token(PHONE), "{\"collectUserId\":\"" + other[0] + "\"}")
                .get("errorCode").getAsInt());

        d.click(R.id.space_topbar_right);
        // Reporting takes two popup clicks, the item and then its second-level entry.
        d.clickInPopup(R.id.p_more_report);
        d.clickInPopup(R.id.p_more_report2);
        assertTrue(toastShown("举报成功"));

        d.click(R.id.space_topbar_right);
        // Blocking goes through a confirm dialog; afterwards her id must be the first entry in the
        // server's blacklist.
        d.clickInPopup(R.id.p_more_black);
        d.confirmDialog();
        assertTrue(toastShown("已拉黑"));
        JsonObject list = d.post("/space/getUserBlackList.gg", token(PHONE), "{}");
        assertEquals(other[0], list.getAsJsonArray("userBlackListView").get(0).getAsJsonObject()
                .get("blackUserId").getAsString());
    }

    /** Settings -> blacklist lists the blocked user, who cannot like me; removing lets them. */
    @Test
    public void blacklistListsAndRemoves() {
        String[] other = seedOther();
        openSpaceTab();
        // Blocks her over HTTP rather than through the UI; her like attempt must then return
        // errorCode -9.
        d.post("/space/saveBlackList.gg", token(PHONE), "{\"blackUserId\":\"" + other[0] + "\"}");
        assertEquals(-9, d.post("/space/collect.gg", other[1], "{\"collectUserId\":\"" + myId() + "\"}")
                .get("errorCode").getAsInt());
        d.click(R.id.myspace_set);
        d.waitForScreen(SettingActivity.class);
        d.click(R.id.a_setting_blacklist);
        d.waitForScreen(BlackListActivity.class);
        assertTrue(textShown("Lily"));
        d.tap(((ListView) d.top().findViewById(R.id.black_list_listview)).getChildAt(0).findViewById(R.id.item_space_like_action));
        assertTrue(d.waitFor(() -> d.dialog() != null, 15000));
        // rebuilt without its text and listener, the dialog closes on a rotation; the user asks again
        Activity a = d.rotate();
        assertTrue(d.waitFor(() -> d.dialog() == null, 15000));
        assertTrue(textShown("Lily"));
        // d.rotate returned the recreated activity, and the list is read from it, because the old
        // activity's views are no longer shown.
        ListView list = (ListView) a.findViewById(R.id.black_list_listview);
        d.tap(list.getChildAt(0).findViewById(R.id.item_space_like_action));
        d.confirmDialog();
        // An empty adapter, -45 from the blacklist query and 0 from her like all show that the
        // removal reached the server.
        assertTrue(d.waitFor(() -> list.getAdapter().getCount() == 0, 15000));
        assertEquals(-45, d.post("/space/getUserBlackList.gg", token(PHONE), "{}").get("errorCode").getAsInt());
        assertEquals(0, d.post("/space/collect.gg", other[1], "{\"collectUserId\":\"" + myId() + "\"}")
                .get("errorCode").getAsInt());
    }

    // ------------------------------------------------------------------ settings

    /** From the "me" tab: account security, change password, submit this new one. */
    private void submitNewPassword(String password) {
        // Only the new password is typed in; the right navigation button submits it. The caller
        // must already be on the "me" tab.
        d.click(R.id.myspace_account_security);
        d.waitForScreen(CountSecurityActivity.class);
        d.click(R.id.a_count_modifypsw);
        d.waitForScreen(CountModifyActivity.class);
        type(R.id.a_count_newpassword, password);
        d.click(R.id.navi_right_btn);
    }

    /** Change the password; the new one logs in. */
    @Test
    public void changePassword() {
        openSpaceTab();
        submitNewPassword("newpass99");
        assertTrue(toastShown("修改成功"));
        // Logging in with the new password must return errorCode 0.
        assertEquals(0, d.post("/user/login.gg", null, "{\"mobileNo\":\"" + PHONE + "\",\"password\":\"newpass99\"}")
                .get("errorCode").getAsInt());
    }

    /** The old password the app holds no longer holds (changed elsewhere): told, nothing changes. */
    @Test
    public void changePasswordWithWrongOldOneIsRefused() {
        openSpaceTab();
        // The password is changed over HTTP first, so the old password the app still holds is
        // stale when it submits.
        d.post("/space/updatePassword.gg", token(PHONE), "{\"oldPassword\":\"" + PASSWORD + "\",\"newPassword\":\"elsewhere1\"}");
        submitNewPassword("newpass99");
        assertTrue(toastShown("密码不正确"));
        // The refused change must leave the new password unusable: logging in with it returns -2,
        // not 0.
        assertEquals(-2, d.post("/user/login.gg", null, "{\"mobileNo\":\"" + PHONE + "\",\"password\":\"newpass99\"}")
                .get("errorCode").getAsInt());
    }

    /** Feedback is sent as a message. */
    @Test
    public void feedbackIsSent() {
        openSpaceTab();
        d.click(R.id.myspace_set);
        d.waitForScreen(SettingActivity.class);
        d.click(R.id.a_setting_feedback);
        d.waitForScreen(FeedBackActivity.class);
        // Submits once while the field is empty, to get the prompt, before typing the feedback.
        d.click(R.id.navi_right_btn);
        assertTrue(toastShown("写点什么吧"));
        type(R.id.a_feedback_et, "好用，谢谢");
        d.click(R.id.navi_right_btn);
        assertTrue(toastShown("O(∩_∩)O谢谢反馈"));
    }

    /** Invite a user without photos to upload some; a second tap is told. */
    @Test
    public void inviteToUploadPhotos() {
        seedOther();
        d.seedAccount(PHONE, PASSWORD);
        logIn(PHONE, PASSWORD);
        openHerSpace();
        // Each tap's toast text is different, so showedToast matching earlier toasts cannot make
        // the second check pass too early.
        d.click(R.id.photo_button);
        assertTrue(toastShown("邀请成功"));
        d.click(R.id.photo_button);
        assertTrue(toastShown("您已经邀请过了~"));
    }

    /** Edit nickname and about-me, then save the profile. */
    @Test
    public void editProfile() {
        // The second account is seeded so its token can read my profile as another user would.
        String[] other = seedOther();
        openSpaceTab();
        d.click(R.id.myspace_ziliao);
        d.waitForScreen(ZiLiaoActivity.class);
        d.click(R.id.a_ziliao_nickname_rl);
        d.waitForScreen(SpaceEditTextActivity.class);
        // Both fields use the same editor screen, so the same edit id is typed into twice.
        type(R.id.f_space_ziliao_sign_edittext, "Neo");
        d.click(R.id.navi_right_btn);
        d.waitForScreen(ZiLiaoActivity.class);
        d.click(R.id.a_ziliao_about_me);
        d.waitForScreen(SpaceEditTextActivity.class);
        type(R.id.f_space_ziliao_sign_edittext, "爱爬山");
        d.click(R.id.navi_right_btn);
        // Only the about-me save is checked for a toast; the nickname save is only checked by
        // returning to the profile screen.
        assertTrue(toastShown("修改成功"));
        d.waitForScreen(ZiLiaoActivity.class);
        // Saves the whole profile, which is what the server read below checks.
        d.click(R.id.navi_right_btn);
        assertTrue(toastShown("保存成功"));

        // Reads my profile with her token, using my userId taken from a fresh login.
        JsonObject seen = d.post("/space/getUserInfo1.gg", other[1], "{\"seeUserId\":\""
                + d.post("/user/login.gg", null, "{\"mobileNo\":\"" + PHONE + "\",\"password\":\"" + PASSWORD + "\"}")
                .get("userId").getAsString() + "\"}").getAsJsonObject("userView");
        assertEquals("Neo", seen.get("nickName").getAsString());
        assertEquals("爱爬山", seen.get("sign").getAsString());
    }

    /** The portrait on the profile page is picked, cropped and uploaded as the new avatar. */
    @Test
    public void changeAvatarFromProfile() throws Exception {
        // Puts a picture on the device so the picker grid has an item at position 0.
        AppDriver.pictureOnDevice("face.png");
        openSpaceTab();
        d.click(R.id.myspace_ziliao);
        d.waitForScreen(ZiLiaoActivity.class);
        d.click(R.id.a_ziliao_portrait);
        GridView grid = (GridView) d.waitForScreen(SelectPictureActivity.class).findViewById(R.id.select_picture_grid);
        d.tapItem(grid, 0);
        ImageCropActivity crop = d.waitForScreen(ImageCropActivity.class);
        // The crop screen's confirm control is found as the first Button in its view tree.
        d.tap(findButton(crop.getWindow().getDecorView()));
        d.waitForScreen(ZiLiaoActivity.class);
        // Polls because the upload is asynchronous; a server icon path containing "/files/" marks
        // the new avatar.
        assertTrue(d.waitFor(() -> {
            JsonObject me = d.post("/space/getMeUserInfo.gg", token(PHONE), "{}").getAsJsonObject("userView");
            return me.has("userIcon") && me.get("userIcon").getAsString().contains("/files/");
        }, 15000));
    }

    /**
     * Depth-first, pre-order; returns the first Button found, or null if the tree has none.
     */
    private static View findButton(View v) {
        if (v instanceof Button) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findButton(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 我的勋章 -> 去认证: a bad ID is refused, a good one verifies, and the medal shows as earned. */
    @Test
    public void identityVerificationFromMedals() {
        openSpaceTab();
        d.click(R.id.myspace_medal);
        d.waitForScreen(SpaceLevel2Activity.class);
        assertTrue(textShown("实名认证"));
        assertTrue(textShown("去认证"));
        // The entry is found by its visible text in the medal screen's view tree.
        d.tap(findText(d.top().getWindow().getDecorView(), "去认证"));
        d.waitForScreen(IdentityVerificationActivity.class);
        type(R.id.id_verify_name, "张三");
        // The first card number must be refused and the second accepted; the toasts are compared
        // with the app's own string resources.
        type(R.id.id_verify_card, "110105194912310021");
        d.click(R.id.id_verify_commit);
        assertTrue(toastShown(AppDriver.app().getString(R.string.id_verify_card_error)));
        type(R.id.id_verify_card, "11010519491231002X");
        d.click(R.id.id_verify_commit);
        assertTrue(toastShown(AppDriver.app().getString(R.string.id_verify_success)));
        d.waitForScreen(SpaceLevel2Activity.class);
        assertTrue(textShown("已领取"));
        // The server's identityCard flag must also be true after verifying.
        assertTrue(d.post("/space/getMedalList.gg", token(PHONE), "{\"seeUserId\":\"\"}").get("identityCard").getAsBoolean());
    }

    /** Likes lists, also after a rotation: who likes me, like back; cancel my like, and like her again. */
    @Test
    public void likesListsLikeBackAndCancel() {
        String[] other = seedOther();
        openSpaceTab();
        // She likes me over HTTP before any screen opens, so "likes me" starts at 1 and "mine" at
        // 0.
        d.post("/space/collect.gg", other[1], "{\"collectUserId\":\"" + myId() + "\"}");
        d.click(R.id.space_edit_go);
        d.waitForScreen(MySpaceDetailActivity.class);
        d.click(R.id.item_space2_praise);
        d.waitForScreen(SpaceLevel2Activity.class);
        // Rows are searched in the recreated activity that d.rotate returns.
        Activity a = d.rotate();
        assertTrue(textShown("喜欢我的(1)"));
        assertTrue(textShown("我喜欢的(0)"));
        tab(R.id.f_space_like_collectme);
        assertTrue(textShown("Lily"));
        clickRowAction(a, "Lily");
        assertTrue(toastShown("喜欢成功"));

        tab(R.id.f_space_like_mecollect);
        assertTrue(textShown("Lily"));
        // Cancelling my like asks for confirmation; afterwards the server's list of my likes
        // returns -27.
        clickRowAction(a, "Lily");
        d.confirmDialog();
        assertTrue(toastShown("取消喜欢成功"));
        assertEquals(-27, d.post("/space/getMeCollect.gg", token(PHONE), "{\"page\":1,\"size\":10}")
                .get("errorCode").getAsInt());

        // the emptied list takes her again once she is liked back
        tab(R.id.f_space_like_collectme);
        clickRowAction(a, "Lily");
        // A "喜欢成功" toast was already shown earlier, so showedToast would pass at once here; only
        // the latest toast's text proves this second like.
        assertTrue(d.waitFor(() -> "喜欢成功".equals(ShadowToast.getTextOfLatestToast()), 15000));
        tab(R.id.f_space_like_mecollect);
        assertTrue(d.waitFor(() -> findRow(a.getWindow().getDecorView(), "Lily") != null, 15000));
    }

    /** The pay page loads the pay H5 URL; choosing to pay is refused by the billing stand-in. */
    @Test
    public void payPageCannotPay() throws Exception {
        openSpaceTab();
        d.click(R.id.myspace_vip);
        PayInterceptH5Activity a = d.waitForScreen(PayInterceptH5Activity.class);
        WebView web = (WebView) a.findViewById(R.id.webView);
        // The shadow records the last URL loaded into the WebView, which must be the pay H5 page.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/pay/payh5.gg"));
        // Gets the object the page registered as "match" and calls choosePay on it by reflection,
        // passing a JSON result as the page's script would.
        Object js = shadowOf(web).getJavascriptInterface("match");
        java.lang.reflect.Method choose = js.getClass().getMethod("choosePay", String.class);
        choose.setAccessible(true);
        choose.invoke(js, "{\"status\":1,\"result\":\"order-1\"}");
        assertTrue(toastShown("支付失败"));
        // The refused payment must leave the held user's isPayUser at 0.
        assertEquals(0, MyApplication.getInstance().getUser_2().getIsPayUser());
    }

    /**
     * Share and rate stay on settings (stand-ins); about shows the version; with push
     * turned off in the push settings, a message that comes while the app is away posts no notification.
     */
    @Test
    public void settingsPushAndAbout() {
        String[] other = seedOther();
        openSpaceTab();
        d.click(R.id.myspace_set);
        d.waitForScreen(SettingActivity.class);
        d.click(R.id.a_setting_share);
        d.click(R.id.a_setting_score);
        // Share and rate must not leave the settings screen.
        assertTrue(d.top() instanceof SettingActivity);
        d.click(R.id.a_setting_about);
        d.waitForScreen(AboutActivity.class);
        assertTrue(textContains("Version "));
        d.click(R.id.navi_left_btn);
        d.waitForScreen(SettingActivity.class);
        d.click(R.id.a_setting_push);
        d.waitForScreen(PushSettingActivity.class);
        // One tap on the switch, then back out to settings.
        d.click(R.id.push_setting_switch);
        d.click(R.id.navi_left_btn);
        d.waitForScreen(SettingActivity.class);

        String me = myId();
        // The socket must be connected, or the message below would not reach the app at all and
        // the missing notification would prove nothing.
        assertTrue(d.waitFor(() -> PushServer.isConnected(d.server, me), 15000));
        d.closeAll();
        // Reports this process at cached importance, with every screen closed, so that the message
        // arrives while the app is away.
        ActivityManager.RunningAppProcessInfo away = new ActivityManager.RunningAppProcessInfo(
                AppDriver.app().getPackageName(), android.os.Process.myPid(), null);
        away.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) AppDriver.app().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(away));
        // Delivers a message of type "12" from her to me through the server.
        ServerSeed.deliver(d.server, other[0], me, "12", "在吗");
        // The message must still be stored, and no notification may be posted under id 1.
        assertTrue(d.waitFor(() -> MessageContract.getMsgByPage(MyApplication.getInstance().getContentResolver(),
                other[0], 20, 1).size() == 1, 15000));
        NotificationManager nm = (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(nm).getNotification(1));
    }

    /** Bind a phone to an account made by quick sign-up, with the texted code. */
    @Test
    public void bindPhone() {
        d.launch();
        SimpleLoginActivity s = d.waitForScreen(SimpleLoginActivity.class);
        // Launching without a saved account opens the quick-login screen; the wait is for its
        // layout to become visible.
        assertTrue(d.waitFor(() -> s.findViewById(R.id.simple_login_layout).getVisibility() == View.VISIBLE, 15000));
        // These taps go through quick sign-up: sex, profile info with the address popup, and the
        // avatar screen, then on to Home.
        d.click(R.id.login_with_sigin);
        d.waitForScreen(SelectSexActivity.class);
        d.click(R.id.select_sex_girl_btn);
        d.waitForScreen(FullInfoActivity.class);
        d.click(R.id.user_residential_address);
        d.clickInPopup(R.id.user_info_dialog_title_tv);
        d.click(R.id.common_btn);
        d.waitForScreen(UploadAvatarActivity.class);
        d.click(R.id.login_with_account);
        d.waitForScreen(HomeActivity.class);
        d.click(R.id.home_tab_space);
        assertTrue(d.waitFor(() -> d.top().findViewById(R.id.myspace_account_security) != null
                && d.top().findViewById(R.id.myspace_account_security).isShown(), 15000));
        d.click(R.id.myspace_account_security);
        d.waitForScreen(CountSecurityActivity.class);
        d.click(R.id.mobile_bundle);
        d.waitForScreen(AccountBindleActivity.class);
        type(R.id.sign_in_et_phone, "13700007777");
        d.click(R.id.sign_in_btn_get_code);
        // Waits until the server has a texted code for that number.
        assertTrue(d.waitFor(() -> d.smsCode("13700007777") != null, 15000));
        // Types a code that is sure to differ from the real one: "111111" if the real code is
        // "000000", otherwise "000000".
        type(R.id.sign_in_et_validate_code, "000000".equals(d.smsCode("13700007777")) ? "111111" : "000000");
        d.click(R.id.common_btn);
        assertTrue(toastShown("验证码错误"));
        type(R.id.sign_in_et_validate_code, d.smsCode("13700007777"));
        d.click(R.id.common_btn);
        CountSecurityActivity c = d.waitForScreen(CountSecurityActivity.class);
        assertTrue(textShown("13700007777"));
        // The app's held user must carry the bound number, not only the screen.
        assertEquals("13700007777", MyApplication.getInstance().getUser_2().getMobileNo());

        // Started again, the app logs the bound account in by itself.
        d.closeAll();
        d.launch();
        // Passing requires Home to come up with no login screen in between.
        d.waitForScreen(HomeActivity.class);
    }

    /** Notes posted from the "me" tab (发动态, and 发照片 with a picked photo) list as mine; one is deleted. */
    @Test
    public void ownNotesPostedListedAndDeleted() throws Exception {
        AppDriver.pictureOnDevice("peak.png");
        openSpaceTab();
        // First note is text only.
        d.click(R.id.item_space2_trend);
        d.waitForScreen(SendTrendActivity.class);
        type(R.id.send_trend_text, "今天去爬山");
        d.click(R.id.navi_right_btn);
        d.waitForScreen(HomeActivity.class);
        d.click(R.id.item_space2_trend_photo);
        // Second note picks the first grid picture and confirms it before typing the text.
        d.tapItem((GridView) d.waitForScreen(SelectPictureActivity.class).findViewById(R.id.select_picture_grid), 0);
        d.click(R.id.select_picture_ok);
        d.waitForScreen(SendTrendActivity.class);
        type(R.id.send_trend_text, "山顶的照片");
        d.click(R.id.navi_right_btn);
        d.waitForScreen(HomeActivity.class);
        // The notes counter on the "me" tab must reach "2", one for each note.
        assertTrue(d.waitFor(() -> "2".equals(((TextView) d.top().findViewById(R.id.item_space2_mynotes_num))
                .getText().toString()), 15000));

        d.click(R.id.myspace_note);
        d.waitForScreen(SpaceLevel2Activity.class);
        assertTrue(textShown("山顶的照片"));
        assertTrue(textShown("今天去爬山"));
        // Two notes are the whole list: no load-more row stays.
        assertFalse(textShown("加载中..."));
        // Deletes the text note through the delete control in its row; the note left first on the
        // server is the photo note, holding one photo.
        clickInRow("今天去爬山", R.id.item_space_notes_praise_me_del);
        d.confirmDialog();
        assertTrue(toastShown("删除动态成功"));
        JsonObject left = d.post("/space/getMeNotesList.gg", token(PHONE), "{\"page\":1,\"size\":10}")
                .getAsJsonArray("userNotesViewList").get(0).getAsJsonObject();
        assertEquals("山顶的照片", left.get("notesContent").getAsString());
        assertEquals(1, left.getAsJsonArray("notesPhotos").size());
    }

    /** Another user's notes from her space; praising one. */
    @Test
    public void praiseNoteInHerSpace() {
        String[] other = seedOther();
        d.post("/recommend/sendNotes.gg", other[1], "{\"notesContent\":\"周末看电影\"}");
        d.seedAccount(PHONE, PASSWORD);
        logIn(PHONE, PASSWORD);
        openHerSpace();
        d.click(R.id.item_space2_note);
        d.waitForScreen(SpaceLevel2Activity.class);
        assertTrue(textShown("周末看电影"));
        clickInRow("周末看电影", R.id.item_space_notes_praise_icon);
        assertTrue(toastShown("点赞成功"));
        // A repeat praise over HTTP, addressing the note as id "1", must return -20.
        assertEquals(-20, d.post("/space/notesPraise.gg", token(PHONE), "{\"byPraiseUserId\":\"" + other[0]
                + "\",\"notesId\":\"1\"}").get("errorCode").getAsInt());
    }

    /** Her photos open in the browser; praising one is kept. */
    @Test
    public void browsePhotosAndPraise() throws Exception {
        String[] other = seedOther();
        // Uploads her photo note directly, so her gallery holds exactly one picture.
        postPhotoNote(other[1]);
        d.seedAccount(PHONE, PASSWORD);
        logIn(PHONE, PASSWORD);
        HerSpaceActivity her = openHerSpace();
        android.widget.AdapterView<?> gallery = (android.widget.AdapterView<?>) her.findViewById(R.id.item_space2_top_viewpager1);
        assertTrue(d.waitFor(() -> gallery.getAdapter() != null && gallery.getAdapter().getCount() == 1, 15000));
        d.tapItem(gallery, 0);
        d.waitForScreen(BrowsePictureActivity.class);
        // The page indicator "1/1" shows one photo out of one.
        assertTrue(textShown("1/1"));
        d.click(R.id.browse_pic_btn);
        // Polls the server until it reports the photo with id "1_0" as praised.
        assertTrue(d.waitFor(() -> d.post("/space/isPhotoPraise.gg", token(PHONE), "{\"photoId\":\"1_0\"}")
                .get("isPraise").getAsInt() == 1, 15000));
    }

    /** Own QA list shows my answers; her QA list compares the answers we share, under her question. */
    @Test
    public void qaLists() {
        String[] other = seedOther();
        // She answers questions 1 to 4 with answer "<q>_1" each, so her QA list has answers to
        // compare with mine.
        for (int q = 1; q <= 4; q++) {
            d.post("/qa/answer.gg", other[1], "{\"questionId\":\"" + q + "\",\"answerId\":\"" + q + "_1\"}");
        }
        openSpaceTab();
        String[] mine = answerAQuestion();
        d.click(R.id.myspace_qa);
        d.waitForScreen(SpaceLevel2Activity.class);
        assertTrue(textContains(mine[0]));
        d.click(R.id.navi_left_btn);
        d.waitForScreen(HomeActivity.class);
        openHerSpace();
        d.click(R.id.item_space2_qa);
        d.waitForScreen(SpaceLevel2Activity.class);
        assertTrue(textContains(mine[0]));
        // Her list shows my question and my answer side by side.
        assertTrue(textContains(mine[1]));
        // her question, asked before the list came, heads it
        TextView asked = (TextView) d.top().findViewById(R.id.item_space_qa_header_question_content);
        assertTrue(d.waitFor(() -> asked.getText().length() > 0 && !asked.getText().toString().equals(mine[0]), 15000));
    }

    /** Tags earned by answering are shown; hiding one is saved. */
    @Test
    public void chooseShownTags() {
        openSpaceTab();
        String tag = answerAQuestion()[1];
        d.click(R.id.myspace_tag);
        d.waitForScreen(TagSetActivity.class);
        assertTrue(textShown(tag));
        // Taps my tag in the my-tags area, then saves; the first tag on the server must then have
        // isShow 1.
        d.tap(findText(d.top().findViewById(R.id.a_tagset_mytag), tag));
        d.click(R.id.navi_right_btn);
        assertTrue(toastShown("修改成功"));
        assertEquals(1, d.post("/space/getUserTagList.gg", token(PHONE), "{}").getAsJsonArray("userTagViewList")
                .get(0).getAsJsonObject().get("isShow").getAsInt());
    }

    /** The newbie guide opens from the pair tab's button and loads its page; the rules page opens from feedback. */
    @Test
    public void rulesPageAndGuide() {
        HomeActivity home = openSpaceTab();
        d.click(R.id.home_tab_pair);
        // The pair tab's right navigation button is looked up inside the container two levels
        // above pair_list, so that button, and not another one with the same id, gets the tap.
        View pairTab = (View) home.findViewById(R.id.pair_list).getParent().getParent();
        d.tap(pairTab.findViewById(R.id.navi_right_btn));
        GreenHandsGuideActivity g = d.waitForScreen(GreenHandsGuideActivity.class);
        WebView web = findWebView(g.getWindow().getDecorView());
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/new-people/start.html"));
        // Calls onBackPressed directly to leave the guide.
        g.onBackPressed();
        d.waitForScreen(HomeActivity.class);
        d.click(R.id.home_tab_space);
        d.click(R.id.myspace_set);
        d.waitForScreen(SettingActivity.class);
        d.click(R.id.a_setting_feedback);
        d.waitForScreen(FeedBackActivity.class);
        d.click(R.id.rechargeable_help);
        d.waitForScreen(DetailRulesActivity.class);
        // The rules page only has to show some text.
        assertFalse(AppDriver.visibleTexts(d.top()).isEmpty());
    }

    /**
     * Same depth-first walk as findButton; returns the first WebView or null.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** Posts a note with one picture as the app's upload does (multipart, field file0). */
    private void postPhotoNote(String token) throws Exception {
        // Makes a 20x20 PNG in memory to serve as the photo.
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        // Token, from and the note text go in the query string; the picture goes in the multipart
        // body with boundary XyZ.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "http://app-server.example/(test)/recommend/sendPhotoNotes.gg?token=" + token + "&from=0&notesContent=hi")
                .openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        java.io.OutputStream out = c.getOutputStream();
        // Writes the part header, the PNG bytes and the closing boundary, each line ending in CRLF
        // as multipart requires.
        out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"file0\"; filename=\"a.png\"\r\n"
                + "Content-Type: image/png\r\n\r\n").getBytes("UTF-8"));
        out.write(png.toByteArray());
        out.write("\r\n--XyZ--\r\n".getBytes("UTF-8"));
        // getResponseCode sends the request and reads the status, which must be 200.
        assertEquals(200, c.getResponseCode());
    }

    /** Clicks the view with this id in the list row that shows this text. */
    private void clickInRow(String text, int id) {
        // Waits for the text, then climbs its ancestors until one contains the id; findViewById
        // searches a view and its descendants, so the first such ancestor is the row.
        assertTrue("no row with " + text, d.waitFor(() -> findText(d.top().getWindow().getDecorView(), text) != null, 15000));
        View v = findText(d.top().getWindow().getDecorView(), text);
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        d.tap(v.findViewById(id));
    }

    /**
     * Exact text match only, and the view must have a visible rectangle on screen, so copies that
     * are hidden or scrolled away are skipped.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())
                && v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = findText(g.getChildAt(i), text);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Picks a tab of a two-tab radio header. */
    private void tab(int id) {
        d.tap(d.top().findViewById(id));
    }

    /**
     * Read from the app's held user, so it is only valid after login.
     */
    private String myId() {
        return MyApplication.getInstance().getUser_2().getUserId();
    }

    /** Clicks the action of the list row showing this nickname. */
    private void clickRowAction(Activity a, String nickname) {
        // Rows are searched in the given activity, which lets callers pass the one returned by
        // d.rotate.
        assertTrue("no row " + nickname, d.waitFor(() -> findRow(a.getWindow().getDecorView(), nickname) != null, 15000));
        View row = findRow(a.getWindow().getDecorView(), nickname);
        d.tap(row.findViewById(R.id.item_space_like_action));
    }

    /**
     * Skips any subtree that is not VISIBLE. A row is a ViewGroup placed directly in a ListView
     * that holds both the nickname and the action views, with the nickname matching and shown on
     * screen.
     */
    private static View findRow(View v, String nickname) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        View nick = v.findViewById(R.id.item_space_like_nickname);
        if (v.findViewById(R.id.item_space_like_action) != null && nick instanceof TextView
                && nickname.equals(((TextView) nick).getText().toString())
                && nick.getGlobalVisibleRect(new android.graphics.Rect())
                && v instanceof android.view.ViewGroup && v.getParent() instanceof ListView) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = findRow(g.getChildAt(i), nickname);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
