/*
 * Holds member, merchant and terminal values as Strings, filled by the inherited read logic and
 * passed between Android components as a Parcelable.
 */
package com.talvatia.bluetooth.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SDKMemberEntity extends FyBaseJsonDataInteractEntity implements Parcelable {

	// 设备序列号
	private String termSeriNo;
	// 用户类型
	private String userTp;

	// 用户编号
	private String userCd;

	// 商户号
	private String mchntCd;

	// 终端号
	private String termId = "";

	// 商户名称
	private String mchntName;

	// 服务器时间
	private String serverTm;

	/**
	 * termId starts as "" while the other fields start null.
	 */
	public SDKMemberEntity() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getMchntCd() {
		return mchntCd;
	}

	public String getMchntName() {
		return mchntName;
	}

	public String getServerTm() {
		return serverTm;
	}

	public String getTermId() {
		return termId;
	}

	public String getTermSeriNo() {
		return termSeriNo;
	}

	public String getUserCd() {
		return userCd;
	}

	public String getUserTp() {
		return userTp;
	}

	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

	public void setMchntName(String mchntName) {
		this.mchntName = mchntName;
	}

	public void setServerTm(String serverTm) {
		this.serverTm = serverTm;
	}

	public void setTermId(String termId) {
		this.termId = termId;
	}

	public void setTermSeriNo(String termSeriNo) {
		this.termSeriNo = termSeriNo;
	}

	public void setUserCd(String userCd) {
		this.userCd = userCd;
	}

	public void setUserTp(String userTp) {
		this.userTp = userTp;
	}

	/**
	 * Writes six fields in a fixed order that the Parcel constructor reads back one for one.
	 * termSeriNo and the inherited rspCd and rspDesc are not written, so they come back null after
	 * a round trip.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userTp);
		dest.writeString(userCd);
		dest.writeString(mchntCd);
		dest.writeString(termId);
		dest.writeString(mchntName);
		dest.writeString(serverTm);
	}

	/**
	 * Adding or reordering a read here without the same change in writeToParcel shifts every later
	 * value into the wrong field. A null termId read back replaces the "" default.
	 */
	private SDKMemberEntity(Parcel in) {
		this.userTp = in.readString();
		this.userCd = in.readString();
		this.mchntCd = in.readString();
		this.termId = in.readString();
		this.mchntName = in.readString();
		this.serverTm = in.readString();
	}

	/**
	 * Android reads this static CREATOR field to rebuild instances from a parcel and to make typed
	 * arrays.
	 */
	public static final Parcelable.Creator<SDKMemberEntity> CREATOR = new Parcelable.Creator<SDKMemberEntity>() {

		@Override
		public SDKMemberEntity createFromParcel(Parcel source) {
			return new SDKMemberEntity(source);
		}

		@Override
		public SDKMemberEntity[] newArray(int size) {
			return new SDKMemberEntity[size];
		}
	};
}
