package com.midenix.peanut.model.bean;

/**
 * The user's recommendation filter as /recommend/getUserTerm.gg sends it: age range and place,
 * 0 meaning any. It has the same fields as UpdateUserTermRequest, which sends a changed filter.
 */
public class UserTerm {

    private int minAge;
    private int maxAge;
    private int provinceId;
    private int cityId;

    public UserTerm() {
    }

    public int getMinAge() {
        return minAge;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    @Override
    public String toString() {
        return "UserTerm [" +
                "minAge=" + minAge + ", " +
                "maxAge=" + maxAge + ", " +
                "provinceId=" + provinceId + ", " +
                "cityId=" + cityId + "]";
    }
}
