/*
 * Holds the logged-in member's account, merchant, terminal and store values as strings, and makes
 * the whole object a Parcelable so it can be passed between Android components. writeToParcel
 * writes the 22 fields in a fixed sequence, and the private Parcel constructor, reached through
 * CREATOR, reads them back in that same sequence. Because the two lists must stay aligned, a new
 * field has to go at the same position in both. Two derived checks read the stored flags: isCasher
 * reads userTp and isP2P() reads the isP2P string.
 */
package com.talvatia.merchant.platform.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.talvatia.merchant.platform.utils.CommonUtils;

/**
 * 描述：会员对象
 */
public class MemberEntity extends FyBaseJsonDataInteractEntity implements Parcelable {

	private String userTp;// 用户级别（0，店长；其它，店员）

	private String userCd;// 会员号

	private String userPwd;// 用户密码

	private String mchntCd;// 商户号

	private String randomCd; // 随机码
	
	private String isCheckRandom;
	
	private String termId;// 终端号

	private String userName;// 用户名

	private String mchntName;// 商户名

	private String url;

	private String cookies;

	private String appSettingInfo;

	private String tmModel;
	
	private String producer;
	
	private String insCd;
	
	private String serverTm;
	
	private String carryCashStatus;
	
	private String fundStatus;
	
	private String isBtp;
	
	private String isP2P; // "1" 表示开启

	private String shopTp;// 门店类型

	private String shopId;// 门店号

	public MemberEntity() {
	}

	/**
	 * Rebuilds an instance from a parcel produced by writeToParcel. The parcel holds values only
	 * by position, so each readString here returns whatever was written at the same index.
	 * Reordering a line, or adding one on just one side, silently shifts every later field into
	 * the wrong member.
	 */
	private MemberEntity(Parcel pc) {
		this.userTp = pc.readString();
		this.userCd = pc.readString();
		this.userPwd = pc.readString();
		this.mchntCd = pc.readString();
		this.randomCd = pc.readString();
		this.isCheckRandom = pc.readString();
		this.termId = pc.readString();
		this.userName = pc.readString();
		this.mchntName = pc.readString();
		this.url = pc.readString();
		this.cookies = pc.readString();
		this.appSettingInfo = pc.readString();
		this.tmModel = pc.readString();
		this.producer = pc.readString();
		this.insCd = pc.readString();
		this.serverTm = pc.readString();
		this.carryCashStatus = pc.readString();
		this.fundStatus = pc.readString();
		this.isBtp = pc.readString();
		this.isP2P = pc.readString();
		this.shopTp = pc.readString();
		this.shopId = pc.readString();
	}

	@Override
	public int describeContents() {
		// Every parceled value is a String, so no special content flags such as file descriptors
		// are reported.
		return 0;
	}

	public String getAppSettingInfo() {
		return appSettingInfo;
	}

	public String getCarryCashStatus() {
		return carryCashStatus;
	}

	public String getCookies() {
		return cookies;
	}

	public String getFundStatus() {
		return fundStatus;
	}

	public String getInsCd() {
		return insCd;
	}

	public String getIsBtp() {
		return isBtp;
	}

	public String getIsCheckRandom() {
		return isCheckRandom;
	}

	public String getIsP2P() {
		return isP2P;
	}

	public String getMchntCd() {
		return mchntCd;
	}

	public String getMchntName() {
		return mchntName;
	}

	public String getProducer() {
		return producer;
	}

	public String getRandomCd() {
		return randomCd;
	}

	public String getServerTm() {
		return serverTm;
	}

	public String getShopId() {
		return shopId;
	}

	public String getShopTp() {
		return shopTp;
	}

	public String getTermId() {
		return termId;
	}

	public String getTmModel() {
		return tmModel;
	}

	public String getUrl() {
		return url;
	}

	public String getUserCd() {
		return userCd;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public String getUserTp() {
		return userTp;
	}

	/**
	 * Returns true for any userTp other than "0": "1" gives true and "0" gives false. userTp must
	 * be set before this is called, because equals is invoked on it and a null userTp throws
	 * NullPointerException.
	 */
	public boolean isCasher() {
		return !this.userTp.equals("0");
	}

	public boolean isP2P() {
		// The blank check runs first, so equals is only reached for a value that
		// CommonUtils.isNotBlank accepts. After that, only the exact string "1" returns true; "0",
		// "true" or " 1" all return false.
		return CommonUtils.isNotBlank(isP2P) && isP2P.equals("1");
	}
	
	public void setAppSettingInfo(String appSettingInfo) {
		this.appSettingInfo = appSettingInfo;
	}

	public void setCarryCashStatus(String carryCashStatus) {
		this.carryCashStatus = carryCashStatus;
	}

	public void setCookies(String cookies) {
		this.cookies = cookies;
	}

	public void setFundStatus(String fundStatus) {
		this.fundStatus = fundStatus;
	}

	public void setInsCd(String insCd) {
		this.insCd = insCd;
	}

	public void setIsBtp(String isBtp) {
		this.isBtp = isBtp;
	}

	public void setIsCheckRandom(String isCheckRandom) {
		this.isCheckRandom = isCheckRandom;
	}

	public void setIsP2P(String isP2P) {
		this.isP2P = isP2P;
	}

	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

	public void setMchntName(String mchntName) {
		this.mchntName = mchntName;
	}

	public void setProducer(String producer) {
		this.producer = producer;
	}

	public void setRandomCd(String randomCd) {
		this.randomCd = randomCd;
	}

	public void setServerTm(String serverTm) {
		this.serverTm = serverTm;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public void setShopTp(String shopTp) {
		this.shopTp = shopTp;
	}

	public void setTermId(String termId) {
		this.termId = termId;
	}

	public void setTmModel(String tmModel) {
		this.tmModel = tmModel;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUserCd(String userCd) {
		this.userCd = userCd;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public void setUserTp(String userTp) {
		this.userTp = userTp;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write sequence must equal the constructor's read sequence. writeString accepts null
		// and the matching readString returns null, so fields that were never set survive the
		// round trip as null.
		dest.writeString(userTp);
		dest.writeString(userCd);
		dest.writeString(userPwd);
		dest.writeString(mchntCd);
		dest.writeString(randomCd);
		dest.writeString(isCheckRandom);
		dest.writeString(termId);
		dest.writeString(userName);
		dest.writeString(mchntName);
		dest.writeString(url);
		dest.writeString(cookies);
		dest.writeString(appSettingInfo);
		dest.writeString(tmModel);
		dest.writeString(producer);
		dest.writeString(insCd);
		dest.writeString(serverTm);
		dest.writeString(carryCashStatus);
		dest.writeString(fundStatus);
		dest.writeString(isBtp);
		dest.writeString(isP2P);
		dest.writeString(shopTp);
		dest.writeString(shopId);
	}
	
	/**
	 * Part of the Parcelable contract: createFromParcel rebuilds an instance through the private
	 * constructor, and newArray allocates an array whose elements are all null.
	 */
	public static final Creator<MemberEntity> CREATOR = new Creator<MemberEntity>() {
		@Override
		public MemberEntity createFromParcel(Parcel source) {
			return new MemberEntity(source);
		}

		@Override
		public MemberEntity[] newArray(int size) {
			return new MemberEntity[size];
		}
	};

}
