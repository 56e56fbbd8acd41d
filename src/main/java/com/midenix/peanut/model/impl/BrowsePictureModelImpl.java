/*
 * Neither method keeps any state. Each passes a request to the shared NetworkDataApi instance and
 * returns, and the reply reaches the callback parsed as the response class given.
 */
package com.midenix.peanut.model.impl;

import com.midenix.peanut.model.request.IsPhotoPraiseRequest;
import com.midenix.peanut.model.request.PhotoPraiseRequest;
import com.midenix.peanut.model.response.CommonResponse;
import com.midenix.peanut.model.response.IsPhotoPraiseResponse;
import com.midenix.peanut.net.NetWorkCallBack;
import com.midenix.peanut.net.NetworkDataApi;

/**
 * Photo praise of the photo browser: asks whether a photo may still be praised, then praises it.
 */
public class BrowsePictureModelImpl {

    /**
     * Only the photo id is sent; the reply is parsed as IsPhotoPraiseResponse.
     */
    public void isPicCanPraise(String photoId, NetWorkCallBack callBack) {
        IsPhotoPraiseRequest request = new IsPhotoPraiseRequest();
        request.setPhotoId(photoId);
        NetworkDataApi.getInstance().isPhotoPraise(request, IsPhotoPraiseResponse.class, callBack);
    }

    /**
     * The caller builds the whole PhotoPraiseRequest (SpaceModelImpl.photoPraise builds the same
     * type from its arguments); the reply is parsed as CommonResponse.
     */
    public void photoPraise(PhotoPraiseRequest request, NetWorkCallBack callBack) {
        NetworkDataApi.getInstance().photoPraise(request, CommonResponse.class, callBack);
    }
}
