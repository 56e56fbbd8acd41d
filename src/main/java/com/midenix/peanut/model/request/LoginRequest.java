/*
 * Holds login credentials and a position as four plain values, with getters and setters and no
 * checks.
 */
package com.midenix.peanut.model.request;

/**
 * Body of /user/login.gg: the phone number and password, with the position the app last had.
 */
public class LoginRequest {
    private String mobileNo;
    private String password;
    /**
     * Both coordinates are doubles that default to 0.0, so a request built without setting them
     * holds 0.0 for each.
     */
    private double longitude;
    private double latitude;

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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
