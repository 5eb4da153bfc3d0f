/*
 * Holds merchant profile data and a list of terminals, and is Parcelable for passing between
 * Android components. The profile covers names, contact, legal-person and licence details, receipt
 * name, reward flag, last update status, and response code and description. Strings default to
 * empty, isReward to "0" and terms to an empty list, so a fresh instance has no null fields until
 * a setter passes null. writeToParcel writes thirteen strings and then the terminal list, and the
 * Parcel constructor reads them back in the same sequence.
 */
package com.talvatia.merchant.platform.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MerchantInfoGetResponseEntity  extends FyBaseJsonDataInteractEntity implements Parcelable{
	
	/**
	 * The system uses createFromParcel to rebuild instances through the public Parcel constructor,
	 * and newArray to allocate arrays whose elements are all null.
	 */
	public static final Creator<MerchantInfoGetResponseEntity> CREATOR = new Creator<MerchantInfoGetResponseEntity>() {
		@Override
		public MerchantInfoGetResponseEntity createFromParcel(Parcel source) {
			return new MerchantInfoGetResponseEntity(source);
		}

		@Override
		public MerchantInfoGetResponseEntity[] newArray(int size) {
			return new MerchantInfoGetResponseEntity[size];
		}
	};

	public MerchantInfoGetResponseEntity() {
		super();
	}
	
	/**
	 * Field initializers run before this body, and each readString then overwrites its default. A
	 * null written into the parcel therefore comes back as null rather than as the empty-string
	 * default.
	 */
	public MerchantInfoGetResponseEntity(Parcel source) {

		this.mchntNm = source.readString();
		this.contactNm = source.readString();
		this.contactMobile = source.readString();
		this.artifNm = source.readString();
		this.certifId = source.readString();
		this.licNo = source.readString();
		this.licUrl = source.readString();
		this.receiptNm = source.readString();
		this.isReward = source.readString();
		this.lastUpdRecSt = source.readString();
		this.lastUpdRecDesc = source.readString();
		this.rspCd = source.readString();
		this.rspDesc = source.readString();
		// Replaces the initializer's list with a new empty one, which readTypedList fills using
		// Terminals.CREATOR.
		terms = new ArrayList<Terminals>();
		source.readTypedList(terms, Terminals.CREATOR);
	}
	
	
	private String mchntNm = ""; // 商户名称
	private String contactNm = ""; //联系人
	private String contactMobile = ""; //联系人手机号
	private String artifNm = ""; //法人名称
	private String certifId = ""; //法人身份证号
	private String licNo = ""; //执照号
	private String licUrl = ""; //执照url
	private String receiptNm = ""; //小票名称
	/**
	 * Defaults to "0", unlike the other string fields, which start empty.
	 */
	private String isReward = "0"; // 是否参与奖励
	private String lastUpdRecSt = ""; //最后更新记录的状态
	private String lastUpdRecDesc = ""; //最后更新记录状态描述
	private String rspCd = ""; //响应码
	private String rspDesc = ""; //响应描述
	private ArrayList<Terminals> terms = new ArrayList<Terminals>(); //终端信息列表
	
	
	public String getArtifNm() {
		return artifNm;
	}
	public String getCertifId() {
		return certifId;
	}
	public String getContactMobile() {
		return contactMobile;
	}
	public String getContactNm() {
		return contactNm;
	}
	public String getIsReward() {
		return isReward;
	}
	public String getLastUpdRecDesc() {
		return lastUpdRecDesc;
	}
	public String getLastUpdRecSt() {
		return lastUpdRecSt;
	}
	public String getLicNo() {
		return licNo;
	}
	public String getLicUrl() {
		return licUrl;
	}
	public String getMchntNm() {
		return mchntNm;
	}
	public String getReceiptNm() {
		return receiptNm;
	}
	/**
	 * Overrides the parent's accessor so it returns the rspCd declared here, which is also the
	 * value written to the parcel.
	 */
	@Override
	public String getRspCd() {
		return rspCd;
	}
	/**
	 * Likewise returns this class's own rspDesc, the value that is parceled.
	 */
	@Override
	public String getRspDesc() {
		return rspDesc;
	}
	/**
	 * Returns the stored list itself, so a caller's changes affect this object.
	 */
	public ArrayList<Terminals> getTerms() {
		return terms;
	}
	public void setArtifNm(String artifNm) {
		this.artifNm = artifNm;
	}
	public void setCertifId(String certifId) {
		this.certifId = certifId;
	}
	public void setContactMobile(String contactMobile) {
		this.contactMobile = contactMobile;
	}
	public void setContactNm(String contactNm) {
		this.contactNm = contactNm;
	}
	public void setIsReward(String isReward) {
		this.isReward = isReward;
	}
	public void setLastUpdRecDesc(String lastUpdRecDesc) {
		this.lastUpdRecDesc = lastUpdRecDesc;
	}
	public void setLastUpdRecSt(String lastUpdRecSt) {
		this.lastUpdRecSt = lastUpdRecSt;
	}
	public void setLicNo(String licNo) {
		this.licNo = licNo;
	}
	public void setLicUrl(String licUrl) {
		this.licUrl = licUrl;
	}
	public void setMchntNm(String mchntNm) {
		this.mchntNm = mchntNm;
	}
	public void setReceiptNm(String receiptNm) {
		this.receiptNm = receiptNm;
	}
	@Override
	public void setRspCd(String rspCd) {
		this.rspCd = rspCd;
	}
	@Override
	public void setRspDesc(String rspDesc) {
		this.rspDesc = rspDesc;
	}
	public void setTerms(ArrayList<Terminals> terms) {
		this.terms = terms;
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * The write sequence must mirror the Parcel constructor: thirteen strings starting with
	 * mchntNm and ending with rspDesc, then the terminal list.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mchntNm);
		dest.writeString(contactNm);
		dest.writeString(contactMobile);
		dest.writeString(artifNm);
		dest.writeString(certifId);
		dest.writeString(licNo);
		dest.writeString(licUrl);
		dest.writeString(receiptNm);
		dest.writeString(isReward);
		dest.writeString(lastUpdRecSt);
		dest.writeString(lastUpdRecDesc);
		dest.writeString(rspCd);
		dest.writeString(rspDesc);
		// Writes the terminal count and then each Terminals element; it stays last because the
		// constructor reads the list after rspDesc.
		dest.writeTypedList(terms);
		
	}

}
