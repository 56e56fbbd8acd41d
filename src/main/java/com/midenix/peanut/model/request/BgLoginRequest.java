package com.midenix.peanut.model.request;

/**
 * Body of /user/bgLogin.gg, the daily background login: the current position.
 */
public class BgLoginRequest {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
