/*
 * Loads either the current pair notification list or the history list through PairNotiModel and
 * shows it in PairNotiView, with the current list possibly headed by an ad entry. A current-list
 * reply stores its items in notis and then requests an ad, and the ad reply decides whether an
 * AdverNoti entry goes at the top before setData is called. A history reply skips the ad step and
 * calls setData directly. Both request methods start the view's refresh indicator, and every
 * success or failure callback stops it.
 */
package com.midenix.peanut.presenter;

import com.midenix.peanut.model.bean.AdverNoti;
import com.midenix.peanut.model.bean.NewAdvertisement;
import com.midenix.peanut.model.bean.UserNotifyPairView;
import com.midenix.peanut.model.impl.PairModelImpl;
import com.midenix.peanut.model.impl.PairNotiModel;
import com.midenix.peanut.model.response.AdverResponse;
import com.midenix.peanut.model.response.GetPairUserNotiListReponse;
import com.midenix.peanut.net.NetWorkConstants;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.view.PairNotiView;

import java.util.ArrayList;

/**
 * 配对通知的Presenter
 */
public class PairNotiPresenter extends Presenter {
    private PairNotiModel mModel;
    private PairNotiView mView;
    /**
     * Items from the latest list reply, kept so the later ad callback can merge them; the ad paths
     * read this field, so an ad reply is only meaningful after a list reply has filled it.
     */
    private ArrayList<UserNotifyPairView> notis;

    public PairNotiPresenter(PairNotiView mView) {
        mModel = new PairNotiModel();
        this.mView = mView;
    }

    /**
     * 获取配对通知列表
     */
    public void getPairNotiList(int isCreateN) {
        if (mView != null) mView.startFresh();
        if (mModel != null) mModel.getPairNotiList(isCreateN, this);
    }

    /**
     * 获取配对历史列表
     */
    public void getPairNotiHistoryList() {
        if (mView != null) mView.startFresh();
        if (mModel != null) mModel.getPairNotiHistoryList(this);
    }

    public void getNotiAd() {
        PairModelImpl model = new PairModelImpl();
        model.getAd(this);
    }

    @Override
    public boolean onStart(String url) {
        return super.onStart(url);
    }

    @Override
    public boolean onSuccess(String url, Object object) {
        if (mView != null) mView.stopRefresh();
        if (!super.onSuccess(url, object)) {
            // Callbacks are routed by comparing the request URL; a URL matching no branch is
            // ignored, and the method still returns true.
            if (url.equals("/pair/getUserNotifyList.gg")) {
                GetPairUserNotiListReponse reponse = (GetPairUserNotiListReponse) object;
                // Both "no data" codes count as empty for either list; any other code with a null
                // list changes nothing in the view except the stopped refresh.
                if (reponse.getErrorCode() == NetWorkConstants.NO_NOTI || reponse.getErrorCode() == NetWorkConstants.NO_NOTI_HISTORY) { // 没有后台数据
                    mView.setEmpty();
                } else {
                    if (reponse.getPairNotiViewList() != null) {
                        LogUtil.i(TAG, "the pair noti list size is ::" + reponse.getPairNotiViewList().size());
                        notis = reponse.getPairNotiViewList();
                        // The view is not given the list here; the ad reply delivers notis, with
                        // or without an ad entry.
                        getNotiAd();
                    }
                }
            } else if (url.equals("/pair/getUserNotifyHistoryList.gg")) {
                GetPairUserNotiListReponse reponse = (GetPairUserNotiListReponse) object;
                if (reponse.getErrorCode() == NetWorkConstants.NO_NOTI || reponse.getErrorCode() == NetWorkConstants.NO_NOTI_HISTORY) { // 没有后台数据
                    mView.setEmpty();
                } else {
                    if (reponse.getPairNotiViewList() != null) {
                        LogUtil.i(TAG, "the pair noti list size is ::" + reponse.getPairNotiViewList().size());
                        notis = reponse.getPairNotiViewList();
                        if(mView!=null)
                        mView.setData(reponse.getPairNotiViewList());
                    }
                }
            } else if (url.equals("/cost/getAdv.gg")) {
                if (object instanceof AdverResponse) {
                    AdverResponse response = (AdverResponse) object;
                    if (response.getStatus() == 1) {
                        LogUtil.i(TAG, "the ad type is " + (response.getAdvert() != null ? response.getAdvert().getType() : null));
                        processData(response.getAdvert());
                    } else {
                        // A status other than 1 shows the notifications without an ad; a reply
                        // that is not an AdverResponse sets no data at all.
                        mView.setData(notis);
                    }
                }
            }
        }
        return true;
    }

    @Override
    public boolean onFailure(String url, Throwable t, int errNo, String strMsg) {
        if (mView != null) mView.stopRefresh();
        return super.onFailure(url, t, errNo, strMsg);
    }

    private void processData(NewAdvertisement advert) {
        // A missing advert, or a type of 0 or below, means no ad entry is added.
        if (advert == null || advert.getType() <= 0) {
            mView.setData(notis);
        } else {
            // A new list leaves notis unchanged; for example, 3 notifications become 4 entries,
            // with the ad at index 0.
            ArrayList<UserNotifyPairView> list = new ArrayList<>();
            list.add(getAdEntity(advert));
            list.addAll(notis);
            mView.setData(list);
        }
    }

    /**
     * Copies title, type and image into an AdverNoti so the ad fits in the same list as
     * notification views; a null advert yields null.
     */
    private UserNotifyPairView getAdEntity(NewAdvertisement advert) {
        AdverNoti adver = null;
        if (advert != null) {
            adver = new AdverNoti();
            adver.setTitle(advert.getTitle());
            adver.setType(advert.getType());
            adver.setImg(advert.getImg());
        }
        return adver;
    }

}
