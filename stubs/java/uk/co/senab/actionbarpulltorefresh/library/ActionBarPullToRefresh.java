/*
 * Stand-in for ActionBar-PullToRefresh: ActionBarPullToRefresh, the setup chain of a
 * PullToRefreshLayout.
 */
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * Entry of the setup chain: from(activity).options(..).allChildrenArePullable().listener(..)
 * .setup(layout).
 */
public class ActionBarPullToRefresh {

    public static SetupWizard from(Activity activity) {
        return new SetupWizard();
    }

    /** Collects the settings and applies them to a layout. */
    public static class SetupWizard {

        private Options options = Options.create().build();
        private boolean allChildrenArePullable;
        private OnRefreshListener listener;

        public SetupWizard options(Options options) {
            this.options = options;
            return this;
        }

        /** A pull may start over any child of the layout. */
        public SetupWizard allChildrenArePullable() {
            allChildrenArePullable = true;
            return this;
        }

        public SetupWizard listener(OnRefreshListener listener) {
            this.listener = listener;
            return this;
        }

        public void setup(PullToRefreshLayout layout) {
            layout.setup(options, allChildrenArePullable, listener);
        }
    }
}
