package com.midenix.peanut.model.bean;

/**
 * The countdown row at the top of the pair list: not a pair, only the time left until new pairs
 * come. It extends UserRoundPairView so it can sit in the same list.
 */
public class TopTimes extends UserRoundPairView {

    private long intervalMillis;

    public TopTimes() {
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public void setIntervalMillis(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    @Override
    public String toString() {
        return "TopTimes [" +
                "intervalMillis=" + intervalMillis + "]";
    }
}
