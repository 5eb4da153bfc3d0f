/*
 * Holds a bank account's four strings and round-trips them through an Android Parcel.
 * writeToParcel and the private Parcel constructor both use the order acntTp, acntNo, acntName,
 * acntBankName.
 */
package com.talvatia.merchant.platform.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BankAccontBean implements Parcelable {

	/**
	 * acntTp 账户类型
	 * acntNo 账号 acntName 户名 acntBankName 开户银行
	 */
	private String acntTp;
	private String acntNo;
	private String acntName;
	private String acntBankName;

	/**
	 * Leaves all four fields null until the setters fill them.
	 */
	public BankAccontBean() {
		super();
	}

	/**
	 * Private, so outside code reaches it only through CREATOR; a field read out of order here
	 * would land in the wrong property, for example acntNo and acntName swapping.
	 */
	private BankAccontBean(Parcel in) {
		acntTp = in.readString();
		acntNo = in.readString();
		acntName = in.readString();
		acntBankName = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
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

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.acntTp);
		dest.writeString(this.acntNo);
		dest.writeString(this.acntName);
		dest.writeString(this.acntBankName);
	}

	public static final Parcelable.Creator<BankAccontBean> CREATOR = new Creator<BankAccontBean>() {
		public BankAccontBean[] newArray(int size) {
			return new BankAccontBean[size];
		}

		public BankAccontBean createFromParcel(Parcel source) {
			return new BankAccontBean(source);
		}
	};

}
