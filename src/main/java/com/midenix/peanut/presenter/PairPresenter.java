/*
 * Fetches the round's pair list, then an ad, and hands the view a combined list that begins with a
 * TopTimes entry carrying the countdown interval. A pair reply stores pairs, intervalMillis and
 * selectRCount and then calls getAd. The ad reply either inserts an Adver entry or not, and
 * addTopTimes finishes the chain by calling setPairData. Error code -60 reports an empty state
 * with the interval, and -71 calls payIntercept instead.
 */
package com.midenix.peanut.presenter;

import com.midenix.peanut.model.bean.Adver;
import com.midenix.peanut.model.bean.NewAdvertisement;
import com.midenix.peanut.model.bean.TopTimes;
import com.midenix.peanut.model.bean.UserRoundPairView;
import com.midenix.peanut.model.impl.PairModelImpl;
import com.midenix.peanut.model.response.AdverResponse;
import com.midenix.peanut.model.response.GetPairListResponse;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.view.widget.IPairView;

import java.util.ArrayList;

/**
 * 配对Presenter
 */
public class PairPresenter extends Presenter {
    private PairModelImpl mModel;
    private IPairView mView;
    /**
     * Interval from the latest pair reply, used both for the empty state and for the TopTimes
     * header entry.
     */
    private long intervalMillis;
    private int selectRCount;
    private ArrayList<UserRoundPairView> pairs;

    public PairPresenter(IPairView mView) {
        mModel = new PairModelImpl();
        this.mView = mView;
    }

    /**
     * 向服务器获取配对列表
     */
    public void getPairListFromServer(int isNew, int w) {
        if (mView != null) mView.startRefresh();
        // The single w argument is passed twice to the model, as both of its size parameters.
        if (mModel != null) mModel.getPairList(isNew, w, w, this);

    }

    public void getAd() {
        if (mModel != null) mModel.getAd(this);
    }

    @Override
    public boolean onStart(String tag) {
        return super.onStart(tag);
    }

    @Override
    public boolean onSuccess(String tag, Object object) {
        if (mView != null) mView.stopRefresh();
        if (!super.onSuccess(tag, object)) {
            if (tag.equals("/pair/generateUserPairRoundList.gg")) {
                if (object instanceof GetPairListResponse) {
                    GetPairListResponse response = (GetPairListResponse) object;
                    if (response.getErrorCode() == -60) { // 没有后台数据
                        if (mView != null) {
                            intervalMillis = response.getIntervalMillis();
                            mView.setEmpty(intervalMillis);
                        }
                    } else if (response.getErrorCode() == -71) {
                        mView.payIntercept();
                    } else {
                        // A null pair list, or a missing view, stops the chain: no ad is requested
                        // and the view gets no data.
                        if (mView != null && response.getUserRoundPairViewList() != null) {
                            LogUtil.i(TAG, "the second is == " + response.getIntervalMillis());
                            LogUtil.i(TAG, "the times is == " + response.getSelectRCount());
                            LogUtil.i(TAG, "the pair list size is ::" + response.getUserRoundPairViewList().size());
                            pairs = response.getUserRoundPairViewList();
                            intervalMillis = response.getIntervalMillis();
                            selectRCount = response.getSelectRCount();
                            // The view is only updated once the ad reply arrives.
                            getAd();
                        }
                    }
                }
            } else if (tag.equals("/cost/getAdv.gg")) {
                if (object instanceof AdverResponse) {
                    AdverResponse response = (AdverResponse) object;
                    if (response.getStatus() == 1) {
                        if (response.getAdvert() != null)
                            LogUtil.i(TAG, "the ad type is " + response.getAdvert().getType());
                        processData(response.getAdvert());
                    } else {
                        // A status other than 1 shows the pairs with the TopTimes header but no
                        // ad.
                        addTopTimes(pairs);
                    }
                }
            }

        }
        return true;
    }

    @Override
    public boolean onFailure(String tag, Throwable t, int errno, String strMsg) {
        if (mView != null) mView.stopRefresh();
        return super.onFailure(tag, t, errno, strMsg);
    }

    private void processData(NewAdvertisement advert) {
        if (advert == null || advert.getType() <= 0) {
            addTopTimes(pairs);
        } else {
            ArrayList<UserRoundPairView> list = new ArrayList<>();
            // The pairs are copied so that the ad entry never lands in the stored pairs list.
            list.addAll(pairs);
            // The ad is inserted at index 2 only when there are at least two pairs. With 5 pairs
            // it becomes the third item, then index 3 once TopTimes is added; with 2 pairs it goes
            // at the end; with 0 or 1 pair no ad is shown.
            if (list.size() >= 2)
                list.add(2, getAdEntity(advert));
            addTopTimes(list);
        }

    }

    private void addTopTimes(ArrayList<UserRoundPairView> list) {
        TopTimes topTimes = new TopTimes();
        topTimes.setIntervalMillis(intervalMillis);
        // The header is inserted into the list that was passed in, so on the no-ad paths the
        // stored pairs list itself gains the TopTimes entry.
        list.add(0, topTimes);
        mView.setPairData(list, intervalMillis, selectRCount);
    }

    private UserRoundPairView getAdEntity(NewAdvertisement advert) {
        Adver adver = null;
        if (advert != null) {
            adver = new Adver();
            adver.setTitle(advert.getTitle());
            adver.setType(advert.getType());
            adver.setImg(advert.getImg());
        }
        return adver;
    }
}
