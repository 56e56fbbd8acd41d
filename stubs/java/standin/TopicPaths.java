package standin;

/**
 * Part of the stand-in for the app's server: the paths of topics: themes, topics, comments, reminders.
 */
final class TopicPaths {

    private TopicPaths() {
    }

    static void register(AppServer s) {
    }
}
