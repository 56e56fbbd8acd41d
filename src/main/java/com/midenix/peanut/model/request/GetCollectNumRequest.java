package com.midenix.peanut.model.request;

/**
 * Body of /msg/getCollectNum.gg: myFav 0 counts the users I like, 1 the users who like me.
 */
public class GetCollectNumRequest {
    private int myFav;

    public int getMyFav() {
        return myFav;
    }

    public void setMyFav(int myFav) {
        this.myFav = myFav;
    }
}
