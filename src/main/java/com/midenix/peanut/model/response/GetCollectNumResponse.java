package com.midenix.peanut.model.response;

/**
 * Reply of /msg/getCollectNum.gg: how many users I like, or like me.
 */
public class GetCollectNumResponse extends BaseResponse {
    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
