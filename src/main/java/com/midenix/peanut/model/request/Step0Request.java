package com.midenix.peanut.model.request;

/**
 * Body of /user/step0.gg: the sex picked on the first sign-up screen (0 man, 1 woman).
 */
public class Step0Request {
    private int sex;

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
