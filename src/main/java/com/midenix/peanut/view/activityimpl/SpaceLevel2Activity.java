/*
 * Reads the caller's extras once in onCreate and decides whose profile to use. It then builds the
 * fragment and title string that match KEY_FLAG; an unknown flag closes the screen before any view
 * is wired. On another user's page the title includes the nickname when one was passed. The
 * fragment is committed into the content container, and if it implements IBackPressListener it
 * sees the back key before the activity does.
 */
package com.midenix.peanut.view.activityimpl;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.midenix.peanut.R;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.bean.UserView;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.view.fragmentimpl.HerSpaceMedalFragment;
import com.midenix.peanut.view.fragmentimpl.IBackPressListener;
import com.midenix.peanut.view.fragmentimpl.SpaceGiftFragment;
import com.midenix.peanut.view.fragmentimpl.SpaceHerGiftFragment;
import com.midenix.peanut.view.fragmentimpl.SpaceMedalFragment;
import com.midenix.peanut.view.fragmentimpl.SpaceNotesFragment;
import com.midenix.peanut.view.fragmentimpl.SpaceQAFragment;
import com.midenix.peanut.view.fragmentimpl.SpacelikeFragment;
import com.midenix.peanut.view.widget.NavigationBar;

/**
 * Second-level page of a user's space. KEY_FLAG picks the list it hosts: 8194 notes, 8195 likes,
 * 8196 QA, 8197 medals, 8201 own gifts, 8208 gifts another user received. KEY_USERID and
 * KEY_IS_USERSELF say whose space it is; KEY_PARCELABLE_USERVIEW and KEY_USERNICKNAME describe
 * another user when the caller has them.
 */
public class SpaceLevel2Activity extends BaseActivity implements View.OnClickListener {
    /**
     * Public so callers can fill KEY_FLAG with these values; both gift flags share one title
     * string.
     */
    public static final int FLAG_NOTES = 8194;
    public static final int FLAG_LIKES = 8195;
    public static final int FLAG_QA = 8196;
    public static final int FLAG_MEDALS = 8197;
    public static final int FLAG_GIFTS = 8201;
    public static final int FLAG_HER_GIFTS = 8208;

    /**
     * Set only when the hosted fragment implements IBackPressListener; otherwise the back key goes
     * straight to the base class.
     */
    private IBackPressListener mBackPressListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_space_level2);

        int flag = getIntent().getIntExtra("KEY_FLAG", 0);
        String userId = getIntent().getStringExtra("KEY_USERID");
        boolean isUserSelf = getIntent().getBooleanExtra("KEY_IS_USERSELF", false);
        UserView userView = getUserView(isUserSelf);
        // An own page opened without KEY_USERID takes the signed-in profile's id; another user's
        // page keeps whatever id was passed, which may be null.
        if (isUserSelf && StringUtil.isEmpty(userId)) {
            userId = userView.getUserId();
        }

        Fragment fragment;
        int titleId;
        switch (flag) {
            case FLAG_NOTES:
                // Notes and QA get the profile, the id and the ownership flag through their
                // constructors.
                fragment = new SpaceNotesFragment(userView, userId, isUserSelf);
                titleId = R.string.space_level2_notes;
                break;
            case FLAG_LIKES:
                // The likes fragment is built without arguments, so none of the extras read above
                // reach it; the same holds for own medals and own gifts.
                fragment = new SpacelikeFragment();
                titleId = R.string.space_level2_likes;
                break;
            case FLAG_QA:
                fragment = new SpaceQAFragment(userView, userId, isUserSelf);
                titleId = R.string.space_level2_qa;
                break;
            case FLAG_MEDALS:
                // Medals split by ownership: another user's medal list is given the id of the user
                // being viewed.
                if (isUserSelf) {
                    fragment = new SpaceMedalFragment();
                } else {
                    HerSpaceMedalFragment herMedal = new HerSpaceMedalFragment();
                    herMedal.setSeeUserId(userId);
                    fragment = herMedal;
                }
                titleId = R.string.space_level2_medals;
                break;
            case FLAG_GIFTS:
                fragment = new SpaceGiftFragment();
                titleId = R.string.space_level2_gifts;
                break;
            case FLAG_HER_GIFTS:
                fragment = new SpaceHerGiftFragment(userId);
                titleId = R.string.space_level2_gifts;
                break;
            default:
                // A missing extra reads as 0 and lands here; the return is needed because fragment
                // and titleId are never assigned on this path.
                finish();
                return;
        }

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigation);
        navigationBar.setLeftBtnOnClickListener(this);
        String title = getString(titleId);
        String nickName = getIntent().getStringExtra("KEY_USERNICKNAME");
        // On another user's page the nickname and the plain title are the two arguments of the
        // space_level2_her_title format; own pages keep the plain title.
        if (!isUserSelf && !StringUtil.isEmpty(nickName)) {
            title = getString(R.string.space_level2_her_title, nickName, title);
        }
        navigationBar.setTitle(title);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.space_level2_content, fragment)
                .commit();
        if (fragment instanceof IBackPressListener) {
            mBackPressListener = (IBackPressListener) fragment;
        }
    }

    /**
     * Own pages use the signed-in user's profile; another user's pages use the profile the caller
     * passed, or an empty one when it passed none.
     */
    private UserView getUserView(boolean isUserSelf) {
        if (isUserSelf) {
            return MyApplication.getInstance().getUserView();
        }
        UserView userView = getIntent().getParcelableExtra("KEY_PARCELABLE_USERVIEW");
        return userView != null ? userView : new UserView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hosted fragment sees the back key first, as in HerSpaceActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBackPressListener != null
                && mBackPressListener.onBackPress()) {
            // The fragment handled back, so the key is consumed and the activity stays open.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navi_left_btn:
                finish();
                break;
            default:
                break;
        }
    }
}
