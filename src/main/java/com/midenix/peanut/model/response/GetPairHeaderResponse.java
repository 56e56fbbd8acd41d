package com.midenix.peanut.model.response;

/**
 * Reply of /user/randomNickName.gg: a nickname for the pair notice strip; status 1 when one is given.
 */
public class GetPairHeaderResponse extends BaseResponse {
    private String nickName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
