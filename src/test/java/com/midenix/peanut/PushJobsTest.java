/*
 * Drives the app from login to Home with AppDriver, waits until the test server reports the app's
 * push socket connected, then delivers chat messages and checks where they end up. Messages arrive
 * in one of two ways: a second seeded account posts to the send endpoint and the server pushes the
 * message on, or PushServer.push injects a raw chat map. Each check polls for up to 15 seconds and
 * compares what the screen shows with what MessageContract reads back from the local store. A new
 * AppDriver is built before every test and stopped after it, so no screens or accounts carry over.
 */
package com.midenix.peanut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.AbsListView;
import android.widget.EditText;

import com.google.gson.JsonObject;

import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.dao.MessageContract;
import com.midenix.peanut.dao.PeanutContract;
import com.midenix.peanut.model.bean.MessageView;
import com.midenix.peanut.view.activityimpl.ChatActivity;
import com.midenix.peanut.view.activityimpl.HomeActivity;
import com.midenix.peanut.view.activityimpl.LogInActivity;
import com.midenix.peanut.view.activityimpl.SimpleLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.PushServer;

/** Live messages by IM push (socket.io over https://push.example) -> local store -> inbox. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushJobsTest {

    private static final String ME = "13800002001";
    private static final String OTHER = "13800002002";
    private static final String PASSWORD = "secret88";

    /**
     * Replaced in setUp and stopped in tearDown for each test.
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

    /**
     * The account must already be seeded. The logged-in id comes from the newest user row in the
     * app's content provider. The test fails here unless the server sees this id's push socket
     * within 15 seconds, so later sends are not lost.
     */
    private String logInAndWaitForPush() {
        d.logInToHome(ME, PASSWORD);
        String meId = PeanutContract.getNewestUser(MyApplication.getInstance().getContentResolver()).getUserId();
        assertTrue("push socket connected", d.waitFor(() -> PushServer.isConnected(d.server, meId), 15000));
        return meId;
    }

    /** The other user's {userId, token}. */
    private String[] seedOther() {
        // Logs the second account in over HTTP instead of through the UI, which leaves the app's
        // own session untouched. Index 0 holds the userId and index 1 the token.
        d.seedAccount(OTHER, PASSWORD);
        JsonObject login = d.post("/user/login.gg", null,
                "{\"mobileNo\":\"" + OTHER + "\",\"password\":\"" + PASSWORD + "\"}");
        return new String[]{login.get("userId").getAsString(), login.get("token").getAsString()};
    }

    /** The other user sends a text through the server, which pushes it. */
    private void send(String[] other, String to, String text) {
        // The token in other[1] makes the server treat the post as coming from the other user.
        // Recipient and text are placed into the JSON as they are, and clientMsgId is always 1.
        d.post("/msg/sendMsg.gg", other[1], "{\"receiveId\":\"" + to + "\",\"message\":\"" + text + "\",\"clientMsgId\":1}");
    }

    /**
     * Builds the map that PushServer.push delivers without going through the send endpoint. Every
     * field is fixed except cTime, which is the current time, and LinkedHashMap keeps the keys in
     * insertion order.
     */
    private static Map<String, Object> chat(String from, String to, String text) {
        Map<String, Object> chat = new LinkedHashMap<>();
        chat.put("from", from);
        chat.put("toUser", to);
        chat.put("type", "12");
        chat.put("msg", text);
        chat.put("msgId", "501");
        chat.put("cTime", System.currentTimeMillis());
        chat.put("nickname", "seed2002");
        return chat;
    }

    /**
     * Reads through the app's own content resolver, passing 20 and 1 as the page arguments, so the
     * result is what the app itself stored for this conversation.
     */
    private static List<MessageView> stored(String otherId) {
        return MessageContract.getMsgByPage(MyApplication.getInstance().getContentResolver(), otherId, 20, 1);
    }

    /**
     * A message pushed while the inbox is open is stored and shows in the inbox at once; the chat
     * shows it and one pushed while it is open, each once; back in the inbox, no unread count is left.
     */
    @Test
    public void pushedMessageIsStoredAndShownInInbox() {
        d.seedAccount(ME, PASSWORD);
        String[] other = seedOther();
        String meId = logInAndWaitForPush();
        // The inbox tab is opened before sending so the message arrives while the inbox is on
        // screen.
        d.click(R.id.home_tab_inbox);

        send(other, meId, "hello from push");

        assertTrue("inbox shows the message", d.waitFor(
                () -> AppDriver.visibleTexts(d.top()).contains("hello from push"), 15000));
        assertTrue(AppDriver.visibleTexts(d.top()).contains("seed2002"));
        // Exactly one stored row shows that the pushed message was not inserted twice.
        assertEquals(1, stored(other[0]).size());
        assertEquals("hello from push", stored(other[0]).get(0).getContent());

        // This reference is used again after the chat closes; the check at 127 relies on Home
        // showing this same list view again.
        AbsListView inbox = (AbsListView) d.top().findViewById(R.id.tab4_layout_list);
        d.tapItem(inbox, 0);
        ChatActivity chat = d.waitForScreen(ChatActivity.class);
        AbsListView list = (AbsListView) chat.findViewById(R.id.chat_listview);
        send(other, meId, "are you still there");
        // Requiring exactly two items, with the new text at position 1, checks both that the
        // message is appended after the first one and that it is not duplicated.
        assertTrue(d.waitFor(() -> list.getCount() == 2
                && ((MessageView) list.getItemAtPosition(1)).getContent().equals("are you still there"), 15000));
        assertEquals(2, stored(other[0]).size());

        d.click(R.id.navi_left_btn);
        d.waitForScreen(HomeActivity.class);
        // A single inbox row with the latest text and a hidden unread badge shows that the
        // conversation is marked read after visiting the chat.
        assertTrue("no unread count left", d.waitFor(() -> inbox.getChildCount() == 1
                && AppDriver.visibleTexts(d.top()).contains("are you still there")
                && !inbox.getChildAt(0).findViewById(R.id.msg_list_unread_msg_num).isShown(), 15000));
        // Going back to the inbox must not store the messages a second time.
        assertEquals(2, stored(other[0]).size());
    }

    /** With the app in the background, a pushed message is stored and a notification is posted. */
    @Test
    public void pushedMessageWhileAwayPostsNotification() {
        d.seedAccount(ME, PASSWORD);
        String otherId = seedOther()[0];
        String meId = logInAndWaitForPush();
        // With every screen closed, the ActivityManager shadow reports this process at cached
        // importance, so any check of running processes finds it out of the foreground.
        d.closeAll();
        ActivityManager.RunningAppProcessInfo away = new ActivityManager.RunningAppProcessInfo(
                AppDriver.app().getPackageName(), android.os.Process.myPid(), null);
        away.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager am = (ActivityManager) AppDriver.app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(away));

        // Injected directly, so the exact chat map built above is what the app receives.
        PushServer.push(d.server, meId, chat(otherId, meId, "are you there"));

        NotificationManager nm = (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The lookup is by notification id 1, and the wait is needed because delivery is
        // asynchronous.
        assertTrue("notification posted", d.waitFor(() -> shadowOf(nm).getNotification(1) != null, 15000));
        Notification n = shadowOf(nm).getNotification(1);
        assertTrue(String.valueOf(shadowOf(n).getContentText()).contains("seed2002"));
        // Storage is checked separately, since posting the notification does not prove the message
        // was saved.
        assertTrue(d.waitFor(() -> stored(otherId).size() == 1, 15000));
    }
}
