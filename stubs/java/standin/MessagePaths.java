package standin;

/**
 * Part of the stand-in for the app's server: the paths of messages: sending, the inbox, visitors, likes and praise received, questions.
 */
final class MessagePaths {

    private MessagePaths() {
    }

    static void register(AppServer s) {
    }
}
