/*
 * Adds a password, a nickname and two region ids to the inherited reply fields. It can be written
 * to and rebuilt from an Android Parcel, so the object can travel between screens. writeToParcel
 * and the Parcel constructor must handle the same fields in the same order.
 */
package com.midenix.peanut.model.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply of /user/step0.gg, the first quick sign-up step: a generated password, a suggested
 * nickname and the province/city the server placed the device in. Parcelable because
 * SelectSexActivity hands it to FullInfoActivity as "parcelable_key".
 */
public class Step0Reponse extends BaseResponse implements Parcelable {
    private String password;
    private String nickName;
    private int provinceId;
    private int cityId;

    public Step0Reponse() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: error code, message,
     * status, password, nickname, province, city. Reordering either side shifts every value after
     * the change.
     */
    protected Step0Reponse(Parcel in) {
        // The inherited fields are private in BaseResponse, so they are restored through its
        // setters. message, sendTime and msgContentId are never written, so a rebuilt copy holds
        // null and 0 for them.
        setErrorCode(in.readInt());
        setErrorMsg(in.readString());
        setStatus(in.readInt());
        password = in.readString();
        nickName = in.readString();
        provinceId = in.readInt();
        cityId = in.readInt();
    }

    /**
     * Android uses this static CREATOR field to rebuild instances from a Parcel. It must be
     * public, static and final.
     */
    public static final Creator<Step0Reponse> CREATOR = new Creator<Step0Reponse>() {
        @Override
        public Step0Reponse createFromParcel(Parcel in) {
            return new Step0Reponse(in);
        }

        @Override
        public Step0Reponse[] newArray(int size) {
            return new Step0Reponse[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract the Parcel constructor reads back.
        dest.writeInt(getErrorCode());
        dest.writeString(getErrorMsg());
        dest.writeInt(getStatus());
        dest.writeString(password);
        dest.writeString(nickName);
        dest.writeInt(provinceId);
        dest.writeInt(cityId);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }
}
