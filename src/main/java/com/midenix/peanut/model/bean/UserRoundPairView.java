/*
 * Holds two sets of profile details side by side, each field ending in 1 or 2, together with
 * single values such as guid, userId, step, show, isSecret and isGuide, and carries them across
 * Android Parcel boundaries. After the no-argument constructor, setters fill the object field by
 * field and getters return the values unchanged. To move an instance between components,
 * writeToParcel flattens every field in a fixed order. The CREATOR then rebuilds it through the
 * Parcel constructor, which reads the same fields back in that same order. No field is checked or
 * derived, so any value passes through as given.
 */
package com.midenix.peanut.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implementing Parcelable lets an instance travel inside an Intent or Bundle and be rebuilt on the
 * other side; nothing in the class ties a 1 field to its 2 counterpart.
 */
public class UserRoundPairView implements Parcelable {

    /**
     * guid, userId and step, like show, isSecret and isGuide below, exist once per object; the
     * other fields come in pairs whose suffix 1 or 2 picks one of the two sides.
     */
    private long guid;
    private long userId;
    private int step;
    /**
     * The pid values are longs written with writeLong, so changing their type also means changing
     * the matching readLong in the Parcel constructor.
     */
    private long pid1;
    private long pid2;
    private int pidCheck1;
    private int pidCheck2;
    private int age1;
    private int age2;
    /**
     * String fields may be null: Parcel.writeString accepts null and readString returns it, so a
     * null survives the round trip unchanged.
     */
    private String constellation1;
    private String constellation2;
    private String province1;
    private String province2;
    private String area1;
    private String area2;
    private String nickName1;
    private String nickName2;
    private String userIcon1;
    private String userIcon2;
    private String industry1;
    private String industry2;
    private int height1;
    private int height2;
    private int score1;
    private int score2;
    private String answerId1;
    private String answerId2;
    private String giftImg1;
    private String giftImg2;
    private int price1;
    private int price2;
    private int show;
    private String city1;
    private String city2;
    private int isSecret;
    private int vipLevel1;
    private int vipLevel2;
    private int isGuide;


    /**
     * These four fields come after isGuide in both writeToParcel and the Parcel constructor, and
     * any new field must be appended at the same position in both.
     */
    private String distance1;
    private String distance2;
    private String sign1;
    private String sign2;

    public int getIsGuide() {
        return isGuide;
    }

    public void setIsGuide(int isGuide) {
        this.isGuide = isGuide;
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

    public String getCity1() {
        return city1;
    }

    public void setCity1(String city1) {
        this.city1 = city1;
    }

    public String getCity2() {
        return city2;
    }

    public void setCity2(String city2) {
        this.city2 = city2;
    }

    /**
     * Leaves every field at its Java default (0 or null) until setters are called; the Parcel
     * constructor is the other way to build an instance.
     */
    public UserRoundPairView() {

    }

    public long getGuid() {
        return guid;
    }

    public void setGuid(long guid) {
        this.guid = guid;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public long getPid1() {
        return pid1;
    }

    public void setPid1(long pid1) {
        this.pid1 = pid1;
    }

    public long getPid2() {
        return pid2;
    }

    public void setPid2(long pid2) {
        this.pid2 = pid2;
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

    public int getAge1() {
        return age1;
    }

    public void setAge1(int age1) {
        this.age1 = age1;
    }

    public String getConstellation1() {
        return constellation1;
    }

    public void setConstellation1(String constellation1) {
        this.constellation1 = constellation1;
    }

    public String getProvince1() {
        return province1;
    }

    public void setProvince1(String province1) {
        this.province1 = province1;
    }

    public int getAge2() {
        return age2;
    }

    public void setAge2(int age2) {
        this.age2 = age2;
    }

    public String getConstellation2() {
        return constellation2;
    }

    public void setConstellation2(String constellation2) {
        this.constellation2 = constellation2;
    }

    public String getProvince2() {
        return province2;
    }

    public void setProvince2(String province2) {
        this.province2 = province2;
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

    public String getArea1() {
        return area1;
    }

    public void setArea1(String area1) {
        this.area1 = area1;
    }

    public String getNickName1() {
        return nickName1;
    }

    public void setNickName1(String nickName1) {
        this.nickName1 = nickName1;
    }

    public String getIndustry1() {
        return industry1;
    }

    public void setIndustry1(String industry1) {
        this.industry1 = industry1;
    }

    public String getArea2() {
        return area2;
    }

    public void setArea2(String area2) {
        this.area2 = area2;
    }

    public String getNickName2() {
        return nickName2;
    }

    public void setNickName2(String nickName2) {
        this.nickName2 = nickName2;
    }

    public String getIndustry2() {
        return industry2;
    }

    public void setIndustry2(String industry2) {
        this.industry2 = industry2;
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

    public int getScore1() {
        return score1;
    }

    public void setScore1(int score1) {
        this.score1 = score1;
    }

    public int getScore2() {
        return score2;
    }

    public void setScore2(int score2) {
        this.score2 = score2;
    }

    public String getAnswerId1() {
        return answerId1;
    }

    public void setAnswerId1(String answerId1) {
        this.answerId1 = answerId1;
    }

    public String getAnswerId2() {
        return answerId2;
    }

    public void setAnswerId2(String answerId2) {
        this.answerId2 = answerId2;
    }

    public String getGiftImg1() {
        return giftImg1;
    }

    public void setGiftImg1(String giftImg1) {
        this.giftImg1 = giftImg1;
    }

    public String getGiftImg2() {
        return giftImg2;
    }

    public void setGiftImg2(String giftImg2) {
        this.giftImg2 = giftImg2;
    }

    public int getPrice1() {
        return price1;
    }

    public void setPrice1(int price1) {
        this.price1 = price1;
    }

    public int getPrice2() {
        return price2;
    }

    public void setPrice2(int price2) {
        this.price2 = price2;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public int getIsSecret() {
        return isSecret;
    }

    public void setIsSecret(int isSecret) {
        this.isSecret = isSecret;
    }

    public String getDistance1() {
        return distance1;
    }

    public void setDistance1(String distance1) {
        this.distance1 = distance1;
    }

    public String getDistance2() {
        return distance2;
    }

    public void setDistance2(String distance2) {
        this.distance2 = distance2;
    }

    public String getSign1() {
        return sign1;
    }

    public void setSign1(String sign1) {
        this.sign1 = sign1;
    }

    public String getSign2() {
        return sign2;
    }

    public void setSign2(String sign2) {
        this.sign2 = sign2;
    }

    /**
     * Returning 0 declares that the flattened form holds no file descriptors, which matches the
     * fact that only longs, ints and Strings are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in one fixed sequence, from the single values through the pairs and
     * ending with distance and sign. Parcel stores no field names, so this order is the only thing
     * that lets the reader find each value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.guid);
        dest.writeLong(this.userId);
        dest.writeInt(this.step);
        dest.writeLong(this.pid1);
        dest.writeLong(this.pid2);
        dest.writeInt(this.pidCheck1);
        dest.writeInt(this.pidCheck2);
        dest.writeInt(this.age1);
        dest.writeInt(this.age2);
        dest.writeString(this.constellation1);
        dest.writeString(this.constellation2);
        dest.writeString(this.province1);
        dest.writeString(this.province2);
        dest.writeString(this.area1);
        dest.writeString(this.area2);
        dest.writeString(this.nickName1);
        dest.writeString(this.nickName2);
        dest.writeString(this.userIcon1);
        dest.writeString(this.userIcon2);
        dest.writeString(this.industry1);
        dest.writeString(this.industry2);
        dest.writeInt(this.height1);
        dest.writeInt(this.height2);
        dest.writeInt(this.score1);
        dest.writeInt(this.score2);
        dest.writeString(this.answerId1);
        dest.writeString(this.answerId2);
        dest.writeString(this.giftImg1);
        dest.writeString(this.giftImg2);
        // Ints and Strings are interleaved here exactly as the constructor reads them; moving one
        // write without moving its matching read shifts every later value into the wrong field.
        dest.writeInt(this.price1);
        dest.writeInt(this.price2);
        dest.writeInt(this.show);
        dest.writeString(this.city1);
        dest.writeString(this.city2);
        dest.writeInt(this.isSecret);
        dest.writeInt(this.vipLevel1);
        dest.writeInt(this.vipLevel2);
        dest.writeInt(this.isGuide);

        dest.writeString(this.distance1);
        dest.writeString(this.distance2);
        dest.writeString(this.sign1);
        dest.writeString(this.sign2);
    }

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them;
     * reading one field too many or too few misaligns every field after it.
     */
    public UserRoundPairView(Parcel source) {
        this.guid = source.readLong();
        this.userId = source.readLong();
        this.step = source.readInt();
        this.pid1 = source.readLong();
        this.pid2 = source.readLong();
        this.pidCheck1 = source.readInt();
        this.pidCheck2 = source.readInt();
        this.age1 = source.readInt();
        this.age2 = source.readInt();
        this.constellation1 = source.readString();
        this.constellation2 = source.readString();
        this.province1 = source.readString();
        this.province2 = source.readString();
        this.area1 = source.readString();
        this.area2 = source.readString();
        this.nickName1 = source.readString();
        this.nickName2 = source.readString();
        this.userIcon1 = source.readString();
        this.userIcon2 = source.readString();
        this.industry1 = source.readString();
        this.industry2 = source.readString();
        this.height1 = source.readInt();
        this.height2 = source.readInt();
        this.score1 = source.readInt();
        this.score2 = source.readInt();
        this.answerId1 = source.readString();
        this.answerId2 = source.readString();
        this.giftImg1 = source.readString();
        this.giftImg2 = source.readString();
        this.price1 = source.readInt();
        this.price2 = source.readInt();
        this.show = source.readInt();
        this.city1 = source.readString();
        this.city2 = source.readString();
        this.isSecret = source.readInt();
        this.vipLevel1 = source.readInt();
        this.vipLevel2 = source.readInt();
        this.isGuide = source.readInt();

        // These are the last four reads and match the last four writes. A new field needs its
        // write after writeString(sign2) and its read after this block.
        this.distance1 = source.readString();
        this.distance2 = source.readString();
        this.sign1 = source.readString();
        this.sign2 = source.readString();
    }

    /**
     * Android looks up this public static CREATOR field by name to unmarshal the class, so it must
     * keep that name and stay public static final.
     */
    public static final Creator<UserRoundPairView> CREATOR = new Creator<UserRoundPairView>() {
        @Override
        public UserRoundPairView createFromParcel(Parcel source) {
            return new UserRoundPairView(source);
        }

        @Override
        public UserRoundPairView[] newArray(int size) {
            return new UserRoundPairView[size];
        }
    };
}
