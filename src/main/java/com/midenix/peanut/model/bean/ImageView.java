package com.midenix.peanut.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One photo of a user, a note or a topic: its id, the small and big picture URLs and the note it
 * belongs to. praiseLocal is set on this device once the photo has been praised. Parcelable so a
 * list of photos can be handed to BrowsePictureActivity.
 */
public class ImageView implements Parcelable {

    private String photoId;
    private String smallPhotoUrl;
    private String bigPhotoUrl;
    private String notesId;
    private boolean praiseLocal;

    public ImageView() {
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getSmallPhotoUrl() {
        return smallPhotoUrl;
    }

    public void setSmallPhotoUrl(String smallPhotoUrl) {
        this.smallPhotoUrl = smallPhotoUrl;
    }

    public String getBigPhotoUrl() {
        return bigPhotoUrl;
    }

    public void setBigPhotoUrl(String bigPhotoUrl) {
        this.bigPhotoUrl = bigPhotoUrl;
    }

    public String getNotesId() {
        return notesId;
    }

    public boolean isPraiseLocal() {
        return praiseLocal;
    }

    public void setPraiseLocal(boolean praiseLocal) {
        this.praiseLocal = praiseLocal;
    }

    @Override
    public String toString() {
        return "ImageView [photoId=" + photoId + ", smallPhotoUrl=" + smallPhotoUrl
                + ", bigPhotoUrl=" + bigPhotoUrl + ", notesId=" + notesId + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.photoId);
        dest.writeString(this.smallPhotoUrl);
        dest.writeString(this.bigPhotoUrl);
        dest.writeString(this.notesId);
        dest.writeByte(this.praiseLocal ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected ImageView(Parcel in) {
        this.photoId = in.readString();
        this.smallPhotoUrl = in.readString();
        this.bigPhotoUrl = in.readString();
        this.notesId = in.readString();
        this.praiseLocal = in.readByte() != 0;
    }

    public static final Creator<ImageView> CREATOR = new Creator<ImageView>() {
        @Override
        public ImageView createFromParcel(Parcel source) {
            return new ImageView(source);
        }

        @Override
        public ImageView[] newArray(int size) {
            return new ImageView[size];
        }
    };
}
