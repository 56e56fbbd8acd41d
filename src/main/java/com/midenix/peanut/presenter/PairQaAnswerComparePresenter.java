/*
 * Requests a Q&A answer by id and, depending on the reply's type, either opens a Q&A screen
 * through the view or shows common Q&A data. A progress dialog is shown when the request starts
 * and is closed on either success or failure.
 */
package com.midenix.peanut.presenter;

import com.midenix.peanut.model.impl.SpaceModelImpl;
import com.midenix.peanut.model.response.GetQAByIdResponse;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.PairQaAnswerCompareView;
import com.midenix.peanut.view.fragmentimpl.BaseFragment;

public class PairQaAnswerComparePresenter extends Presenter {
    private PairQaAnswerCompareView mView;

    public PairQaAnswerComparePresenter(PairQaAnswerCompareView mView) {
        this.mView = mView;
    }

    public void getOaById(String lookUserId, String ansId) {
        SpaceModelImpl model = new SpaceModelImpl();
        // With an empty answer id, nothing is requested.
        if(!StringUtil.isEmpty(ansId))
            model.getPairQAById(lookUserId, ansId, UIUtils.dip2px(60), UIUtils.dip2px(60), this);
    }

    @Override
    public boolean onStart(String url) {
        // The view must be a BaseFragment attached to an activity, because its activity's fragment
        // manager hosts the dialog.
        DialogUtils.showProgressFragment(null, ((BaseFragment) mView).getActivity().getSupportFragmentManager());
        return super.onStart(url);
    }

    @Override
    public boolean onSuccess(String url, Object object) {
        DialogUtils.closeProgressFragment();
        if (!super.onSuccess(url, object)) {
            if (url.equals("/qa/getQAById.gg") && object instanceof GetQAByIdResponse) {
                GetQAByIdResponse response = (GetQAByIdResponse) object;
                handleData(response);
            }
        }
        return true;
    }

    @Override
    public boolean onFailure(String url, Throwable t, int errNo, String strMsg) {
        DialogUtils.closeProgressFragment();
        return super.onFailure(url, t, errNo, strMsg);
    }

    private void handleData(GetQAByIdResponse response) {
        // Type 1 opens the Q&A activity, type 2 fills the view, and any other type is ignored.
        if (response.getType() == 1) {
            if (mView != null) mView.StartQAActivity(response.getQaView());
        } else if (response.getType() == 2) {
            if (mView != null) mView.setData(response.getCommonQAView());
        }
    }
}
