/*
 * Holds one user's profile as a mutable bean: identity, display fields, counters, two AreaView
 * location records, and id-plus-label pairs for education, industry, income, figure, purpose and
 * nation. checkChange compares a set of candidate values with the stored ones and reports any
 * difference. reset copies the same set in, updating the area and nativePlace records in place
 * rather than replacing them. Parcelling carries only userId, userIcon and nickName, so an
 * instance rebuilt through CREATOR has every other field at its default. toString builds a
 * readable dump of most fields.
 */
package com.midenix.peanut.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;

/**
 * Parcelable support covers only three fields; every other field is reached only through getters,
 * setters, reset and checkChange.
 */
public class UserView implements Parcelable {

    private int vipLevel;
    private int userStatus;
    private int iconStatus;

    private String sign;

    private int notesCount;
    private int userQACount;
    private String userId;
    private String user_id_show;
    private String userIcon;
    private String nickName;
    private int sex;
    private String age;
    private String education;

    /**
     * The array is stored by reference: getUserGEO and setUserGEO pass the same array in and out
     * without copying, so a caller that modifies it changes this object.
     */
    private double[] userGEO;
    private String recommend;
    private long activeTime;
    /**
     * Both lists are stored and returned by reference, and their getters return null when nothing
     * was set.
     */
    private List<ImageView> photoList;
    private List<UserTagView> userTagViewList;
    private String nation; // 民族
    private long birthday;
    private String figure;
    private String industry;
    private String income;
    private String purpose;
    private String mobileType;

    private long loginTime;
    /**
     * reset updates nativePlace and area in place and checkChange compares them; when either is
     * null, both methods skip it.
     */
    private AreaView nativePlace;
    private AreaView area;
    private String constellation;
    private int isScore;
    private int level;
    private int height;
    private long visitorTime;
    private int isSayHi;
    private int isCollect;
    /**
     * Each id below pairs with a label field above, such as nationId with nation and educationId
     * with education. checkChange compares only the ids, while reset writes both the id and the
     * label.
     */
    private int nationId;
    private int educationId;
    private int industryId;
    private int figureId;
    private int incomeId;
    private int purposeId;

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public int getIconStatus() {
        return iconStatus;
    }

    public void setIconStatus(int iconStatus) {
        this.iconStatus = iconStatus;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getNotesCount() {
        return notesCount;
    }

    public int getUserQACount() {
        return userQACount;
    }





    public void setUserQACount(int userQACount) {
        this.userQACount = userQACount;
    }





    public void setNotesCount(int notesCount) {
        this.notesCount = notesCount;
    }

    private int visitNum;//足迹数
    private int visitUnReadNum;

	public int getVisitNum() {
		return visitNum;
	}

	public void setVisitNum(int visitNum) {
		this.visitNum = visitNum;
	}

	public int getVisitUnReadNum() {
		return visitUnReadNum;
	}

	public void setVisitUnReadNum(int visitUnReadNum) {
		this.visitUnReadNum = visitUnReadNum;
	}

    private String mobileNo;

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    /**
     * Copies the given values into this object, with the same 23 parameters in the same order as
     * checkChange. nickName and every id, label and height are always overwritten, even with null
     * or 0. Only the birthday and the two AreaView records are guarded.
     */
    public void reset(String nickName, int provinceId, String provinceName, int cityId,
                      String cityName, long mBirthday, int AducationId, String education,
                      int purposeId, String purpose, int provinceId2, String provinceName2,
                      int cityId2, String cityName2, int industryId, String industryName,
                      int incomeId, String income, int figureId, String figureName, int height,
                      int nationId, String nation) {
        this.nickName = nickName;

        // When area is null the first set of location arguments is dropped and no AreaView is
        // created. Otherwise the existing record is mutated, so any holder of a reference to it
        // sees the new values.
        if (getArea() != null) {
            getArea().setProvinceId(provinceId);
            getArea().setProvinceName(provinceName);
            getArea().setCityId(cityId);
            getArea().setCityName(cityName);
        }


        // The second location set, provinceId2 through cityName2, goes to nativePlace under the
        // same null rule.
        if (getNativePlace() != null) {
            getNativePlace().setProvinceId(provinceId2);
            getNativePlace().setProvinceName(provinceName2);
            getNativePlace().setCityId(cityId2);
            getNativePlace().setCityName(cityName2);
        }

        // A birthday of 0 leaves the stored value unchanged; for example, reset with mBirthday 0
        // on a user whose birthday is 5000 keeps 5000.
        if (mBirthday != 0) {
            this.birthday = mBirthday;
        }

        // The parameter AducationId is what lands in educationId.
        this.educationId = AducationId;
        this.education = education;

        this.industryId = industryId;
        this.industry = industryName;

        this.incomeId = incomeId;
        this.income = income;
        this.figureId = figureId;
        this.figure = figureName;

        this.height = height;

		this.nation = nation;
		this.nationId = nationId;

        this.purpose = purpose;
        this.purposeId = purposeId;
    }

    /**
     * Returns true at the first stored value that differs from its candidate. Only ids, height,
     * nickName and birthday are compared. Label arguments such as provinceName, education,
     * industryName or nation are never read, so changing a label without its id yields false.
     */
    public boolean checkChange(String nickName, int provinceId, String provinceName, int cityId, String cityName,
                             long mBirthday, int educationId, String education, int purposeId, String purpose,
                             int provinceId2, String provinceName2, int cityId2, String cityName2, int industryId, String industryName,
                             int incomeId, String income, int figureId, String figureName, int height, int nationId, String nation) {
        // If the stored nickName is null, the name is skipped entirely; otherwise a null or
        // different argument counts as a change, because equals returns false.
        if (this.nickName != null) {
            if (!this.nickName.equals(nickName)) {
                return true;
            }
        }


        // Area ids are compared only when an area record exists; with area null, provinceId and
        // cityId never produce true.
        if (getArea() != null) {
            if (getArea().getProvinceId() != provinceId) {
                return true;
            }
            if (getArea().getCityId() != cityId) {
                return true;
            }
        }


        // nativePlace follows the same rule, using provinceId2 and cityId2.
        if (getNativePlace() != null) {
            if (getNativePlace().getProvinceId() != provinceId2) {
                return true;
            }
            if (getNativePlace().getCityId() != cityId2) {
                return true;
            }
        }

        // Birthdays count as changed only when they differ by more than 3700000. Stored 1000
        // against 3701000 gives a difference of 3700000 and passes as equal; against 3701001 it
        // gives 3700001 and returns true. Unlike in reset, a candidate of 0 is compared like any
        // other value.
        if (Math.abs(birthday - mBirthday) > 3700000) {
            return true;
        }

        if (this.educationId != educationId) {
            return true;
        }

        if (this.educationId != educationId) {
            return true;
        }


        // The remaining ids and height are compared with plain inequality, in the order industry,
        // income, figure, height, nation.
        if (this.industryId != industryId) {
            return true;
        }

        if (this.incomeId != incomeId) {
                return true;
        }

        if (this.figureId != figureId) {
            return true;
        }

        if (this.height != height) {
            return true;
        }

        if (this.nationId != nationId) {
            return true;
        }


        // Reaching this line means every earlier check matched, so purposeId alone decides the
        // result.
        return this.purposeId != purposeId;
    }

public int getSex() {
    return sex;
}

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public List<UserTagView> getUserTagViewList() {
        return userTagViewList;
    }

    public void setUserTagViewList(List<UserTagView> userTagViewList) {
        this.userTagViewList = userTagViewList;
    }

    public String getNation() {
        return nation;
    }

    public int getNationId() {
        return nationId;
    }

    public void setNationId(int nationId) {
        this.nationId = nationId;
    }

    public int getEducationId() {
        return educationId;
    }

    public void setEducationId(int educationId) {
        this.educationId = educationId;
    }

    public int getIndustryId() {
        return industryId;
    }

    public void setIndustryId(int industryId) {
        this.industryId = industryId;
    }

    public int getFigureId() {
        return figureId;
    }

    public void setFigureId(int figureId) {
        this.figureId = figureId;
    }

    public int getIncomeId() {
        return incomeId;
    }

    public void setIncomeId(int incomeId) {
        this.incomeId = incomeId;
    }

    public int getPurposeId() {
        return purposeId;
    }

    public void setPurposeId(int purposeId) {
        this.purposeId = purposeId;
    }



    public void setNation(String nation) {
        this.nation = nation;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getFigure() {
        return figure;
    }

    public void setFigure(String figure) {
        this.figure = figure;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getMobileType() {
        return mobileType;
    }

    public void setMobileType(String mobileType) {
        this.mobileType = mobileType;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public AreaView getNativePlace() {
        return nativePlace;
    }

    public void setNativePlace(AreaView nativePlace) {
        this.nativePlace = nativePlace;
    }

    public AreaView getArea() {
        return area;
    }

    public void setArea(AreaView area) {
        this.area = area;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public int getIsScore() {
        return isScore;
    }

    public void setIsScore(int isScore) {
        this.isScore = isScore;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getVisitorTime() {
        return visitorTime;
    }

    public void setVisitorTime(long visitorTime) {
        this.visitorTime = visitorTime;
    }

    public List<ImageView> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<ImageView> photoList) {
        this.photoList = photoList;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public double[] getUserGEO() {
        return userGEO;
    }

    public void setUserGEO(double[] userGEO) {
        this.userGEO = userGEO;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getIsSayHi() {
        return isSayHi;
    }

    public void setIsSayHi(int isSayHi) {
        this.isSayHi = isSayHi;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    /**
     * Adds i to the current count through setUserQACount, with no bounds kept: 0 plus -1 gives -1,
     * and a sum past Integer.MAX_VALUE wraps around to a negative value.
     */
    public void increateUserQACount(int i) {
        setUserQACount(userQACount + i);
    }

    public String getUser_id_show() {
        return user_id_show;
    }

    public void setUser_id_show(String user_id_show) {
        this.user_id_show = user_id_show;
    }


    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    private int userLevel;
    private int bei;

    public int getBei() {
        return bei;
    }

    public void setBei(int bei) {
        this.bei = bei;
    }

    private String distance;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Concatenates field values for logging, passing userGEO through Arrays.toString so its
     * numbers appear rather than an array identity. Lists, AreaView records and nulls print by
     * normal string concatenation. vipLevel, userStatus, iconStatus, sign, mobileNo, the visit
     * counts, user_id_show, userLevel, bei and distance are not included.
     */
    @Override
    public String toString() {
        return "UserView [" +
                "nationId=" + nationId +
                ", educationId=" + educationId +
                ", industryId=" + industryId +
                ", figureId=" + figureId +
                ", incomeId=" + incomeId +
                ", purposeId=" + purposeId +
                ", sex=" + sex +
                ", notesCount=" + notesCount +
                ", userQACount=" + userQACount +
                ", userId=" + userId +
                ", userIcon=" + userIcon +
                ", nickName=" + nickName +
                ", age=" + age +
                ", education=" + education +
                ", userGEO=" + Arrays.toString(userGEO) +
                ", recommend=" + recommend +
                ", activeTime=" + activeTime +
                ", photoList=" + photoList +
                ", userTagViewList=" + userTagViewList +
                ", nation=" + nation +
                ", birthday=" + birthday +
                ", figure=" + figure +
                ", industry=" + industry +
                ", income=" + income +
                ", purpose=" + purpose +
                ", mobileType=" + mobileType +
                ", loginTime=" + loginTime +
                ", nativePlace=" + nativePlace +
                ", area=" + area +
                ", constellation=" + constellation +
                ", isScore=" + isScore +
                ", level=" + level +
                ", height=" + height +
                ", visitorTime=" + visitorTime +
                ", isSayHi=" + isSayHi +
                ", isCollect=" + isCollect +
                "]";
    }

    /**
     * Every field stays at its default until setters or reset fill it.
     */
    public UserView() {

    }


    /**
     * Returns 0 because only Strings are written, so no file descriptors are involved.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only userId, userIcon and nickName, in that order, and the Parcel constructor reads
     * the same three back in the same order. No other field is carried across.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.userIcon);
        dest.writeString(this.nickName);
    }

    /**
     * Reads the three strings back in write order. Every other field, including area, nativePlace
     * and both lists, stays null or 0 in the rebuilt copy.
     */
    public UserView(Parcel source) {
        this.userId = source.readString();
        this.userIcon = source.readString();
        this.nickName = source.readString();
    }

    /**
     * Android finds this field by name to unmarshal UserView; createFromParcel delegates to the
     * Parcel constructor, and newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<UserView> CREATOR = new Parcelable.Creator<UserView>() {
        @Override
        public UserView createFromParcel(Parcel source) {
            return new UserView(source);
        }

        @Override
        public UserView[] newArray(int size) {
            return new UserView[size];
        }
    };
}
