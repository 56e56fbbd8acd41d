/*
 * Adds two lists to the inherited reply fields: recommended users and recommended notes. Each list
 * is independent, is kept by reference and is null until set.
 */
package com.midenix.peanut.model.response;

import com.midenix.peanut.model.bean.RecommendNotesView;
import com.midenix.peanut.model.bean.UserView;

import java.util.List;

/**
 * Reply of /recommend/recommend.gg: recommended users and recommended notes.
 */
public class RecommendResponse extends BaseResponse {
    /**
     * The two lists have no tie to each other. Their lengths can differ, and either one can be
     * empty or null while the other holds entries.
     */
    private List<UserView> recommendUsers;
    private List<RecommendNotesView> recommendNotes;

    public List<UserView> getRecommendUsers() {
        return recommendUsers;
    }

    public void setRecommendUsers(List<UserView> recommendUsers) {
        this.recommendUsers = recommendUsers;
    }

    public List<RecommendNotesView> getRecommendNotes() {
        return recommendNotes;
    }

    public void setRecommendNotes(List<RecommendNotesView> recommendNotes) {
        this.recommendNotes = recommendNotes;
    }
}
