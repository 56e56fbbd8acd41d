package com.midenix.peanut.view.fragmentimpl;

/**
 * A fragment that wants the Back key before its activity does.
 */
public interface IBackPressListener {

    /** @return true when the fragment used the key, so the activity must not handle it */
    boolean onBackPress();
}
