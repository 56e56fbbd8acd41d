package com.midenix.peanut.model.response;

/**
 * Reply of /space/isPhotoPraise.gg: isPraise 1 when I praised the photo already, else 0.
 */
public class IsPhotoPraiseResponse extends BaseResponse {
    private int isPraise;

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }
}
