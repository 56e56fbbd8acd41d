package standin;

/**
 * Part of the stand-in for the app's server: the paths of the pair game: rounds, picks, gifts, notifications, pay status.
 */
final class PairPaths {

    private PairPaths() {
    }

    static void register(AppServer s) {
    }
}
