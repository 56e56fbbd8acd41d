package com.midenix.peanut.model.response;

import com.midenix.peanut.model.bean.ScoreView;

import java.util.List;

/**
 * Reply of /score/getScore.gg and /score/getByScore.gg: one page of score records.
 */
public class GetScoreViewResponse extends BaseResponse {
    private List<ScoreView> scoreViewList;

    public List<ScoreView> getScoreViewList() {
        return scoreViewList;
    }

    public void setScoreViewList(List<ScoreView> scoreViewList) {
        this.scoreViewList = scoreViewList;
    }
}
