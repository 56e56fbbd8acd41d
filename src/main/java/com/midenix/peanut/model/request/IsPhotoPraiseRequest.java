package com.midenix.peanut.model.request;

/**
 * Body of /space/isPhotoPraise.gg: have I praised photo photoId already.
 */
public class IsPhotoPraiseRequest {
    private String photoId;

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }
}
