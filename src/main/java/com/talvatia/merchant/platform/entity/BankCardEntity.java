/*
 * Holds six strings about a bank card and round-trips them through an Android Parcel via CREATOR,
 * writeToParcel and a private Parcel constructor.
 */
package com.talvatia.merchant.platform.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BankCardEntity implements Parcelable {
	/**
	 * acntTp 账户类型
	 * acntName 账户名 acntBankName 开户银行 acntNo 账户号
	 */
	private String acntTp;
	private String acntName;
	private String acntBankName;
	private String acntBankCd;
	private String acntNo;
	private String acntBankImage;

	public BankCardEntity() {
	}

	/**
	 * Parcel order is acntTp, acntNo, acntName, acntBankName, acntBankCd, acntBankImage, which
	 * differs from the declaration order above, where acntNo comes fifth. A new field must go at
	 * the same position here and in writeToParcel, not merely where it is declared.
	 */
	private BankCardEntity(Parcel in) {
		acntTp = in.readString();
		acntNo = in.readString();
		acntName = in.readString();
		acntBankName = in.readString();
		acntBankCd = in.readString();
		acntBankImage = in.readString();

	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getAcntBankCd() {
		return acntBankCd;
	}

	public String getAcntBankImage() {
		return acntBankImage;
	}

	public String getAcntBankName() {
		return acntBankName;
	}

	public String getAcntName() {
		return acntName;
	}

	public String getAcntNo() {
		return acntNo;
	}

	public String getAcntTp() {
		return acntTp;
	}

	public void setAcntBankCd(String acntBankCd) {
		this.acntBankCd = acntBankCd;
	}

	public void setAcntBankImage(String acntBankImage) {
		this.acntBankImage = acntBankImage;
	}

	public void setAcntBankName(String acntBankName) {
		this.acntBankName = acntBankName;
	}

	public void setAcntName(String acntName) {
		this.acntName = acntName;
	}

	public void setAcntNo(String acntNo) {
		this.acntNo = acntNo;
	}

	public void setAcntTp(String acntTp) {
		this.acntTp = acntTp;
	}

	/**
	 * Writes the same sequence the Parcel constructor reads; acntBankImage, last here, is also the
	 * last value read.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.acntTp);
		dest.writeString(this.acntNo);
		dest.writeString(this.acntName);
		dest.writeString(this.acntBankName);
		dest.writeString(this.acntBankCd);
		dest.writeString(this.acntBankImage);
	}

	/**
	 * createFromParcel calls the private constructor; newArray returns an array of nulls.
	 */
	public static final Parcelable.Creator<BankCardEntity> CREATOR = new Creator<BankCardEntity>() {
		public BankCardEntity[] newArray(int size) {
			return new BankCardEntity[size];
		}

		public BankCardEntity createFromParcel(Parcel source) {
			return new BankCardEntity(source);
		}
	};

}
