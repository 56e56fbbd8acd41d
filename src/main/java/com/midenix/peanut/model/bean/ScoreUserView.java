/*
 * Read-only holder of one scoring candidate: every field has a getter and none has a setter, so
 * once filled the class offers no way to change it. getUserTagViewList returns the list itself,
 * and toString leaves the tag list out.
 */
package com.midenix.peanut.model.bean;

import java.util.List;

/**
 * A user offered for scoring on the score tab, with the tags shown on the card.
 */
public class ScoreUserView {

    private String userId;
    private String nickName;
    private String userIcon;
    private int age;
    private List<UserTagView> userTagViewList;

    public ScoreUserView() {
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public int getAge() {
        return age;
    }

    public List<UserTagView> getUserTagViewList() {
        return userTagViewList;
    }

    @Override
    public String toString() {
        return "ScoreUserView [" +
                "userId=" + userId + ", " +
                "nickName=" + nickName + ", " +
                "userIcon=" + userIcon + ", " +
                "age=" + age + "]";
    }
}
