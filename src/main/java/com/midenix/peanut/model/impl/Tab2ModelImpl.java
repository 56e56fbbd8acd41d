/*
 * Sends the scoring tab's two requests through the shared NetworkDataApi instance. The list call
 * passes the caller's request straight through, and score wraps one user id and one score value
 * into a ScoreRequest. Nothing is kept between calls.
 */
package com.midenix.peanut.model.impl;

import com.midenix.peanut.model.bean.ScoreRequest;
import com.midenix.peanut.model.request.GetScoreUserRequest;
import com.midenix.peanut.model.response.CommonResponse;
import com.midenix.peanut.model.response.GetScoreUserResponse;
import com.midenix.peanut.net.NetWorkCallBack;
import com.midenix.peanut.net.NetworkDataApi;

/**
 * Requests of the scoring tab: the users to score, and a score for one of them.
 */
public class Tab2ModelImpl {

    public void getScoreUserList(GetScoreUserRequest request, NetWorkCallBack callBack) {
        NetworkDataApi.getInstance().getScoreUserList(request, GetScoreUserResponse.class, callBack);
    }

    public void score(String userId, int score, NetWorkCallBack callBack) {
        ScoreRequest request = new ScoreRequest();
        request.setScoreUserId(userId);
        // The score is passed on unchanged, with no range check here.
        request.setScore(score);
        NetworkDataApi.getInstance().score(request, CommonResponse.class, callBack);
    }
}
