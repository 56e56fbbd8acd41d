/*
 * Carries the recommended-notes list of one reply, next to the shared error and status fields that
 * callers check before reading it.
 */
package com.midenix.peanut.model.response;

import com.midenix.peanut.model.bean.RecommendNotesView;

import java.util.List;

/**
 * Reply of /recommend/recommendNotes.gg: recommended notes.
 */
public class RecommendNotesViewResponse extends BaseResponse {
    private List<RecommendNotesView> recommendNotes;

    public List<RecommendNotesView> getRecommendNotes() {
        // Hands back the stored list itself, so a caller's changes show up here too.
        return recommendNotes;
    }

    public void setRecommendNotes(List<RecommendNotesView> recommendNotes) {
        this.recommendNotes = recommendNotes;
    }
}
