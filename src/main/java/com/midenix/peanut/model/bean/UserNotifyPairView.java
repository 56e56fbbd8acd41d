/*
 * Parcelable bean holding two sets of profile fields: most personal fields come twice, suffixed 1
 * and 2, next to unsuffixed fields such as nickName, userIcon, userId, step and the check,
 * history, secret, guide and vip values. Apart from getters and setters, its only logic is Parcel
 * serialization: writeToParcel emits 31 values in a fixed order, and the public Parcel
 * constructor, reached through CREATOR, reads them back in that same order and with matching
 * types. Any field that is added, removed or retyped must change at the same position in both
 * methods.
 */
package com.midenix.peanut.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserNotifyPairView implements Parcelable {
    /**
     * The 1 and 2 fields are separate values with separate accessors; nothing ties one side's
     * fields together or checks them.
     */
    private int age1;
    private int age2;
    private String area1;
    private String area2;
    private String constellation1;
    private String constellation2;
    private int height1;
    private int height2;
    private String industry1;
    private String industry2;
    private String nickName1;
    private String nickName2;
    private String userIcon1;
    private String userIcon2;
    private int pidCheck1;
    private int pidCheck2;
    /**
     * guid, pidChecked, pidPk and userId are longs and the only four values written with
     * writeLong; userId is a long here but a String in MessageInboxView.
     */
    private long guid;
    private String nickName;
    private long pidChecked;
    private long pidPk;
    private int rSort;
    private int step;
    private long userId;
    private String userIcon;
    /**
     * isChecked and isHistory are int flags, not booleans, and are written with writeInt.
     */
    private int isChecked;
    private int isHistory;

    /**
     * Leaves every field at 0 or null until setters run.
     */
    public UserNotifyPairView() {
    }

    public int getIsGuide() {
        return isGuide;
    }

    public void setIsGuide(int isGuide) {
        this.isGuide = isGuide;
    }

    private int isGuide;//新手引导 0：非新手引导；1：添加引导 2：缘分引导

    /**
     * isSecret and the vipLevel fields are ints with no range checks; any int that is set is
     * parcelled and returned unchanged.
     */
    private int isSecret;
    private int vipLevel;
    private int vipLevel1;
    private int vipLevel2;
    /**
     * The accessors only read and write their backing field; none validates, copies or derives a
     * value.
     */
    public int getAge1() {
        return age1;
    }

    public void setAge1(int age1) {
        this.age1 = age1;
    }

    public int getAge2() {
        return age2;
    }

    public void setAge2(int age2) {
        this.age2 = age2;
    }

    public String getArea1() {
        return area1;
    }

    public void setArea1(String area1) {
        this.area1 = area1;
    }

    public String getArea2() {
        return area2;
    }

    public void setArea2(String area2) {
        this.area2 = area2;
    }

    public String getConstellation1() {
        return constellation1;
    }

    public void setConstellation1(String constellation1) {
        this.constellation1 = constellation1;
    }

    public String getConstellation2() {
        return constellation2;
    }

    public void setConstellation2(String constellation2) {
        this.constellation2 = constellation2;
    }

    /**
     * Returns the same static CREATOR instance that Android reads directly; it adds no other
     * behaviour.
     */
    public static Creator<UserNotifyPairView> getCREATOR() {
        return CREATOR;
    }


    public long getGuid() {
        return guid;
    }

    public void setGuid(long guid) {
        this.guid = guid;
    }

    public int getHeight1() {
        return height1;
    }

    public void setHeight1(int height1) {
        this.height1 = height1;
    }

    public int getHeight2() {
        return height2;
    }

    public void setHeight2(int height2) {
        this.height2 = height2;
    }

    public String getIndustry1() {
        return industry1;
    }

    public void setIndustry1(String industry1) {
        this.industry1 = industry1;
    }

    public String getIndustry2() {
        return industry2;
    }

    public void setIndustry2(String industry2) {
        this.industry2 = industry2;
    }

    public String getNickName1() {
        return nickName1;
    }

    public void setNickName1(String nickName1) {
        this.nickName1 = nickName1;
    }

    public String getNickName2() {
        return nickName2;
    }

    public void setNickName2(String nickName2) {
        this.nickName2 = nickName2;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getPidCheck1() {
        return pidCheck1;
    }

    public void setPidCheck1(int pidCheck1) {
        this.pidCheck1 = pidCheck1;
    }

    public int getPidCheck2() {
        return pidCheck2;
    }

    public void setPidCheck2(int pidCheck2) {
        this.pidCheck2 = pidCheck2;
    }

    public long getPidChecked() {
        return pidChecked;
    }

    public void setPidChecked(long pidChecked) {
        this.pidChecked = pidChecked;
    }

    public long getPidPk() {
        return pidPk;
    }

    public void setPidPk(long pidPk) {
        this.pidPk = pidPk;
    }

    public int getrSort() {
        return rSort;
    }

    public void setrSort(int rSort) {
        this.rSort = rSort;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getUserIcon1() {
        return userIcon1;
    }

    public void setUserIcon1(String userIcon1) {
        this.userIcon1 = userIcon1;
    }

    public String getUserIcon2() {
        return userIcon2;
    }

    public void setUserIcon2(String userIcon2) {
        this.userIcon2 = userIcon2;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    public int getIsHistory() {
        return isHistory;
    }

    public void setIsHistory(int isHistory) {
        this.isHistory = isHistory;
    }

    public int getIsSecret() {
        return isSecret;
    }

    public void setIsSecret(int isSecret) {
        this.isSecret = isSecret;
    }

    public int getVipLevel1() {
        return vipLevel1;
    }

    public void setVipLevel1(int vipLevel1) {
        this.vipLevel1 = vipLevel1;
    }

    public int getVipLevel2() {
        return vipLevel2;
    }

    public void setVipLevel2(int vipLevel2) {
        this.vipLevel2 = vipLevel2;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * Android uses this field to rebuild instances; createFromParcel runs the public Parcel
     * constructor, and newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<UserNotifyPairView> CREATOR = new Parcelable.Creator<UserNotifyPairView>() {
        @Override
        public UserNotifyPairView createFromParcel(Parcel source) {
            return new UserNotifyPairView(source);
        }

        @Override
        public UserNotifyPairView[] newArray(int size) {
            return new UserNotifyPairView[size];
        }
    };

    /**
     * Reads 15 ints, 12 strings and 4 longs, interleaved exactly as writeToParcel writes them. For
     * example, guid is the 17th value and a long, following sixteen ints and strings; reading it
     * with readInt would shift every later field, and nickName would then be read from the wrong
     * bytes. This constructor is public, unlike the private one in MessageInboxView.
     */
    public UserNotifyPairView(Parcel in) {
        this.age1 = in.readInt();
        this.age2 = in.readInt();
        this.area1 = in.readString();
        this.area2 = in.readString();
        this.constellation1 = in.readString();
        this.constellation2 = in.readString();
        this.height1 = in.readInt();
        this.height2 = in.readInt();
        this.industry1 = in.readString();
        this.industry2 = in.readString();
        this.nickName1 = in.readString();
        this.nickName2 = in.readString();
        this.userIcon1 = in.readString();
        this.userIcon2 = in.readString();
        this.pidCheck1 = in.readInt();
        this.pidCheck2 = in.readInt();
        this.guid = in.readLong();
        this.nickName = in.readString();
        // pidChecked and pidPk are two consecutive longs; swapping their reads would silently
        // exchange their values, because both have the same type.
        this.pidChecked = in.readLong();
        this.pidPk = in.readLong();
        this.rSort = in.readInt();
        this.step = in.readInt();
        this.userId = in.readLong();
        this.userIcon = in.readString();
        this.isChecked = in.readInt();
        this.isHistory = in.readInt();
        this.isSecret = in.readInt();
        this.vipLevel = in.readInt();
        this.vipLevel1 = in.readInt();
        this.vipLevel2 = in.readInt();
        // isGuide is read last, matching its place as the final write, even though it is declared
        // in the middle of the class.
        this.isGuide = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the same order the Parcel constructor reads; strings may be null, which
        // writeString records so that readString gives null back.
        dest.writeInt(this.age1);
        dest.writeInt(this.age2);
        dest.writeString(this.area1);
        dest.writeString(this.area2);
        dest.writeString(this.constellation1);
        dest.writeString(this.constellation2);
        dest.writeInt(this.height1);
        dest.writeInt(this.height2);
        dest.writeString(this.industry1);
        dest.writeString(this.industry2);
        dest.writeString(this.nickName1);
        dest.writeString(this.nickName2);
        dest.writeString(this.userIcon1);
        dest.writeString(this.userIcon2);
        dest.writeInt(this.pidCheck1);
        dest.writeInt(this.pidCheck2);
        dest.writeLong(this.guid);
        dest.writeString(this.nickName);
        dest.writeLong(this.pidChecked);
        dest.writeLong(this.pidPk);
        dest.writeInt(this.rSort);
        dest.writeInt(this.step);
        dest.writeLong(this.userId);
        dest.writeString(this.userIcon);
        dest.writeInt(this.isChecked);
        dest.writeInt(this.isHistory);
        dest.writeInt(this.isSecret);
        dest.writeInt(this.vipLevel);
        dest.writeInt(this.vipLevel1);
        dest.writeInt(this.vipLevel2);
        // isGuide is the 31st and final value; a field appended after it needs a matching read
        // after isGuide in the constructor.
        dest.writeInt(this.isGuide);
    }
}
