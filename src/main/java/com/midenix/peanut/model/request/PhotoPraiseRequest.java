package com.midenix.peanut.model.request;

/**
 * Body of /space/photoPraise.gg: praises photo photoId of byPraiseUserId, the photo of note
 * notesId; isIcon is 1 from the photo viewer.
 */
public class PhotoPraiseRequest {
    private String byPraiseUserId;
    private String notesId;
    private String photoId;
    private int isIcon;

    public String getByPraiseUserId() {
        return byPraiseUserId;
    }

    public void setByPraiseUserId(String byPraiseUserId) {
        this.byPraiseUserId = byPraiseUserId;
    }

    public String getNotesId() {
        return notesId;
    }

    public void setNotesId(String notesId) {
        this.notesId = notesId;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public int getIsIcon() {
        return isIcon;
    }

    public void setIsIcon(int isIcon) {
        this.isIcon = isIcon;
    }
}
