package com.midenix.peanut.model.bean;

/**
 * Content of a pursue, picture or voice message (types -502 to -509), carried as JSON in the
 * message content: the text, the URL of the picture or voice file, and the voice length in
 * seconds.
 */
public class Pursue {

    private String msg;
    private String url;
    private int delay;

    public Pursue() {
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }

    public int getDelay() {
        return delay;
    }

    @Override
    public String toString() {
        return "Pursue [" +
                "msg=" + msg + ", " +
                "url=" + url + ", " +
                "delay=" + delay + "]";
    }
}
