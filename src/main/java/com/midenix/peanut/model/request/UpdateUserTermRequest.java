/*
 * Holds four int filter values and can be written to, and rebuilt from, an Android Parcel.
 */
package com.midenix.peanut.model.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Body of /recommend/updateUserTerm.gg: the recommendation filter (age range and place; 0 means
 * any). Parcelable because the filter screen hands it back in its result intent as
 * "filter_request".
 */
public class UpdateUserTermRequest implements Parcelable {
    private int minAge;
    private int maxAge;
    private int provinceId;
    private int cityId;

    public int getMinAge() {
        return minAge;
    }

    public void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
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

    /**
     * The no-argument constructor leaves every field at 0.
     */
    public UpdateUserTermRequest() {
    }

    /**
     * Reads the four ints back in the order writeToParcel wrote them: minAge, maxAge, provinceId,
     * cityId. Changing or adding a field means changing both methods the same way, or values land
     * in the wrong fields.
     */
    protected UpdateUserTermRequest(Parcel in) {
        minAge = in.readInt();
        maxAge = in.readInt();
        provinceId = in.readInt();
        cityId = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds only ints and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(minAge);
        dest.writeInt(maxAge);
        dest.writeInt(provinceId);
        dest.writeInt(cityId);
    }

    /**
     * Android finds this static CREATOR field by name to rebuild the object. createFromParcel
     * passes the parcel to the protected constructor, and newArray makes an array of the given
     * size with every slot null.
     */
    public static final Creator<UpdateUserTermRequest> CREATOR = new Creator<UpdateUserTermRequest>() {
        @Override
        public UpdateUserTermRequest createFromParcel(Parcel in) {
            return new UpdateUserTermRequest(in);
        }

        @Override
        public UpdateUserTermRequest[] newArray(int size) {
            return new UpdateUserTermRequest[size];
        }
    };
}
