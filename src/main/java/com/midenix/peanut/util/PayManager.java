package com.midenix.peanut.util;

import android.app.Activity;
import android.os.Handler;

import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * Starts a payment for an order the pay page created and reports the outcome to the page's
 * handler: message what=1 with a Boolean obj, true when paid. No payment SDK or billing service is
 * available here, so every payment is reported as not made.
 */
public class PayManager {
    private static final String TAG = PayManager.class.getSimpleName();
    /** what of the message that carries the payment result. */
    public static final int MSG_PAY_RESULT = 1;

    /**
     * Pays the order described by orderInfo. The answer goes to handler as what=1: nothing can
     * take the payment here, so it is always false (the page then says the payment failed).
     */
    public static void pay(Activity activity, Handler handler, String orderInfo) {
        LogUtil.i(TAG, "pay: no payment service, order not paid: " + orderInfo);
        handler.obtainMessage(MSG_PAY_RESULT, Boolean.FALSE).sendToTarget();
    }

    /** Whether WeChat can take the payment: only when the WeChat app is installed. */
    public static boolean canPayByWX(IWXAPI iwxapi) {
        return iwxapi != null && iwxapi.isWXAppInstalled();
    }

    /**
     * Would hand the order to WeChat. WeChat pay is not available here, so the user is told the
     * payment failed and nothing is paid.
     */
    public static void payByWX(String orderInfo, IWXAPI iwxapi) {
        LogUtil.i(TAG, "payByWX: WeChat pay not available, order not paid: " + orderInfo);
        UIUtils.showToastSafe("支付失败");
    }
}
