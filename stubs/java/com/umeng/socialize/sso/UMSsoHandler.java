/*
 * Stand-in for the Umeng social SDK: com.umeng.socialize.sso.UMSsoHandler, which would finish a
 * platform's single sign-on from an activity result. Plain stand-in: does nothing.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

/**
 * Single sign-on handler of one platform.
 */
public class UMSsoHandler {

    /** Would pass the sign-on result to the platform SDK; does nothing. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
