/*
 * Holds thirteen profile values with plain getters and setters and no logic. Apart from nickName
 * and birthday, every field is an int. The place, home place, education, purpose, industry,
 * income, figure and nation are ids, and height is one more int.
 */
package com.midenix.peanut.model.request;

/**
 * Body of /space/updateUserInfo.gg: the profile values ZiLiaoActivity saves, as ids (the
 * names stay on the client); birthday is the text the birthday picker gives.
 */
public class UpdateUserInfoRequest {
    /**
     * nickName and birthday default to null and every int defaults to 0. A request with only some
     * setters called therefore still holds 0 for each id that was not touched.
     */
    private String nickName;
    private int provinceId;
    private int cityId;
    private String birthday;
    private int educationId;
    private int purposeId;
    /**
     * nativeProvinceId and nativeCityId are a second province and city pair, kept apart from
     * provinceId and cityId, so the two places are set independently.
     */
    private int nativeProvinceId;
    private int nativeCityId;
    private int industryId;
    private int incomeId;
    private int figureId;
    /**
     * height sits among the ids but has no Id suffix. Like them, it is an int that reads 0 until
     * set.
     */
    private int height;
    private int nationId;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getEducationId() {
        return educationId;
    }

    public void setEducationId(int educationId) {
        this.educationId = educationId;
    }

    public int getPurposeId() {
        return purposeId;
    }

    public void setPurposeId(int purposeId) {
        this.purposeId = purposeId;
    }

    public int getNativeProvinceId() {
        return nativeProvinceId;
    }

    public void setNativeProvinceId(int nativeProvinceId) {
        this.nativeProvinceId = nativeProvinceId;
    }

    public int getNativeCityId() {
        return nativeCityId;
    }

    public void setNativeCityId(int nativeCityId) {
        this.nativeCityId = nativeCityId;
    }

    public int getIndustryId() {
        return industryId;
    }

    public void setIndustryId(int industryId) {
        this.industryId = industryId;
    }

    public int getIncomeId() {
        return incomeId;
    }

    public void setIncomeId(int incomeId) {
        this.incomeId = incomeId;
    }

    public int getFigureId() {
        return figureId;
    }

    public void setFigureId(int figureId) {
        this.figureId = figureId;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getNationId() {
        return nationId;
    }

    public void setNationId(int nationId) {
        this.nationId = nationId;
    }
}
