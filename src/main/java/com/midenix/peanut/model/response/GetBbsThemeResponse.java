/*
 * Adds the theme list to the inherited reply fields. The field is declared as ArrayList rather
 * than List, so callers get that concrete type without a cast.
 */
package com.midenix.peanut.model.response;

import com.midenix.peanut.model.bean.BbsTheme;

import java.util.ArrayList;

/**
 * Reply of /bbs/getBbsTheme.gg: every theme of the topic area.
 */
public class GetBbsThemeResponse extends BaseResponse {
    private ArrayList<BbsTheme> bbsThemeList;

    /**
     * Hands back the same list object, so any change a caller makes shows in this reply.
     */
    public ArrayList<BbsTheme> getBbsThemeList() {
        return bbsThemeList;
    }

    public void setBbsThemeList(ArrayList<BbsTheme> bbsThemeList) {
        this.bbsThemeList = bbsThemeList;
    }
}
