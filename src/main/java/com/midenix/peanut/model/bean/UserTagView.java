package com.midenix.peanut.model.bean;

/**
 * One life tag of a user. isShow 0 means the tag is shown on the profile, 1 means it is only
 * available to be added. The whole changed tags are sent back to the server to update them.
 */
public class UserTagView {

    private String tagId;
    private String tagName;
    private int isShow;

    /**
     * Returns a new tag with the same values, so later changes to the given one do not show
     * through.
     */
    public static UserTagView copy(UserTagView view) {
        UserTagView copy = new UserTagView();
        copy.tagId = view.tagId;
        copy.tagName = view.tagName;
        copy.isShow = view.isShow;
        return copy;
    }

    public String getTagName() {
        return tagName;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    @Override
    public String toString() {
        return "UserTagView [tagId=" + tagId + ", tagName=" + tagName + ", isShow=" + isShow + "]";
    }
}
