/*
 * Hosts HerSpaceFragment for the user id passed as KEY_USERID. It forwards that id and the
 * key_from flag, which defaults to false, as the fragment's KEY_LOOKUSERID and key_from arguments.
 * The fragment is also kept as the back-press listener, so it gets the first chance to handle the
 * back key.
 */
package com.midenix.peanut.view.activityimpl;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.midenix.peanut.R;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.view.fragmentimpl.HerSpaceFragment;
import com.midenix.peanut.view.fragmentimpl.IBackPressListener;

public class HerSpaceActivity extends BaseActivity{

    IBackPressListener mBackPressListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_herspace);
        String userId = getIntent().getStringExtra("KEY_USERID");
        boolean fromTag = getIntent().getBooleanExtra("key_from",false);
        LogUtil.i(TAG, "userId---->"+userId);
        // When StringUtil.isEmpty reports the id empty, the activity finishes without adding a
        // fragment, and mBackPressListener stays null.
        if(StringUtil.isEmpty(userId)){
            this.finish();
        }else{
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            HerSpaceFragment tab5Fragment = new HerSpaceFragment();
            Bundle arg = new Bundle();
            arg.putString("KEY_LOOKUSERID", userId);
            arg.putBoolean("key_from", fromTag);
            tab5Fragment.setArguments(arg);
            ft.replace(R.id.a_herspace_f, tab5Fragment);
            ft.commit();
            setBackPressListener(tab5Fragment);
        }
    }

    private void setBackPressListener(IBackPressListener listener) {
        this.mBackPressListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The fragment consumes back by returning true. False, or no listener at all, falls
            // through to the superclass handling.
            if(mBackPressListener != null && mBackPressListener.onBackPress()) {
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

}
