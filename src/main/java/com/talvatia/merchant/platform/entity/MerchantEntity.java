/*
 * Holds a merchant's user code, merchant code, names, contact person and list of bank accounts,
 * and is Parcelable so it can be passed between Android components. The Parcel constructor reads
 * the six strings and then the typed account list in exactly the sequence writeToParcel writes
 * them, so the two methods must change together.
 */
package com.talvatia.merchant.platform.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 描述：商户对象
 */
public class MerchantEntity extends FyBaseJsonDataInteractEntity implements Parcelable{
	
	private String userCd;// 用户号

	private String mchntCd;// 商户号

	private String mchntName;// 商户名称
	
	private String mchntSName;// 交易显示名称
	
	private String contactor;// 联系人

	private String ctrMobile;// 联系人手机号

	private ArrayList<BankAccontBean> acconts;//商户银行账户列表

	public MerchantEntity() {
	}

	private MerchantEntity(Parcel pc) {
		this.userCd = pc.readString();
		this.mchntCd = pc.readString();
		this.mchntName = pc.readString();
		this.mchntSName = pc.readString();
		this.contactor = pc.readString();
		this.ctrMobile = pc.readString();
		// Starts from a fresh empty list before readTypedList fills it, so acconts is non-null
		// after unparceling even when the written list had no elements.
		this.acconts = new ArrayList<BankAccontBean>();
		// BankAccontBean.CREATOR rebuilds each element, so each account is unparceled by its own
		// Parcelable code.
		pc.readTypedList(acconts, BankAccontBean.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Returns the stored list itself rather than a copy, so changes the caller makes are visible
	 * through this object.
	 */
	public ArrayList<BankAccontBean> getAcconts() {
		return acconts;
	}

	public String getContactor() {
		return contactor;
	}

	public String getCtrMobile() {
		return ctrMobile;
	}

	public String getMchntCd() {
		return mchntCd;
	}

	public String getMchntName() {
		return mchntName;
	}

	public String getMchntSName() {
		return mchntSName;
	}

	public String getUserCd() {
		return userCd;
	}

	public void setAcconts(ArrayList<BankAccontBean> acconts) {
		this.acconts = acconts;
	}

	public void setContactor(String contactor) {
		this.contactor = contactor;
	}

	public void setCtrMobile(String ctrMobile) {
		this.ctrMobile = ctrMobile;
	}

	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

	public void setMchntName(String mchntName) {
		this.mchntName = mchntName;
	}

	public void setMchntSName(String mchntSName) {
		this.mchntSName = mchntSName;
	}

	public void setUserCd(String userCd) {
		this.userCd = userCd;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.userCd);
		dest.writeString(this.mchntCd);
		dest.writeString(this.mchntName);
		dest.writeString(this.mchntSName);
		dest.writeString(this.contactor);
		dest.writeString(this.ctrMobile);
		// writeTypedList writes the element count and then each account through its own
		// writeToParcel. It must stay after the six strings to match the constructor's read order.
		dest.writeTypedList(this.acconts);
	}
	
	public static final Creator<MerchantEntity> CREATOR = new Creator<MerchantEntity>() {
		@Override
		public MerchantEntity createFromParcel(Parcel source) {
			return new MerchantEntity(source);
		}

		@Override
		public MerchantEntity[] newArray(int size) {
			return new MerchantEntity[size];
		}
	};

}
