package com.midenix.peanut.view.fragmentimpl;

import android.support.v4.app.Fragment;

/**
 * Base of the app's support-library fragments; gives each a log TAG of its class name.
 */
public class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();
}
