package com.midenix.peanut.view;

/**
 * Actions of the pair "more" menu.
 */
public interface PairMoreActionListener {
    void selectAll();

    void abandonAll();
}
