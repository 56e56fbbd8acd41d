/*
 * Stand-in for ActionBar-PullToRefresh: Options, how a pull behaves.
 */
package uk.co.senab.actionbarpulltorefresh.library;

/**
 * Pull settings: the pull distance as a fraction of the layout's height, and whether the
 * refresh waits for the finger to lift.
 */
public class Options {

    final float scrollDistance;
    final int minimizeDelay;
    final boolean refreshOnUp;

    private Options(Builder builder) {
        scrollDistance = builder.scrollDistance;
        minimizeDelay = builder.minimizeDelay;
        refreshOnUp = builder.refreshOnUp;
    }

    public static Builder create() {
        return new Builder();
    }

    /** Builds Options; defaults: distance 0.5, refresh as soon as the distance is reached. */
    public static class Builder {

        private float scrollDistance = 0.5f;
        private int minimizeDelay = -1;
        private boolean refreshOnUp = false;

        /** Pull distance that triggers a refresh, as a fraction of the layout's height. */
        public Builder scrollDistance(float distance) {
            scrollDistance = distance;
            return this;
        }

        /**
         * Delay in ms before the header minimizes. Kept for the API: the header here is already a
         * thin bar, so it has no effect.
         */
        public Builder minimize(int delay) {
            minimizeDelay = delay;
            return this;
        }

        /** True: the refresh starts when the finger lifts past the distance, not on reaching it. */
        public Builder refreshOnUp(boolean enabled) {
            refreshOnUp = enabled;
            return this;
        }

        public Options build() {
            return new Options(this);
        }
    }
}
