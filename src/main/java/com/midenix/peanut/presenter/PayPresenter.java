/*
 * Asks the server for a payment order for a given id and type, and hands the returned result
 * string to the view's SDK payment. A status other than 1 shows a failure toast instead. The
 * progress dialog is closed on every success and failure callback.
 */
package com.midenix.peanut.presenter;

import com.midenix.peanut.model.impl.PayModelImpl;
import com.midenix.peanut.model.response.GetOrderIDRespnse;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.PayView;

public class PayPresenter extends Presenter {

    private PayModelImpl model;
    private PayView view;

    public PayPresenter(PayView view) {
        model = new PayModelImpl();
        this.view = view;
    }

    public void getOrderID(int p_id, int type) {
        // A zero id or zero type sends no request.
        if (p_id == 0 || type == 0)
            return;
        model.getOrderID(p_id, type, this);
    }

    @Override
    public boolean onStart(String tag) {

        return super.onStart(tag);
    }

    @Override
    public boolean onSuccess(String tag, Object object) {

        // The dialog is closed before the base check, so it closes even when the base class
        // handles the reply.
        DialogUtils.closeProgressFragment();
        // When the base class returns true, the reply is treated as handled and skipped here.
        if (super.onSuccess(tag, object))
            return true;
        if (tag.equals("/pay/juepei.gg") && object instanceof GetOrderIDRespnse) {
            GetOrderIDRespnse respnse = (GetOrderIDRespnse) object;
            if (respnse.getStatus() == 1) {
                LogUtil.i(TAG, respnse.getResult());
                view.payBySDK(respnse.getResult());
            } else {
                // Shows a toast saying the payment request failed.
                UIUtils.showToastSafe("支付请求失败");
            }
        }

        return true;
    }

    @Override
    public boolean onFailure(String tag, Throwable t, int errno, String strMsg) {
        DialogUtils.closeProgressFragment();
        return super.onFailure(tag, t, errno, strMsg);
    }

}
