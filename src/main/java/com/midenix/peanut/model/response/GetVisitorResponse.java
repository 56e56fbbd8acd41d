/*
 * Carries a visitor list, a VIP flag and two visit counters over BaseResponse, and every accessor
 * stores or returns its field unchanged.
 */
package com.midenix.peanut.model.response;

import com.midenix.peanut.model.bean.VisitorMsgView;

import java.util.ArrayList;

public class GetVisitorResponse extends BaseResponse {
    private ArrayList<VisitorMsgView> visitorViewList;
    /**
     * This is an int rather than a boolean, the class puts no range on it, and it reads 0 when
     * unset.
     */
    private int isVip;
    private int visitAllNum;
    private int visitUnReadNum;
    
    /**
     * Returns the stored list reference, so edits by the caller show through here.
     */
    public ArrayList<VisitorMsgView> getVisitorViewList() {
        return visitorViewList;
    }
    public void setVisitorViewList(ArrayList<VisitorMsgView> visitorViewList) {
        this.visitorViewList = visitorViewList;
    }
    public int getIsVip() {
        return isVip;
    }
    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }
    public int getVisitAllNum() {
        return visitAllNum;
    }
    public void setVisitAllNum(int visitAllNum) {
        this.visitAllNum = visitAllNum;
    }
    public int getVisitUnReadNum() {
        return visitUnReadNum;
    }
    public void setVisitUnReadNum(int visitUnReadNum) {
        this.visitUnReadNum = visitUnReadNum;
    }
    
    
}
