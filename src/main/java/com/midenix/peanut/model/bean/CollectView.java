/*
 * Holds one like record with read-only getters for every field except isCollect. Nothing here
 * checks or defaults a value, so strings stay null and ints stay 0 until something fills them, and
 * toString prints all eight fields for logging.
 */
package com.midenix.peanut.model.bean;

/**
 * One like between two users: launchUserId liked collectUserId, whose nickname, icon, city and
 * age are given. isCollect 0 means the like was taken back on this device.
 */
public class CollectView {

    private String collectId;
    private String collectUserId;
    private String launchUserId;
    private String collectNickName;
    private String collectUserIcon;
    private String cityName;
    private int age;
    /**
     * The only field with a setter, so it is the one value that can change after the record is
     * filled, for example going from 1 to 0.
     */
    private int isCollect;

    public CollectView() {
    }

    public String getCollectId() {
        return collectId;
    }

    public String getCollectUserId() {
        return collectUserId;
    }

    public String getLaunchUserId() {
        return launchUserId;
    }

    public String getCollectNickName() {
        return collectNickName;
    }

    public String getCollectUserIcon() {
        return collectUserIcon;
    }

    public String getCityName() {
        return cityName;
    }

    public int getAge() {
        return age;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    @Override
    public String toString() {
        return "CollectView [" +
                "collectId=" + collectId + ", " +
                "collectUserId=" + collectUserId + ", " +
                "launchUserId=" + launchUserId + ", " +
                "collectNickName=" + collectNickName + ", " +
                "collectUserIcon=" + collectUserIcon + ", " +
                "cityName=" + cityName + ", " +
                "age=" + age + ", " +
                "isCollect=" + isCollect + "]";
    }
}
