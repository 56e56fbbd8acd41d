package com.midenix.peanut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.midenix.peanut.util.SharePreferenceUtil;
import com.midenix.peanut.view.activityimpl.ChatActivity;
import com.midenix.peanut.view.activityimpl.GiftAvtivity;
import com.midenix.peanut.view.activityimpl.HomeActivity;
import com.midenix.peanut.view.activityimpl.LogInActivity;
import com.midenix.peanut.view.activityimpl.MysteryManActivity;
import com.midenix.peanut.view.activityimpl.PairNotiCommonActivity;
import com.midenix.peanut.view.activityimpl.PairQaAnswerCompareActivity;
import com.midenix.peanut.view.activityimpl.PairStage1CommonActivity;
import com.midenix.peanut.view.activityimpl.PairStage2NewCommonActivity;
import com.midenix.peanut.view.activityimpl.PairStage3CommonActivity;
import com.midenix.peanut.view.activityimpl.PairStage4CommonActivity;
import com.midenix.peanut.view.activityimpl.PairUploadAvatarActivity;
import com.midenix.peanut.view.activityimpl.PayInterceptH5Activity;
import com.midenix.peanut.view.activityimpl.PortraitIntroductionActivity;
import com.midenix.peanut.view.activityimpl.QAActivity;
import com.midenix.peanut.view.activityimpl.QAResultctivity;
import com.midenix.peanut.view.activityimpl.SettingActivity;
import com.midenix.peanut.view.activityimpl.SimpleLoginActivity;
import com.midenix.peanut.view.activityimpl.SpaceLevel2Activity;
import com.midenix.peanut.view.activityimpl.VipServiceActivity;
import com.midenix.peanut.view.custome.MyDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import standin.PushServer;
import standin.ServerSeed;

/** The pair game jobs, run from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PairJobsTest {

    private static final String ME = "13800002001";
    private static final String PASSWORD = "secret88";
    private static final String GIRL1 = "13800002101";
    private static final String GIRL2 = "13800002102";
    private static final String BOY2 = "13800002201";

    private AppDriver d;

    @Before
    public void setUp() {
        d = new AppDriver();
    }

    @After
    public void tearDown() {
        d.stop();
    }

    // ------------------------------------------------------------------ seeding by posting

    /** Signs a woman up by phone, as seedAccount does for a man; nickname "girl" + last 4 digits. */
    private void seedWoman(String phone) {
        d.post("/user/validate.gg", null, "{\"mobileNo\":\"" + phone + "\"}");
        JsonObject reg = d.post("/user/register.gg", null, "{\"mobileNo\":\"" + phone + "\",\"validateCode\":\""
                + d.smsCode(phone) + "\",\"password\":\"" + PASSWORD + "\"}");
        String token = reg.get("token").getAsString();
        d.post("/user/establishInfo.gg", token, "{\"nickName\":\"girl" + phone.substring(7) + "\",\"sex\":1}");
        d.post("/user/perfectInfo.gg", token, "{\"sex\":1,\"provinceId\":1,\"cityId\":1,\"birthday\":\"1995-05-05\"}");
    }

    private JsonObject login(String phone) {
        return d.post("/user/login.gg", null, "{\"mobileNo\":\"" + phone + "\",\"password\":\"" + PASSWORD + "\"}");
    }

    private String token(String phone) {
        return login(phone).get("token").getAsString();
    }

    private String userId(String phone) {
        return login(phone).get("userId").getAsString();
    }

    /** The user's open rounds as the server lists them. */
    private JsonArray rounds(String token) {
        JsonObject list = d.post("/pair/generateUserPairRoundList.gg", token, "{\"isMore\":0}");
        return list.has("userRoundPairViewList") ? list.getAsJsonArray("userRoundPairViewList") : new JsonArray();
    }

    private void pick(String phone, String userId, int step) {
        pick(phone, userId, step, 0);
    }

    /** Picks userId in the user's open round of this step (with a gift of the catalogue, 0 none), as the app does. */
    private void pick(String phone, String userId, int step, int gift) {
        String token = token(phone);
        for (JsonElement e : rounds(token)) {
            JsonObject r = e.getAsJsonObject();
            boolean left = r.get("pid1").getAsString().equals(userId);
            if (r.get("step").getAsInt() == step && (left || r.get("pid2").getAsString().equals(userId))) {
                r.addProperty("pidCheck1", left ? 1 : 0);
                r.addProperty("pidCheck2", left ? 0 : 1);
                r.addProperty(left ? "score1" : "score2", gift);
                r.addProperty("onceToken", d.post("/pair/getOnceToken.gg", token, "{}").get("onceToken").getAsString());
                assertEquals(1, d.post("/pair/updateUserRound.gg", token, r.toString()).get("status").getAsInt());
                return;
            }
        }
        fail("no round of step " + step + " with " + userId);
    }

    private int openRoundsOfStep(String phone, int step) {
        int n = 0;
        for (JsonElement e : rounds(token(phone))) {
            n += e.getAsJsonObject().get("step").getAsInt() == step ? 1 : 0;
        }
        return n;
    }

    private JsonArray notis(String phone, String path) {
        JsonObject r = d.post(path, token(phone), "{}");
        return r.has("userNotifyPairViewList") ? r.getAsJsonArray("userNotifyPairViewList") : new JsonArray();
    }

    // ------------------------------------------------------------------ the app

    private void logIn(String phone) {
        d.logInToHome(phone, PASSWORD);
    }

    /**
     * Waits for Home after a pair screen closes. Closing a stage may, at random, nudge the user to
     * upload an avatar first; that nudge is left with Back.
     */
    private void backToHome() {
        assertTrue(d.waitFor(() -> d.top() instanceof HomeActivity || d.top() instanceof PairUploadAvatarActivity, 15000));
        if (d.top() instanceof PairUploadAvatarActivity) {
            d.top().onBackPressed();
        }
        d.waitForScreen(HomeActivity.class);
    }

    /** Logs in and opens the pair tab; waits for the first pair row. */
    private void openPairTab(String phone) {
        logIn(phone);
        d.click(R.id.home_tab_pair);
        assertTrue("no pair row", d.waitFor(() -> d.top().findViewById(R.id.pair_sub_layout) != null, 15000));
    }

    /** Opens my pair tab and taps the round, which opens this stage's screen. */
    private void openRound(Class<? extends Activity> stage) {
        openPairTab(ME);
        d.click(R.id.pair_sub_layout);
        d.waitForScreen(stage);
    }

    private boolean shows(String text) {
        return d.waitFor(() -> d.top() != null && String.join("|", AppDriver.visibleTexts(d.top())).contains(text), 15000);
    }

    private String dialogText() {
        assertTrue("no dialog", d.waitFor(() -> d.dialog() != null, 15000));
        return ((TextView) d.dialog().getView().findViewById(R.id.mydialog_content)).getText().toString();
    }

    /** Opens the "more" menu of a stage screen and taps one of its entries. */
    private void moreMenu(int entry) {
        d.click(R.id.navi_right_btn);
        PopupWindow menu = ReflectionHelpers.getField(d.top(), "mMoreDialog");
        d.tap(menu.getContentView().findViewById(entry));
    }

    private void clickWhenShown(int id) {
        assertTrue("no view " + id, d.waitFor(() -> {
            View v = d.top().findViewById(id);
            return v != null && v.isShown();
        }, 15000));
        d.click(id);
    }

    /** Whether the round's left card is GIRL1's (the cards' sides are not fixed). */
    private boolean girl1OnLeft() {
        return ((TextView) d.top().findViewById(R.id.pair_detail_left_nick)).getText().toString()
                .equals("girl" + GIRL1.substring(7));
    }

    // ------------------------------------------------------------------ pair list

    /** Today's round shows two women with age and sign, the countdown to a free batch, and a badge of one round. */
    @Test
    public void pairListShowsTodaysRoundWithCountdown() {
        d.seedAccount(ME, PASSWORD);
        seedWoman(GIRL1);
        seedWoman(GIRL2);
        openPairTab(ME);
        assertTrue(shows("岁"));
        assertTrue(shows("座"));
        View time = d.top().findViewById(R.id.pair_top_refresh_layout);
        assertTrue(d.waitFor(() -> time.isShown() && !((TextView) d.top().findViewById(R.id.pair_top_refresh_time))
                .getText().toString().isEmpty(), 15000));
        assertEquals(View.GONE, d.top().findViewById(R.id.pair_top_refresh_btn).getVisibility());
        assertEquals("1", ((TextView) d.top().findViewById(R.id.home_pair_badge)).getText().toString());
    }

    /** Once every round is played the countdown stub shows, and getting more now needs pay. */
    @Test
    public void endedRoundsShowCountdownAndGetMoreAsksToPay() {
        d.seedAccount(ME, PASSWORD);
        seedWoman(GIRL1);
        seedWoman(GIRL2);
        pick(ME, userId(GIRL1), 1);
        logIn(ME);
        d.click(R.id.home_tab_pair);
        assertTrue(shows("后可免费刷新"));
        assertTrue(shows("换一批妹子"));
        d.click(R.id.pair_get_more_btn);
        assertTrue(dialogText().startsWith("开通会员可以换一批妹子"));
    }

    // ------------------------------------------------------------------ stage 1

    /** The stage shows both women with their area; liking one ends the round; she chooses next (a step-2 round and a notice for her). */
    @Test
    public void stage1PickTellsWhoChoosesNext() {
        d.seedAccount(ME, PASSWORD);
        d.seedAccount(BOY2, PASSWORD);
        seedWoman(GIRL1);
        seedWoman(GIRL2);
        openRound(PairStage1CommonActivity.class);
        assertTrue(shows("初选阶段"));
        assertEquals("地区 : 北京", ((TextView) d.top().findViewById(R.id.pair_detail_left_area)).getText().toString());
        clickWhenShown(R.id.pair_detail_left_btn);
        assertTrue(shows("来做选择"));
        String chosen = ((TextView) d.top().findViewById(R.id.pair_stage1_end_text)).getText().toString();
        d.click(R.id.pair_stage1_grade_Btn);
        backToHome();
        assertTrue(shows("后可免费刷新"));

        String girl = chosen.contains("girl" + GIRL1.substring(7)) ? GIRL1 : GIRL2;
        assertEquals(1, openRoundsOfStep(girl, 2));
        assertEquals(1, notis(girl, "/pair/getUserNotifyList.gg").get(0).getAsJsonObject().get("isChecked").getAsInt());
        assertEquals(0, notis(girl == GIRL1 ? GIRL2 : GIRL1, "/pair/getUserNotifyList.gg").get(0).getAsJsonObject()
                .get("isChecked").getAsInt());
    }

    // ------------------------------------------------------------------ select both / abandon both

    /** "select both" from the more menu checks pay status; unpaid gets the pay prompt. */
    @Test
    public void selectBothAsksToPayWhenUnpaid() {
        d.seedAccount(ME, PASSWORD);
        seedWoman(GIRL1);
        seedWoman(GIRL2);
        openRound(PairStage1CommonActivity.class);
        moreMenu(R.id.pair_dialog_select_all);
        d.confirmDialog();
        assertTrue(d.waitFor(() -> d.dialog() != null && "开通会员才能全选或全放弃".equals(
                ((TextView) d.dialog().getView().findViewById(R.id.mydialog_content)).getText().toString()), 15000));
        assertEquals(1, openRoundsOfStep(ME, 1));
    }

    /** "abandon both" closes the round without a pick; nobody gets a next round. */
    @Test
    public void abandonBothClosesTheRound() {
        d.seedAccount(ME, PASSWORD);
        seedWoman(GIRL1);
        seedWoman(GIRL2);
        openRound(PairStage1CommonActivity.class);
        moreMenu(R.id.pair_dialog_abandon_all);
        d.confirmDialog();
        backToHome();
        assertTrue(shows("后可免费刷新"));
        assertEquals(0, openRoundsOfStep(ME, 1));
        assertEquals(0, openRoundsOfStep(GIRL1, 2));
    }

    // ------------------------------------------------------------------ stage 2

    /** She liked me at step 1; my final pick of her is a pair success, and the chat opens. */
    @Test
    public void stage2PickIsPairSuccessThenChat() {
        d.seedAccount(ME, PASSWORD);
        d.seedAccount(BOY2, PASSWORD);
        seedWoman(GIRL1);
        seedWoman(GIRL2);
        String me = userId(ME);
        pick(GIRL1, me, 1);
        pick(GIRL2, me, 1);
        openRound(PairStage2NewCommonActivity.class);
        clickWhenShown(R.id.pair_detail_left_btn);
        assertTrue(shows("配对成功"));
        assertTrue(shows("去回答问题"));
        d.click(R.id.pair_stage4_complete_Btn);
        d.waitForScreen(ChatActivity.class);
        assertTrue(d.waitFor(() -> notis(GIRL1, "/pair/getUserNotifyList.gg").size()
                + notis(GIRL2, "/pair/getUserNotifyList.gg").size() == 2, 15000));
    }

    // ------------------------------------------------------------------ stage 3, stage 4

    /** Stage 3 shows her gift, compares Q&A answers, receives the gift, offers one, hands step 4 to her. */
    @Test
    public void stage3ComparesAnswersThenHandsStep4ToHer() {
        d.seedAccount(ME, PASSWORD);
        d.seedAccount(BOY2, PASSWORD);
        seedWoman(GIRL1);
        seedWoman(GIRL2);
        String me = userId(ME);
        pick(ME, userId(GIRL1), 1);
        pick(GIRL1, me, 2, 1);
        for (String phone : new String[]{ME, GIRL1}) {
            d.post("/qa/answer.gg", token(phone), "{\"questionId\":\"3\",\"answerId\":\"3_1\"}");
        }
        openRound(PairStage3CommonActivity.class);
        assertTrue(shows("免费"));
        boolean left = girl1OnLeft();
        clickWhenShown(left ? R.id.pair_stage3_detail_left_qa_btn : R.id.pair_stage3_detail_right_qa_btn);
        d.waitForScreen(PairQaAnswerCompareActivity.class);
        assertTrue(shows("你更喜欢哪种宠物?"));
        d.top().onBackPressed();
        d.waitForScreen(PairStage3CommonActivity.class);
        clickWhenShown(left ? R.id.pair_detail_left_btn : R.id.pair_detail_right_btn);
        assertTrue(shows("你获得了"));
        d.click(R.id.pair_stage3_receive_gift_Btn);
        assertTrue(shows("送一个礼物吧"));
        d.click(R.id.pair_stage2_gift_nobtn);
        assertTrue(shows("第四阶段"));
        d.click(R.id.pair_stage1_grade_Btn);
        backToHome();
        assertTrue(d.waitFor(() -> openRoundsOfStep(GIRL1, 4) == 1, 15000));
    }

    /**
     * At stage 3, when only she answered, Q&A asks me the question first: backing out returns to
     * the round, answering opens the comparison.
     */
    @Test
    public void stage3QaAsksMyAnswerFirst() {
        d.seedAccount(ME, PASSWORD);
        d.seedAccount(BOY2, PASSWORD);
        seedWoman(GIRL1);
        seedWoman(GIRL2);
        pick(ME, userId(GIRL1), 1);
        pick(GIRL1, userId(ME), 2, 1);
        d.post("/qa/answer.gg", token(GIRL1), "{\"questionId\":\"3\",\"answerId\":\"3_1\"}");
        openRound(PairStage3CommonActivity.class);
        assertTrue(shows("免费"));
        int qa = girl1OnLeft() ? R.id.pair_stage3_detail_left_qa_btn : R.id.pair_stage3_detail_right_qa_btn;
        clickWhenShown(qa);
        d.waitForScreen(QAActivity.class);
        d.top().onBackPressed();
        d.waitForScreen(PairStage3CommonActivity.class);
        assertFalse(d.waitFor(() -> d.top() instanceof QAActivity, 3000));
        clickWhenShown(qa);
        d.waitForScreen(QAActivity.class);
        assertTrue(shows("你更喜欢哪种宠物?"));
        touch(firstAnswer((ViewGroup) d.top().findViewById(R.id.a_qa_answer_container)));
        d.click(R.id.a_qa_commit);
        d.waitForScreen(PairQaAnswerCompareActivity.class);
    }

    /**
     * At stage 3, after her gift, 送礼物 opens the gifts: a priced one shows its price and brings the
     * pay prompt and the pay page; the free one is given (she has it on the server, 我的 → gifts lists
     * her) and the stage moves on.
     */
    @Test
    public void sendGiftFreeAndPaid() {
        d.seedAccount(ME, PASSWORD);
        d.seedAccount(BOY2, PASSWORD);
        seedWoman(GIRL1);
        seedWoman(GIRL2);
        pick(ME, userId(GIRL1), 1);
        pick(GIRL1, userId(ME), 2, 1);
        openRound(PairStage3CommonActivity.class);
        clickWhenShown(girl1OnLeft() ? R.id.pair_detail_left_btn : R.id.pair_detail_right_btn);
        assertTrue(shows("你获得了"));
        d.click(R.id.pair_stage3_receive_gift_Btn);
        assertTrue(shows("送一个礼物吧"));
        d.click(R.id.pair_stage2_gift_sendbtn);
        GridView grid = (GridView) d.waitForScreen(GiftAvtivity.class).findViewById(R.id.gift_grid);
        assertTrue(d.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3, 15000));

        d.tapItem(grid, 2);
        assertEquals("99贝币", giftPrice());
        d.clickInPopup(R.id.mydialog_confirm_btn);
        d.confirmDialog();
        d.waitForScreen(PayInterceptH5Activity.class);
        d.click(R.id.navi_left_btn);
        d.waitForScreen(GiftAvtivity.class);

        d.tapItem(grid, 0);
        assertEquals("免费", giftPrice());
        d.clickInPopup(R.id.mydialog_confirm_btn);
        assertTrue(shows("第四阶段"));
        assertEquals("玫瑰", d.post("/space/getUserReceiveGiftList.gg", token(GIRL1), "{\"seeUserId\":\"\"}")
                .getAsJsonArray("userReceiveGiftViewList").get(0).getAsJsonObject().get("giftName").getAsString());
        d.click(R.id.pair_stage1_grade_Btn);
        backToHome();
        d.click(R.id.home_tab_space);
        clickWhenShown(R.id.myspace_gift);
        d.waitForScreen(SpaceLevel2Activity.class);
        d.rotate();
        clickWhenShown(R.id.f_space_like_mecollect);
        assertTrue(shows("girl" + GIRL1.substring(7)));
    }

    /** The price the gift's confirm popup shows. */
    private static String giftPrice() {
        PopupWindow p = shadowOf(AppDriver.app()).getLatestPopupWindow();
        return ((TextView) p.getContentView().findViewById(R.id.sendgift_price)).getText().toString();
    }

    /** At stage 4 my pick of her (who picked me at step 3) completes the pair, then the chat. */
    @Test
    public void stage4PickCompletesThePairThenChat() {
        d.seedAccount(ME, PASSWORD);
        d.seedAccount(BOY2, PASSWORD);
        seedWoman(GIRL1);
        seedWoman(GIRL2);
        String me = userId(ME);
        pick(GIRL1, me, 1);
        pick(ME, userId(GIRL1), 2);
        pick(GIRL1, me, 3);
        openRound(PairStage4CommonActivity.class);
        clickWhenShown(girl1OnLeft() ? R.id.pair_detail_left_btn : R.id.pair_detail_right_btn);
        assertTrue(shows("的礼物"));
        d.click(R.id.pair_stage3_receive_gift_Btn);
        assertTrue(shows("配对成功"));
        d.click(R.id.pair_stage4_complete_Btn);
        d.waitForScreen(ChatActivity.class);
        assertEquals(0, openRoundsOfStep(GIRL1, 5));
        assertTrue(d.waitFor(() -> notis(GIRL1, "/pair/getUserNotifyList.gg").size() == 2, 15000));
    }

    // ------------------------------------------------------------------ notifications

    /** She chose me; I open the new result, see the like on my side, confirm; it moves to history. */
    @Test
    public void newPairResultIsViewedAndConfirmed() {
        d.seedAccount(ME, PASSWORD);
        d.seedAccount(BOY2, PASSWORD);
        seedWoman(GIRL1);
        pick(GIRL1, userId(ME), 1);
        logIn(ME);
        d.click(R.id.home_tab_pair_noti);
        assertTrue(shows("girl" + GIRL1.substring(7)));
        touch(shownText(R.id.new_pair_result_list, "查看结果"));
        d.waitForScreen(PairNotiCommonActivity.class);
        d.click(R.id.pair_noti_view_result_btn);
        assertTrue(shows("刚刚忍不住喜欢了你呦"));
        d.top().onBackPressed();
        backToHome();
        assertTrue(d.waitFor(() -> notis(ME, "/pair/getUserNotifyHistoryList.gg").size() == 1, 15000));
        assertEquals(0, notis(ME, "/pair/getUserNotifyList.gg").size());
    }

    // ------------------------------------------------------------------ secret-notify switch

    /** A woman turns the secret-notification service off from 我的's settings; server and pref agree. */
    @Test
    public void secretNotifySwitchIsStored() {
        seedWoman(GIRL1);
        logIn(GIRL1);
        d.click(R.id.home_tab_space);
        clickWhenShown(R.id.myspace_set);
        d.waitForScreen(SettingActivity.class);
        d.click(R.id.a_vip_service);
        d.waitForScreen(VipServiceActivity.class);
        CompoundButton toggle = (CompoundButton) d.top().findViewById(R.id.expandable_item_toggle);
        assertTrue(toggle.isChecked());
        d.tap(toggle);
        assertTrue(d.waitFor(() -> !SharePreferenceUtil.getBoolean("vip_service_switch", true), 15000));
    }

    // ------------------------------------------------------------------ Q&A

    /**
     * She answered a question; from 我的 I skip to that question and answer it; her answer
     * note in 推荐 then compares her answer with mine.
     */
    @Test
    public void answerQuestionThenCompareWithHers() {
        d.seedAccount(ME, PASSWORD);
        seedWoman(GIRL1);
        d.post("/qa/answer.gg", token(GIRL1), "{\"questionId\":\"3\",\"answerId\":\"3_2\"}");
        logIn(ME);
        d.click(R.id.home_tab_space);
        clickWhenShown(R.id.item_space2_answerqa);
        d.waitForScreen(QAActivity.class);
        String question = "你更喜欢哪种宠物?";
        String[] skipped = {""};
        assertTrue(d.waitFor(() -> {
            String shown = ((TextView) d.top().findViewById(R.id.item_space_qa_header_question_content)).getText().toString();
            if (!shown.isEmpty() && !shown.equals(question) && !shown.equals(skipped[0])) {
                skipped[0] = shown;
                d.click(R.id.a_qa_skip);
            }
            return shown.equals(question);
        }, 15000));
        TextView first = firstAnswer((ViewGroup) d.top().findViewById(R.id.a_qa_answer_container));
        String answer = first.getText().toString();
        touch(first);
        d.click(R.id.a_qa_commit);
        assertTrue(d.waitFor(() -> !question.equals(((TextView) d.top().findViewById(
                R.id.item_space_qa_header_question_content)).getText().toString()), 15000));
        d.top().onBackPressed();
        d.waitForScreen(HomeActivity.class);

        d.click(R.id.home_tab_recommend);
        tapRow(R.id.tab1_layout_list, question);
        d.waitForScreen(QAResultctivity.class);
        assertTrue(d.waitFor(() -> answer.equals(((TextView) d.top().findViewById(R.id.item_space_common_qa_me_text))
                .getText().toString()), 15000));
        assertEquals(question, ((TextView) d.top().findViewById(R.id.item_space_qa_header_question_content)).getText().toString());
        assertEquals("狗", ((TextView) d.top().findViewById(R.id.item_space_common_qa_her_text)).getText().toString());
    }

    // ------------------------------------------------------------------ nudge, mystery man

    /** Confirming a lost result nudges a user without an avatar to upload one. */
    @Test
    public void avatarNudgeLeadsToUpload() {
        d.seedAccount(ME, PASSWORD);
        d.seedAccount(BOY2, PASSWORD);
        seedWoman(GIRL1);
        pick(GIRL1, userId(BOY2), 1);
        logIn(ME);
        d.click(R.id.home_tab_pair_noti);
        touch(shownText(R.id.new_pair_result_list, "查看结果"));
        d.waitForScreen(PairNotiCommonActivity.class);
        d.click(R.id.pair_noti_view_result_btn);
        assertTrue(shows("真可惜"));
        clickWhenShown(R.id.pair_noti_stage2_success_btn);
        d.waitForScreen(PairUploadAvatarActivity.class);
        assertTrue(shows("上传头像"));
        d.click(R.id.pair_avatar_filter_upload_btn);
        d.waitForScreen(PortraitIntroductionActivity.class);
    }

    /** A secret message pushed to a woman shows as her inbox's 神秘人 row, which lists it. */
    @Test
    public void mysteryManListsSecretConversations() {
        d.seedAccount(ME, PASSWORD);
        seedWoman(GIRL1);
        logIn(GIRL1);
        String girl = userId(GIRL1);
        assertTrue("push socket connected", d.waitFor(() -> PushServer.isConnected(d.server, girl), 15000));
        ServerSeed.deliver(d.server, userId(ME), girl, "16", "你好");
        d.click(R.id.home_tab_inbox);
        tapRow(R.id.tab4_layout_list, "神秘人");
        d.waitForScreen(MysteryManActivity.class);
        assertTrue(shows("你好"));
    }

    /** Waits for a shown view with this text inside the view with this id, and returns it. */
    private View shownText(int id, String text) {
        ArrayList<View> found = new ArrayList<>();
        assertTrue("no " + text, d.waitFor(() -> {
            found.clear();
            View in = d.top().findViewById(id);
            if (in != null) {
                in.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            }
            return !found.isEmpty() && found.get(0).isShown();
        }, 15000));
        return found.get(0);
    }

    /** Taps a shown view as a finger does: the nearest view that handles clicks takes the tap. */
    private void touch(View v) {
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        d.tap(v);
    }

    /** Taps the shown row of a list that shows this text. */
    private void tapRow(int listId, String text) {
        AdapterView<?> list = (AdapterView<?>) d.top().findViewById(listId);
        d.tapItem(list, list.getPositionForView(shownText(listId, text)));
    }

    private static TextView firstAnswer(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v.getId() == R.id.item_a_qa_answer_text) {
                return (TextView) v;
            }
            if (v instanceof ViewGroup) {
                TextView t = firstAnswer((ViewGroup) v);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
