package com.midenix.peanut.model.bean;

/**
 * A place as the server sends it inside a profile (UserView's area and nativePlace): province and
 * city, each as an id and a display name.
 */
public class AreaView {

    private int provinceId;
    private String provinceName;
    private int cityId;
    private String cityName;

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    @Override
    public String toString() {
        return "AreaView [provinceId=" + provinceId + ", provinceName=" + provinceName
                + ", cityId=" + cityId + ", cityName=" + cityName + "]";
    }
}
