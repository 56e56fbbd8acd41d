package com.midenix.peanut.view;

/**
 * A screen that pays through the pay SDK with the order string the server returned.
 */
public interface PayView {
    void payBySDK(String orderInfo);
}
