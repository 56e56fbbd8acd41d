/*
 * Stand-in for the app's share/sign-in module (com.share.library): view.Platforms, the
 * third-party platforms.
 */
package com.share.library.view;

/**
 * Platforms a user can sign in with.
 */
public enum Platforms {
    WEIXIN,
    QQ,
    SINA
}
