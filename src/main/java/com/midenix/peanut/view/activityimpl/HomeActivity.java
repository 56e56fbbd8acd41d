/*
 * The app's main screen. It keeps one fragment per bottom tab in an array indexed by tab number
 * minus one, creates each fragment on first selection, and after that only hides and shows
 * fragments. setSelect is the single way a tab changes; it is reached from tab clicks, from the
 * launching or new Intent through tabOf, and from a local broadcast sent when the floating notice
 * is tapped. A second local broadcast updates the pair badge, the visitor dot or the inbox. The
 * reply box replaces the tab bar while it is open: openInputBox stores the note being answered,
 * and hide clears it again.
 */
package com.midenix.peanut.view.activityimpl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.bean.RecommendNotesView;
import com.midenix.peanut.presenter.HomePresenter;
import com.midenix.peanut.util.HeaderManager;
import com.midenix.peanut.util.IMConnect;
import com.midenix.peanut.view.IHomeView;
import com.midenix.peanut.view.fragmentimpl.MySpaceFragment;
import com.midenix.peanut.view.fragmentimpl.PairFragment;
import com.midenix.peanut.view.fragmentimpl.PairNotiFragment;
import com.midenix.peanut.view.fragmentimpl.Tab1Fragment;
import com.midenix.peanut.view.fragmentimpl.Tab2Fragment;
import com.midenix.peanut.view.fragmentimpl.Tab3Fragment;
import com.midenix.peanut.view.fragmentimpl.Tab4Fragment;

/**
 * The main screen: a bottom bar of tabs that show and hide their fragments (1 recommend, 2 score,
 * 3 topics, 4 inbox, 5 own space, 6 pair game, 7 pair notifications). The tab comes from the extra "KEY_TAB" or
 * "KEY_POSITION", or from a notification's "noti_type". It marks the main stack, so BaseActivity
 * adds the floating notice strip and runs the daily background login, and it hosts the input box
 * for replies to notes.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, IHomeView,
        Tab1Fragment.HideBottomListener {

    /**
     * Intent extras naming the tab to open; KEY_TAB wins over KEY_POSITION when both are present.
     */
    public static final String KEY_TAB = "KEY_TAB";
    public static final String KEY_POSITION = "KEY_POSITION";
    public static final int TAB_RECOMMEND = 1, TAB_SCORE = 2, TAB_TOPIC = 3, TAB_INBOX = 4, TAB_SPACE = 5, TAB_PAIR = 6,
            TAB_PAIR_NOTI = 7;

    /**
     * Tab view ids in tab order, so TAB_IDS[tab - 1] belongs to tab number tab. The fragment tags
     * home_tab_0 to home_tab_6 follow the same order.
     */
    private static final int[] TAB_IDS = {R.id.home_tab_recommend, R.id.home_tab_score, R.id.home_tab_topic,
            R.id.home_tab_inbox, R.id.home_tab_space, R.id.home_tab_pair, R.id.home_tab_pair_noti};

    private final Fragment[] mFragments = new Fragment[TAB_IDS.length];
    /**
     * Index of the fragment currently shown; -1 until the first setSelect, so that call hides
     * nothing.
     */
    private int mCurrent = -1;
    private HomePresenter mPresenter;
    private View mTabBar;
    private View mInputBox;
    private EditText mInputEt;
    /**
     * Note being answered in the input box; null whenever the box is closed.
     */
    private RecommendNotesView mReplyNote;
    private TextView mPairBadge;
    private View mSpaceDot;

    /**
     * Unread pair notices (tag 1 or none) badge the pair tab; visits (tag 2) the space tab; a chat
     * whose unread count was zeroed (tag 3) reloads the inbox.
     */
    private final BroadcastReceiver mNotiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing noti_tag counts as 1, so a broadcast with no tag refreshes the pair badge
            // with noti_count, which defaults to 0 and hides the badge.
            if (intent.getIntExtra("noti_tag", 1) == 2) {
                setVisitorCount(1);
            } else if (intent.getIntExtra("noti_tag", 1) == 3) {
                // Only refreshes an inbox that has already been created; otherwise it loads fresh
                // on first selection.
                if (mFragments[TAB_INBOX - 1] != null) {
                    ((Tab4Fragment) mFragments[TAB_INBOX - 1]).refresh();
                }
            } else {
                refreshPairCount(intent.getIntExtra("noti_count", 0));
            }
        }
    };

    /** A tap on the floating notice strip opens the tab its notice belongs to. */
    private final BroadcastReceiver mHeaderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Header types 1, 3 and 4 open the inbox, type 5 the pair tab, and any other value,
            // including a missing one (0), the space tab.
            switch (intent.getIntExtra("header_type", 0)) {
                case HeaderManager.HEADER_TYPE_1:
                case HeaderManager.HEADER_TYPE_3:
                case HeaderManager.HEADER_TYPE_4:
                    setSelect(TAB_INBOX);
                    break;
                case HeaderManager.HEADER_TYPE_5:
                    setSelect(TAB_PAIR);
                    break;
                default:
                    setSelect(TAB_SPACE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already true while BaseActivity's onCreate
        // runs.
        MyApplication.getInstance().setInMainStack(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mPresenter = new HomePresenter(this);
        mTabBar = findViewById(R.id.home_tab_bar);
        mInputBox = findViewById(R.id.home_input_box);
        mInputEt = (EditText) findViewById(R.id.home_input_et);
        mPairBadge = (TextView) findViewById(R.id.home_pair_badge);
        mSpaceDot = findViewById(R.id.home_space_dot);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.home_input_send).setOnClickListener(this);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        // Both receivers are local broadcasts, so only this app's own sends reach them; onDestroy
        // unregisters both.
        lbm.registerReceiver(mNotiReceiver, new IntentFilter("com.midenix.peanut.UNREAD_PAIR_NOTI"));
        lbm.registerReceiver(mHeaderReceiver, new IntentFilter("header_filter_action"));
        // After a restore the fragment manager already holds the old tab fragments. They are found
        // by tag and hidden so they are not added again, and setSelect then shows the right one,
        // since mCurrent starts at -1.
        if (savedInstanceState != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < TAB_IDS.length; i++) {
                mFragments[i] = getSupportFragmentManager().findFragmentByTag("home_tab_" + i);
                if (mFragments[i] != null) {
                    ft.hide(mFragments[i]);
                }
            }
            ft.commitAllowingStateLoss();
        }
        setSelect(tabOf(getIntent()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored Intent, so later getIntent calls see this one instead of the one the
        // activity was started with.
        setIntent(intent);
        setSelect(tabOf(intent));
    }

    @Override
    protected void onResume() {
        super.onResume();
        showHeaderByHeader();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        lbm.unregisterReceiver(mNotiReceiver);
        lbm.unregisterReceiver(mHeaderReceiver);
        super.onDestroy();
    }

    /**
     * Works out a tab number. noti_type takes priority: "14", "-212" or a type in
     * IMConnect.notifyTypeList gives 7, "15" gives 6, and any other type gives 4. Without it,
     * KEY_TAB is used, then KEY_POSITION, then 1. For example, an Intent carrying only
     * KEY_POSITION = 4 opens the inbox.
     */
    private static int tabOf(Intent intent) {
        String notiType = intent.getStringExtra("noti_type");
        if (notiType != null) {
            // Pair notices ("14", "-212", the pair notify types) open the pair notifications, the
            // daily match ("15") the pair game; chat messages and system notices open the inbox.
            if ("14".equals(notiType) || "-212".equals(notiType) || IMConnect.notifyTypeList.contains(notiType)) {
                return TAB_PAIR_NOTI;
            }
            return "15".equals(notiType) ? TAB_PAIR : TAB_INBOX;
        }
        return intent.getIntExtra(KEY_TAB, intent.getIntExtra(KEY_POSITION, TAB_RECOMMEND));
    }

    /** Shows the tab (1..6), creating its fragment the first time. */
    public void setSelect(int tab) {
        // Any number outside 1..7 falls back to index 0, the recommend tab; for example, 9 gives
        // 0.
        int index = tab >= 1 && tab <= TAB_IDS.length ? tab - 1 : 0;
        // Selecting the tab already shown returns early, so it neither rebuilds the fragment nor
        // closes the input box.
        if (index == mCurrent) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mCurrent >= 0) {
            ft.hide(mFragments[mCurrent]);
            findViewById(TAB_IDS[mCurrent]).setSelected(false);
        }
        if (mFragments[index] == null) {
            // The fragment is added under the tag home_tab_index, which the restore in onCreate
            // looks up by that same tag.
            mFragments[index] = createFragment(index + 1);
            ft.add(R.id.home_content, mFragments[index], "home_tab_" + index);
        } else {
            ft.show(mFragments[index]);
        }
        // Committing while allowing state loss lets a tab switch run after the state has been
        // saved, for example from a broadcast; such a change may then be lost on restore.
        ft.commitAllowingStateLoss();
        findViewById(TAB_IDS[index]).setSelected(true);
        mCurrent = index;
        // Every tab change closes the reply box and forgets the note being answered.
        hide();
    }

    private static Fragment createFragment(int tab) {
        switch (tab) {
            case TAB_SCORE:
                return new Tab2Fragment();
            case TAB_TOPIC:
                return new Tab3Fragment();
            case TAB_INBOX:
                return new Tab4Fragment();
            case TAB_SPACE:
                return new MySpaceFragment();
            case TAB_PAIR:
                return new PairFragment();
            case TAB_PAIR_NOTI:
                return new PairNotiFragment();
            default:
                // Tab 1 and any number without a case of its own get the recommend fragment.
                return new Tab1Fragment();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.home_input_send) {
            String text = mInputEt.getText().toString().trim();
            // Empty or blank text, or no open reply, sends nothing and leaves the box as it is.
            // After a send, the field is cleared and the box closed.
            if (text.length() > 0 && mReplyNote != null) {
                mPresenter.homePreSendMsg(mReplyNote, text);
                mInputEt.setText("");
                hide();
            }
            return;
        }
        // Matches the clicked view against the tab ids; the position in the array plus one is the
        // tab number.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                setSelect(i + 1);
            }
        }
    }

    /** Number of unread pair results on the pair tab; 0 hides the badge. */
    public void refreshPairCount(int count) {
        mPairBadge.setText(String.valueOf(count));
        mPairBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /** 1 shows the new-visitor dot on the space tab, 0 hides it. */
    public void setVisitorCount(int count) {
        // Only whether count is above zero matters; the number itself is never shown.
        mSpaceDot.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hide() {
        // Closes the keyboard, swaps the tab bar back in and drops the reply target; setSelect, a
        // send and back all use it.
        closeKeyBoardIfOpen();
        mInputBox.setVisibility(View.GONE);
        mTabBar.setVisibility(View.VISIBLE);
        mReplyNote = null;
    }

    @Override
    public void closeKeyBoardIfOpen() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mInputEt.getWindowToken(), 0);
    }

    @Override
    public void openInputBox(View itemView, RecommendNotesView recommend) {
        // Keeps the note so the send button knows what to answer; the tab bar is hidden while the
        // box is open.
        mReplyNote = recommend;
        mTabBar.setVisibility(View.GONE);
        mInputBox.setVisibility(View.VISIBLE);
        mInputEt.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is only a request; the input method may choose not to show the keyboard.
        imm.showSoftInput(mInputEt, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onBackPressed() {
        // While the reply box is open, back closes it instead of leaving the screen.
        if (mInputBox.getVisibility() == View.VISIBLE) {
            hide();
        } else {
            super.onBackPressed();
        }
    }
}
