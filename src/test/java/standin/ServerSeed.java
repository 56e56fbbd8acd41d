package standin;

/**
 * For tests: what happens on the server without a path in the app (a voice clip, a system notice,
 * a gift or a visit left by another user, an expired login), done on the server stand-in under its lock;
 * and, as the one exception to the stand-in's answer, a paid account for a test of what only a paid
 * user can do.
 */
public final class ServerSeed {

    private ServerSeed() {
    }

    /** Stores the clip as the user's file; returns the URL the app downloads it from. */
    public static String storeFile(AppServer s, String userId, byte[] clip) {
        synchronized (s) {
            AppServer.Call c = new AppServer.Call();
            c.host = "app-server.example";
            c.me = s.accounts.get(userId);
            return s.storeFile(c, clip);
        }
    }

    /** Leaves a message of this type from one user to another. */
    public static void deliver(AppServer s, String fromUserId, String toUserId, String type, String content) {
        synchronized (s) {
            MessagePaths.deliver(s, fromUserId, toUserId, type, content);
        }
    }

    /** Ends every session of the user, as when a login expires: the user's tokens answer -99. */
    public static void endSessions(AppServer s, String userId) {
        synchronized (s) {
            s.tokens.values().removeIf(userId::equals);
        }
    }

    /** Records that one user looked at another's space. */
    public static void visit(AppServer s, String fromUserId, String toUserId) {
        synchronized (s) {
            MessagePaths.visit(s, fromUserId, toUserId);
        }
    }

    /** Makes this server's pay check (/pay/status.gg) answer paid (status 1) instead of unpaid. */
    public static void paid(AppServer s) {
        synchronized (s) {
            s.route("/pay/status.gg", true, c -> AppServer.ok());
        }
    }
}
