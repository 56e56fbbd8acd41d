/*
 * Carries the fields of the second profile step as plain properties, with one getter and setter
 * per field, for the caller to fill in before sending.
 */
package com.midenix.peanut.model.request;

/**
 * Body of /user/perfectInfo.gg, the second profile step. Birthday is "yyyy-MM-dd".
 */
public class CompleteUserInfoRequest {
    /**
     * Sex is an int code, the same kind of field that EstablishUserInfoOneRequest sends in the
     * first step.
     */
    private int sex;
    /**
     * Province and city are ids; as int fields, an id that is never set stays 0.
     */
    private int provinceId;
    private int cityId;
    /**
     * Kept as text: nothing here checks the yyyy-MM-dd form, so the caller must format the date.
     */
    private String birthday;
    /**
     * Education and purpose are int ids as well, and stay 0 until they are set.
     */
    private int eductionId;
    private int purposeId;
    /**
     * Unset coordinates stay 0.0, which is a real position, so both should be set together.
     */
    private double longitude;
    private double latitude;

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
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

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getEductionId() {
        return eductionId;
    }

    public void setEductionId(int eductionId) {
        this.eductionId = eductionId;
    }

    public int getPurposeId() {
        return purposeId;
    }

    public void setPurposeId(int purposeId) {
        this.purposeId = purposeId;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
