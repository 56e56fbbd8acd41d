package com.midenix.peanut.view;

/**
 * A pair result screen, told the confirmed partner's avatar and VIP level.
 */
public interface PairNotiConfirmView {
    void confirmSuccess(String userIcon, int vipLevel);
}
