package com.midenix.peanut.model.bean;

/**
 * One notice of the floating strip over the main screens (HeaderView), kept in the local header
 * table. type says which tab it leads to, value is the text shown, tag 1 marks it as still to be
 * shown, tempTime is when it was stored and ext holds extra text.
 */
public class Header {

    private int type;
    private String value;
    private int tag;
    private long tempTime;
    private String ext;

    public Header() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public long getTempTime() {
        return tempTime;
    }

    public void setTempTime(long tempTime) {
        this.tempTime = tempTime;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    @Override
    public String toString() {
        return "Header [" +
                "type=" + type + ", " +
                "value=" + value + ", " +
                "tag=" + tag + ", " +
                "tempTime=" + tempTime + ", " +
                "ext=" + ext + "]";
    }
}
