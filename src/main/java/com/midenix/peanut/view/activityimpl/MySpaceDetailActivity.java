package com.midenix.peanut.view.activityimpl;

import android.os.Bundle;
import android.view.KeyEvent;

import com.midenix.peanut.R;
import com.midenix.peanut.view.fragmentimpl.IBackPressListener;
import com.midenix.peanut.view.fragmentimpl.MySpaceDetailFragment;

/**
 * Preview of the signed-in user's own space. It hosts MySpaceDetailFragment, which draws its own
 * top bar (back, nickname, settings), and passes the back key to it first.
 */
public class MySpaceDetailActivity extends BaseActivity {

    private IBackPressListener mBackPressListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_space_detail);
        MySpaceDetailFragment fragment = new MySpaceDetailFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.my_space_detail_content, fragment)
                .commit();
        mBackPressListener = fragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mBackPressListener != null
                && mBackPressListener.onBackPress()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
