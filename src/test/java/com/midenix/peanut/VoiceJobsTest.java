package com.midenix.peanut;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.dao.MessageContract;
import com.midenix.peanut.model.bean.MessageView;
import com.midenix.peanut.util.FileUtil;
import com.midenix.peanut.util.PlayUtils;
import com.midenix.peanut.view.activityimpl.ChatActivity;
import com.midenix.peanut.view.activityimpl.LogInActivity;
import com.midenix.peanut.view.activityimpl.SimpleLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.ServerSeed;

/** Play a voice message (download into the voice folder, then MediaPlayer). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VoiceJobsTest {

    /**
     * PHONE is the account logged in through the UI; OTHER is a second account with the same
     * password, who sends the voice message.
     */
    private static final String PHONE = "13800005678";
    private static final String PASSWORD = "secret88";
    private static final String OTHER = "13800005679";
    /** A short WAV clip's bytes: what the sender recorded. */
    private static final byte[] CLIP = "RIFF\0\0\0\0WAVEfmt voice-clip-of-her".getBytes(StandardCharsets.ISO_8859_1);

    private AppDriver d;

    @Before
    public void setUp() {
        d = new AppDriver();
        d.seedAccount(PHONE, PASSWORD);
    }

    @After
    public void tearDown() {
        // Resets the descriptor transform installed by the test, so later tests in the same JVM
        // name data sources the default way.
        DataSource.reset();
        d.stop();
    }

    private void logIn() {
        d.logInToHome(PHONE, PASSWORD);
    }

    /** The first shown list row holding a view with this id, or null. */
    private static View rowWith(AbsListView list, int id) {
        // Only the children currently laid out are searched, and a row that holds the view but
        // hides it is skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null && v.isShown()) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * True when v or any view under it is a shown TextView whose text contains the string; the
     * search is depth first and stops at the first match.
     */
    private static boolean contains(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        // The loop runs only for ViewGroups, so a leaf that failed the check above ends with
        // false.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (contains(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void tapVoiceBubbleDownloadsAndPlaysIt() throws Exception {
        d.seedAccount(OTHER, PASSWORD);
        // Both users log in through the API rather than the UI to learn their ids; only the
        // sender's token is used to send.
        JsonObject her = d.post("/user/login.gg", null, "{\"mobileNo\":\"" + OTHER + "\",\"password\":\"" + PASSWORD + "\"}");
        String herId = her.get("userId").getAsString();
        String myId = d.post("/user/login.gg", null, "{\"mobileNo\":\"" + PHONE + "\",\"password\":\"" + PASSWORD + "\"}")
                .get("userId").getAsString();
        // her voice message: the clip is kept on the server, the message carries its URL and length
        String url = ServerSeed.storeFile(d.server, herId, CLIP);
        // The message body is itself a JSON string holding the clip URL and a delay of 3, which
        // the chat row later shows as 3".
        JsonObject voice = new JsonObject();
        voice.addProperty("url", url);
        voice.addProperty("delay", 3);
        JsonObject send = new JsonObject();
        send.addProperty("receiveId", myId);
        send.addProperty("message", voice.toString());
        send.addProperty("type", "-504");
        send.addProperty("clientMsgId", 1);
        // errorCode 0 marks an accepted send; any other code stops the test before the UI starts.
        assertEquals(0, d.post("/msg/sendMsg.gg", her.get("token").getAsString(), send.toString()).get("errorCode").getAsInt());

        // the device plays any file: a 60 s clip, named by the bytes the player was given
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Names each data source opened from a descriptor by the file's bytes, read as ISO-8859-1
        // so each byte maps to one char, so the player's data source can be compared by content
        // rather than by path.
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            try {
                InputStream in = new FileInputStream(fd);
                return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
            } catch (IOException e) {
                return "unreadable";
            }
        });

        logIn();
        d.click(R.id.home_tab_inbox);
        AbsListView inbox = (AbsListView) d.top().findViewById(R.id.tab4_layout_list);
        // Waits up to 15000 ms for the first inbox row to show the voice preview text before
        // tapping it.
        assertTrue(d.waitFor(() -> inbox.getChildCount() > 0 && contains(inbox.getChildAt(0), "[语音]"), 15000));
        d.tapItem(inbox, 0);
        ChatActivity chat = d.waitForScreen(ChatActivity.class);
        AbsListView list = (AbsListView) chat.findViewById(R.id.chat_listview);
        // One-element array so the lambda below can hand back the row it found.
        View[] row = new View[1];
        assertTrue(d.waitFor(() -> (row[0] = rowWith(list, R.id.chat_recv_voice)) != null, 15000));
        assertEquals("3\"", ((TextView) row[0].findViewById(R.id.chat_recv_voice_time)).getText().toString());
        assertTrue("unread dot", row[0].findViewById(R.id.chat_recv_voice_new).isShown());

        // Tapping the bubble's content layout is what starts the download and then playback.
        d.tap(row[0].findViewById(R.id.chat_list_item_content_layout));

        // The local name is the URL's last path segment appended to the voice folder: a URL ending
        // in /abc gives getVoiceDir() + "abc".
        File file = new File(FileUtil.getVoiceDir() + url.substring(url.lastIndexOf('/') + 1));
        // Waits for the full length rather than for the file to exist, since the file exists while
        // its bytes are still being written.
        assertTrue("downloaded", d.waitFor(() -> file.length() == CLIP.length, 15000));
        assertArrayEquals(CLIP, Files.readAllBytes(file.toPath()));
        // The player is read from the PlayUtils singleton's private mediaPlayer field through
        // reflection.
        Field f = PlayUtils.class.getDeclaredField("mediaPlayer");
        f.setAccessible(true);
        ShadowMediaPlayer player = shadowOf((MediaPlayer) f.get(PlayUtils.getInstance()));
        assertTrue("playing", d.waitFor(() -> player.getState() == ShadowMediaPlayer.State.STARTED, 15000));
        // The transform named the source by the bytes it read, so equality shows the player was
        // given the downloaded clip.
        assertEquals(DataSource.toDataSource(new String(CLIP, StandardCharsets.ISO_8859_1)), player.getDataSource());

        // The row is looked up again on each poll, since the list may rebuild its rows after the
        // message is marked read.
        assertTrue("dot cleared", d.waitFor(() -> rowWith(list, R.id.chat_recv_voice) != null
                && !rowWith(list, R.id.chat_recv_voice).findViewById(R.id.chat_recv_voice_new).isShown(), 15000));
        // Reads the first message on the first page of 20 for the sender from the content
        // provider, so the check covers what was saved, not only what the list shows.
        MessageView stored = MessageContract.getMsgByPage(MyApplication.getInstance().getContentResolver(), herId, 20, 1).get(0);
        assertEquals("-504", stored.getMsgType());
        assertEquals(0, stored.getMsgStatus());
    }
}
