/*
 * Requests the sent and received gift lists through NetworkDataApi and routes each answer to a
 * fail, empty or data callback. The received list reaches the view three ways at once: the raw
 * list, the merged list built by merge, and the raw count. merge keeps the same gift objects as
 * the raw list, so a count it raises shows in both.
 */
package com.midenix.peanut.presenter;

import com.midenix.peanut.model.bean.UserReceiveGiftView;
import com.midenix.peanut.model.bean.UserSendGiftView;
import com.midenix.peanut.model.response.BaseResponse;
import com.midenix.peanut.model.response.GetUserReceiveGiftListResponse;
import com.midenix.peanut.model.response.GetUserSendGiftListResponse;
import com.midenix.peanut.net.NetWorkConstants;
import com.midenix.peanut.net.NetworkDataApi;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.ISpaceGiftView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Presenter of the gift lists of a space: gifts sent by the user (/space/getUserSendGiftList.gg)
 * and gifts received (/space/getUserReceiveGiftList.gg). Received gifts also come merged, one row
 * per gift with its count, most received first.
 */
public class SpaceGiftPresenter extends Presenter {

    private ISpaceGiftView mView;

    public SpaceGiftPresenter(ISpaceGiftView view) {
        mView = view;
    }

    public void getUserSendGiftList() {
        // Both size arguments are UIUtils.dip2px(80).
        NetworkDataApi.getInstance().getUserSendGiftList(UIUtils.dip2px(80), UIUtils.dip2px(80), this);
    }

    /**
     * An empty seeUserId asks for the own gifts.
     */
    public void getUserReceiveGiftList(String seeUserId) {
        NetworkDataApi.getInstance().getUserReceiveGiftList(seeUserId, UIUtils.dip2px(80), UIUtils.dip2px(80), this);
    }

    @Override
    public boolean onSuccess(String url, Object obj) {
        boolean handled = super.onSuccess(url, obj);
        if (url == "/space/getUserSendGiftList.gg") {
            // A response the base handled, or one of another type, is a failure. The empty-list
            // code is checked before the list is read.
            if (handled || !(obj instanceof GetUserSendGiftListResponse)) {
                mView.onGetUserSendGiftViewFail();
            } else if (((BaseResponse) obj).getErrorCode() == NetWorkConstants.SERVERCODE_SENDED_GIFTLIST_NULL) {
                mView.onSendedGiftListNull();
            } else {
                List<UserSendGiftView> list = ((GetUserSendGiftListResponse) obj).getUserSendGiftViewList();
                mView.refreshUserSendGiftView(list);
            }
        } else if (url == "/space/getUserReceiveGiftList.gg") {
            if (handled || !(obj instanceof GetUserReceiveGiftListResponse)) {
                mView.onGetUserReceiveGiftViewFail();
            } else if (((BaseResponse) obj).getErrorCode() == NetWorkConstants.SERVERCODE_RECEIVED_GIFTLIST_NULL) {
                mView.onReceivedGiftListNull();
            } else {
                List<UserReceiveGiftView> list = ((GetUserReceiveGiftListResponse) obj).getUserReceiveGiftViewList();
                // The total counts raw entries with repeats included. Three copies of one gift and
                // one of another give 4, while the merged list has two rows.
                int total = list == null ? 0 : list.size();
                mView.refreshUserReceiveGiftView(list, merge(list), total);
            }
        }
        return true;
    }

    /**
     * One entry per gift (as the gift view's equals tells them), its count raised by one for
     * each repeat, sorted by count, highest first.
     */
    private static List<UserReceiveGiftView> merge(List<UserReceiveGiftView> list) {
        // A null list gives an empty merged list, never null.
        List<UserReceiveGiftView> merged = new ArrayList<UserReceiveGiftView>();
        if (list == null) {
            return merged;
        }
        for (UserReceiveGiftView gift : list) {
            // indexOf relies on UserReceiveGiftView.equals, so matching is whatever that method
            // decides. Each search is linear, which makes the merge quadratic in the list length.
            int index = merged.indexOf(gift);
            if (index >= 0) {
                UserReceiveGiftView kept = merged.get(index);
                // The first occurrence is kept and its own giftNum is raised. For example, A, B, A
                // with giftNum 1 each give A at 2 and B at 1. Counting starts from the giftNum the
                // server sent.
                kept.setGiftNum(kept.getGiftNum() + 1);
            } else {
                merged.add(gift);
            }
        }
        Collections.sort(merged, new Comparator<UserReceiveGiftView>() {
            @Override
            public int compare(UserReceiveGiftView lhs, UserReceiveGiftView rhs) {
                // Sorts by count with the larger giftNum first. Collections.sort is stable, so
                // ties keep the order in which gifts were first seen.
                return rhs.getGiftNum() - lhs.getGiftNum();
            }
        });
        return merged;
    }

    @Override
    public boolean onFailure(String url, Throwable error, int statusCode, String strMsg) {
        // The base result is ignored, and each gift url gets its own failure callback.
        super.onFailure(url, error, statusCode, strMsg);
        if (url == "/space/getUserSendGiftList.gg") {
            mView.onGetUserSendGiftViewFail();
        } else if (url == "/space/getUserReceiveGiftList.gg") {
            mView.onGetUserReceiveGiftViewFail();
        }
        return true;
    }
}
