/*
 * Holds one blacklisted user for display. There is a no-argument constructor and getters but no
 * setters, so the fields keep whatever was assigned when the object was filled. Text fields that
 * were never set stay null, and blackUserAge stays 0.
 */
package com.midenix.peanut.model.bean;

/**
 * One user on the blacklist of the logged-in user.
 */
public class UserBlackListView {

    private String blackUserId;
    private String blackUserName;
    private String blackUserIcon;
    /**
     * This is an int, so a missing age reads as 0 rather than null.
     */
    private int blackUserAge;
    private String provinceName;
    private String cityName;

    public UserBlackListView() {
    }

    public String getBlackUserId() {
        return blackUserId;
    }

    public String getBlackUserName() {
        return blackUserName;
    }

    public String getBlackUserIcon() {
        return blackUserIcon;
    }

    public int getBlackUserAge() {
        return blackUserAge;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    @Override
    public String toString() {
        // Prints all six fields in declaration order; a text field that was never set prints as
        // the word null.
        return "UserBlackListView [" +
                "blackUserId=" + blackUserId + ", " +
                "blackUserName=" + blackUserName + ", " +
                "blackUserIcon=" + blackUserIcon + ", " +
                "blackUserAge=" + blackUserAge + ", " +
                "provinceName=" + provinceName + ", " +
                "cityName=" + cityName + "]";
    }
}
