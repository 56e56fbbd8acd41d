/*
 * Stand-in for the app's share/sign-in module (com.share.library): ThirdUserInfo, the user a
 * third-party login returns.
 */
package com.share.library;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user signed in through a third-party platform: id, nickname, portrait (URL or local path)
 * and gender (true = man). Passed between screens as a Parcelable extra.
 */
public class ThirdUserInfo implements Parcelable {

    private String uid;
    private String nickname;
    private String portrait;
    private boolean gender;

    public ThirdUserInfo(String uid, String nickname, String portrait, boolean gender) {
        this.uid = uid;
        this.nickname = nickname;
        this.portrait = portrait;
        this.gender = gender;
    }

    protected ThirdUserInfo(Parcel in) {
        uid = in.readString();
        nickname = in.readString();
        portrait = in.readString();
        gender = in.readInt() != 0;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    /** True for a man. */
    public boolean isGender() {
        return gender;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(nickname);
        dest.writeString(portrait);
        dest.writeInt(gender ? 1 : 0);
    }

    public static final Creator<ThirdUserInfo> CREATOR = new Creator<ThirdUserInfo>() {
        @Override
        public ThirdUserInfo createFromParcel(Parcel in) {
            return new ThirdUserInfo(in);
        }

        @Override
        public ThirdUserInfo[] newArray(int size) {
            return new ThirdUserInfo[size];
        }
    };
}
