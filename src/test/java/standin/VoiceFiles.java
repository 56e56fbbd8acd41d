package standin;

/**
 * For tests: the app has no path that sends a voice clip, so a test keeps the clip on the server
 * as the sender's stored file, served back under /files/ like any upload.
 */
public final class VoiceFiles {

    private VoiceFiles() {
    }

    /** Stores the clip as the user's file; returns the URL the app downloads it from. */
    public static String store(AppServer s, String userId, byte[] clip) {
        synchronized (s) {
            AppServer.Call c = new AppServer.Call();
            c.host = "app-server.example";
            c.me = s.accounts.get(userId);
            return s.storeFile(c, clip);
        }
    }
}
