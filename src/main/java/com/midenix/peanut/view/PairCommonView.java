package com.midenix.peanut.view;

/**
 * A pair stage screen; closed when the round is done.
 */
public interface PairCommonView {
    void close();
}
