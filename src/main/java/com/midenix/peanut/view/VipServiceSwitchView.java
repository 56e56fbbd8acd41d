package com.midenix.peanut.view;

/**
 * The secret-notify switch screen; redraws the switch.
 */
public interface VipServiceSwitchView {
    void refreshToggle();
}
