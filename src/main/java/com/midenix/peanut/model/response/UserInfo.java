/*
 * Holds one user's profile as plain fields with a getter and setter each, and unlike the response
 * types beside it, it does not extend BaseResponse. No accessor checks, converts or links values,
 * so related fields such as birthday, age, zodiac and the province and city pairs stay consistent
 * only if callers set them together. Numbers read 0 and strings read null until set, so an id of 0
 * cannot be told apart from a missing one.
 */
package com.midenix.peanut.model.response;

public class UserInfo {
	/**
	 * Age is stored on its own and nothing here derives it from birthday, so the two can disagree
	 * after only one of them is set.
	 */
	private int age;// 年龄

	/**
	 * Like constellation, this is kept as a free string and is not computed from birthday.
	 */
	private String animal;// 属相

	/**
	 * This is a long, as are createTime and updateTime, and the class attaches no unit or epoch to
	 * these values.
	 */
	private long birthday;// 生日

	private String constellation;// 星座

	private long createTime;// 创建时间

	private String defaultIcon;// 默认头像

	/**
	 * City and province ids are set separately, with no check that the city lies in the province,
	 * and the hometown pair works the same way.
	 */
	private int domicileCID;// 居住城市

	private int domicilePID;// 居住省份

	private int educationId;// 学历

	private int fid;

	private int figureID;// 体型

	private int height;// 身高

	private int homeTownCID;// 家乡城市

	private int homeTownPID;// 家乡省份

	/**
	 * This is a plain int, the class gives no meaning to its values, and it is not linked to
	 * userIcon or defaultIcon.
	 */
	private int iconStatus;

	private int incomeId;// 收入id

	private String indexDB;

	private int industryId;// 行业id

	private String mobileNo;// 手机号

	private String mobileType;// 手机类型

	private String msgIndexDB;

	private int nationId;// 民族

	private String nickName;// 昵称

	private int purposeId;// 交友目的

	private int score;// 积分

	/**
	 * This is an int with no fixed set of values in this class.
	 */
	private int sex;

	private String sign;

	/**
	 * This is kept apart from sign, and setting one never copies into the other.
	 */
	private String signTemp;

	/**
	 * This is a String, unlike the int ids around it, and no format is enforced on it.
	 */
	private String tagId;// 人生标签

	/**
	 * The other setters never change it, so it moves only when setUpdateTime is called.
	 */
	private long updateTime;// 更新时间

	private String userIcon;

	private int userId;// 用户Id

	/**
	 * This is a plain int whose values get no meaning in this class.
	 */
	private int userStatus;

	private int weight;// 体重
    
    /**
     * This is an int, not a boolean, so any value is accepted, and it reads 0 when unset.
     */
    private int isPayUser;// 是否是付费用户

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getAnimal() {
		return animal;
	}

	public void setAnimal(String animal) {
		this.animal = animal;
	}

	public long getBirthday() {
		return birthday;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getDefaultIcon() {
		return defaultIcon;
	}

	public void setDefaultIcon(String defaultIcon) {
		this.defaultIcon = defaultIcon;
	}

	public int getDomicileCID() {
		return domicileCID;
	}

	public void setDomicileCID(int domicileCID) {
		this.domicileCID = domicileCID;
	}

	public int getDomicilePID() {
		return domicilePID;
	}

	public void setDomicilePID(int domicilePID) {
		this.domicilePID = domicilePID;
	}

	public int getEducationId() {
		return educationId;
	}

	public void setEducationId(int educationId) {
		this.educationId = educationId;
	}

	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public int getFigureID() {
		return figureID;
	}

	public void setFigureID(int figureID) {
		this.figureID = figureID;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getHomeTownCID() {
		return homeTownCID;
	}

	public void setHomeTownCID(int homeTownCID) {
		this.homeTownCID = homeTownCID;
	}

	public int getHomeTownPID() {
		return homeTownPID;
	}

	public void setHomeTownPID(int homeTownPID) {
		this.homeTownPID = homeTownPID;
	}

	public int getIconStatus() {
		return iconStatus;
	}

	public void setIconStatus(int iconStatus) {
		this.iconStatus = iconStatus;
	}

	public int getIncomeId() {
		return incomeId;
	}

	public void setIncomeId(int incomeId) {
		this.incomeId = incomeId;
	}

	public String getIndexDB() {
		return indexDB;
	}

	public void setIndexDB(String indexDB) {
		this.indexDB = indexDB;
	}

	public int getIndustryId() {
		return industryId;
	}

	public void setIndustryId(int industryId) {
		this.industryId = industryId;
	}

	/**
	 * Returns the stored number as given, with no masking or formatting.
	 */
	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getMobileType() {
		return mobileType;
	}

	public void setMobileType(String mobileType) {
		this.mobileType = mobileType;
	}

	public String getMsgIndexDB() {
		return msgIndexDB;
	}

	public void setMsgIndexDB(String msgIndexDB) {
		this.msgIndexDB = msgIndexDB;
	}

	public int getNationId() {
		return nationId;
	}

	public void setNationId(int nationId) {
		this.nationId = nationId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getPurposeId() {
		return purposeId;
	}

	public void setPurposeId(int purposeId) {
		this.purposeId = purposeId;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getSignTemp() {
		return signTemp;
	}

	public void setSignTemp(String signTemp) {
		this.signTemp = signTemp;
	}

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(int userStatus) {
		this.userStatus = userStatus;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public int getIsPayUser() {
		return isPayUser;
	}

	public void setIsPayUser(int isPayUser) {
		this.isPayUser = isPayUser;
	}
}
