/*
 * Mutable bean for one medal entry: a state, finished and unfinished descriptions, a name, an int
 * iconUri, a position and a GetMedalListResponse reference, each with a getter and setter.
 */
package com.midenix.peanut.model.bean;

import com.midenix.peanut.model.response.GetMedalListResponse;

public class MedalView {
    public MedalView() {
    }

    /**
     * Sets all seven fields at once; the no-argument constructor leaves the ints at 0 and the
     * strings and response null until setters run.
     */
    public MedalView(int state, String finishDes, String unfinishDes, String name, int iconUri, int position, GetMedalListResponse response) {
        this.state = state;
        this.finishDes = finishDes;
        this.unfinishDes = unfinishDes;
        this.name = name;
        this.iconUri = iconUri;
        this.position = position;
        this.response = response;
    }

    private int state;
    private String finishDes;


    public String getFinishDes() {
        return finishDes;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setFinishDes(String finishDes) {
        this.finishDes = finishDes;
    }

    public String getUnfinishDes() {
        return unfinishDes;
    }

    public void setUnfinishDes(String unfinishDes) {
        this.unfinishDes = unfinishDes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns an int despite the Uri suffix.
     */
    public int getIconUri() {
        return iconUri;
    }

    public void setIconUri(int iconUri) {
        this.iconUri = iconUri;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The field declarations are split around the accessors; their order has no effect, since the
     * class does not implement Parcelable.
     */
    private String unfinishDes;
    private String name;
    private int iconUri;
    private int position;

    public GetMedalListResponse getResponse() {
        return response;
    }

    public void setResponse(GetMedalListResponse response) {
        this.response = response;
    }

    /**
     * Holds the reference it is given, so later changes to that response object show through
     * getResponse.
     */
    private GetMedalListResponse response;
}
