package standin;

/**
 * Part of the stand-in for the app's server: the paths of personal spaces and settings: profiles, photos, notes, likes, gifts, medals, blacklist, account.
 */
final class SpacePaths {

    private SpacePaths() {
    }

    static void register(AppServer s) {
    }
}
