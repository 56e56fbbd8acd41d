/*
 * Plain mutable bean for one gift, with a getter and setter for each field and no other logic.
 */
package com.midenix.peanut.model.bean;

public class Gift {
    private int provinceId;
    private String guid;
    private int price;
    private String giftImg;
    /**
     * isCharge is an int, not a boolean, and no setter checks ranges, so any value, including a
     * negative price, is stored and returned unchanged; each field is 0 or null until it is set.
     */
    private int isCharge;
    private String giftName;

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public int getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }
}
