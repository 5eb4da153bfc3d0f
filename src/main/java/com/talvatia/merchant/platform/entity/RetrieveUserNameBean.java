/*
 * Holds one user match with user code, merchant name, merchant code and phone number. It
 * implements Parcelable, so instances, or a list of them, can be passed between Android
 * components, and RetrieveUserNameResponseEntity carries them in its users list.
 */
package com.talvatia.merchant.platform.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RetrieveUserNameBean implements Parcelable{
	private String userCd;
	private String mchntNm;
	private String mchntCd;
	private String phoneNo;

	public RetrieveUserNameBean() {
		super();
	}


	/**
	 * Reads the four strings in the order writeToParcel wrote them; changing one side without the
	 * other puts values into the wrong fields, for example a merchant name landing in the user
	 * code.
	 */
	private RetrieveUserNameBean(Parcel in) {
		userCd = in.readString();
		mchntNm = in.readString();
		mchntCd = in.readString();
		phoneNo = in.readString();
	}

	/**
	 * Android looks up this static CREATOR field to rebuild instances; newArray returns an array
	 * whose slots are all null.
	 */
	public static final Creator<RetrieveUserNameBean> CREATOR = new Creator<RetrieveUserNameBean>() {
		@Override
		public RetrieveUserNameBean createFromParcel(Parcel in) {
			return new RetrieveUserNameBean(in);
		}

		@Override
		public RetrieveUserNameBean[] newArray(int size) {
			return new RetrieveUserNameBean[size];
		}
	};

	public String getMchntCd() {
		return mchntCd;
	}

	public String getMchntNm() {
		return mchntNm;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public String getUserCd() {
		return userCd;
	}

	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

	public void setMchntNm(String mchntNm) {
		this.mchntNm = mchntNm;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public void setUserCd(String userCd) {
		this.userCd = userCd;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userCd);
		dest.writeString(mchntNm);
		dest.writeString(mchntCd);
		dest.writeString(phoneNo);
	}
}
