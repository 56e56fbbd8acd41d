package standin;

/**
 * Part of the stand-in for the app's server: the paths of the home tabs: recommendations, filter, greetings and likes, notes, scores.
 */
final class HomePaths {

    private HomePaths() {
    }

    static void register(AppServer s) {
    }
}
