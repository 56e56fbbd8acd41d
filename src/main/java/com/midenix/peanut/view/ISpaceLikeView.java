package com.midenix.peanut.view;

import com.midenix.peanut.model.bean.CollectView;

import java.util.List;

/**
 * The likes lists (whom I like, who likes me): the lists, the like and cancel results; its rows report taps.
 */
public interface ISpaceLikeView {
    void refreshMeCollect(List<CollectView> collectViews);

    void refreshCollectMe(List<CollectView> collectViews);

    void onGetMeCollectServerError();

    void onGetCollectMeServerError();

    void onGetMeCollectNULL();

    void onGetCollectMeNULL();

    void onClickCancleLike(CollectView data);

    void onClickLike(CollectView data);

    void onCancleCollectSuccess();

    void onCancleCollectFail();

    void onCollectSuccess();

    void onCollectFail();

    void onCollectedAready();
}
