/*
 * Carries one topic's data for lists and the local table. Identity depends on topicId alone:
 * equals and hashCode ignore every other field. That lets collections find, remove or deduplicate
 * a topic by its id even when the two copies differ in content, isTop or comment count. Some
 * fields have only a getter here, isTop has only a setter, and toString shows just the first eight
 * fields.
 */
package com.midenix.peanut.model.bean;

import java.util.List;

/**
 * One topic posted under a theme, with its author, text, photos and comment count, as the
 * server sends it and the local topic table keeps it. showType 1 means the text carries icon
 * markup. isTop is set on this device for the theme's pinned topics. Two topics are equal when
 * their topic ids are equal, so a pinned topic can be removed from the normal page.
 */
public class BbsTopicView {

    private String themeId;
    private String themeName;
    private String topicId;
    private String nickName;
    private String userId;
    private String userIcon;
    private int age;
    private String provinceName;
    private String cityName;
    private String content;
    private long crateTime; // creation time, the server spells it so
    private int topicStatus;
    private int commentTotal;
    private int showType;
    /**
     * The elements are this package's ImageView bean, not the Android widget. No import is needed
     * because both classes are in the same package.
     */
    private List<ImageView> photoList;
    /**
     * Has a setter but no getter here. Because equals ignores it, a pinned copy and a normal copy
     * of the same topic still compare equal.
     */
    private boolean isTop;
    /**
     * Has a getter but no setter here, so a new instance reports false.
     */
    private boolean showDate;

    public BbsTopicView() {
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public int getAge() {
        return age;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCrateTime() {
        return crateTime;
    }

    public void setCrateTime(long crateTime) {
        this.crateTime = crateTime;
    }

    public int getTopicStatus() {
        return topicStatus;
    }

    public void setTopicStatus(int topicStatus) {
        this.topicStatus = topicStatus;
    }

    public int getCommentTotal() {
        return commentTotal;
    }

    public void setCommentTotal(int commentTotal) {
        this.commentTotal = commentTotal;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    /**
     * Returns the stored list itself, which is null on a freshly built instance.
     */
    public List<ImageView> getPhotoList() {
        return photoList;
    }

    public boolean isShowDate() {
        return showDate;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    @Override
    public boolean equals(Object o) {
        // Same object first, then a type check. Because of the check, null or any non-topic object
        // compares unequal.
        if (this == o) {
            return true;
        }
        if (!(o instanceof BbsTopicView)) {
            return false;
        }
        BbsTopicView other = (BbsTopicView) o;
        // Only topicId decides equality. Two topics with id "t1" are equal even if their content
        // differs, and two topics that both have a null id are also equal, so a null id is never
        // compared with equals.
        return topicId == null ? other.topicId == null : topicId.equals(other.topicId);
    }

    @Override
    public int hashCode() {
        // This matches equals: a null id hashes to 0, and topics with the same id always get the
        // same hash, so HashSet and HashMap group them as one key.
        return topicId == null ? 0 : topicId.hashCode();
    }

    @Override
    public String toString() {
        // Shows the fields from themeId through provinceName only.
        return "BbsTopicView [" +
                "themeId=" + themeId + ", " +
                "themeName=" + themeName + ", " +
                "topicId=" + topicId + ", " +
                "nickName=" + nickName + ", " +
                "userId=" + userId + ", " +
                "userIcon=" + userIcon + ", " +
                "age=" + age + ", " +
                "provinceName=" + provinceName + "]";
    }
}
