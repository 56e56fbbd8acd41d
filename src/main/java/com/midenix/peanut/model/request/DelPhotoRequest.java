package com.midenix.peanut.model.request;

/**
 * Body of /space/delPhoto.gg: deletes one of the own photos.
 */
public class DelPhotoRequest {
    private String photoId;

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }
}
