package com.midenix.peanut.view;

/**
 * The start screen, told when the one-time activation upload has succeeded.
 */
public interface IWelecomView {
    void activateSuccess();
}
