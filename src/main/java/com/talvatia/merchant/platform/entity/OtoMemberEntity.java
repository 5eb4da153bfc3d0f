/*
 * Holds a merchant member record of twelve string fields and can travel between Android components
 * as a Parcelable. The private Parcel constructor, reached through CREATOR, reads the fields in
 * exactly the order writeToParcel writes them. Any field added, removed or reordered must change
 * both methods together, or values shift into the wrong fields. The response code and description
 * accessors override methods of the base class, so code holding the base type reads this object's
 * own values.
 */
package com.talvatia.merchant.platform.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OtoMemberEntity extends FyBaseJsonDataInteractEntity implements Parcelable{
	private String userCd;
	private String userPwd;
	private String mchntCd;
	private String mchntName;
	private String serverTm;
	private String username;
	private String shopId;
	private String status;
	private String shopTp;
	private String shopTag;
	private String rspCd;
	private String rspDesc;

	public OtoMemberEntity() {
		super();
	}


	/**
	 * Reads strings by position, because a Parcel keeps no field names; the order here must mirror
	 * writeToParcel, and a null written there comes back as null here.
	 */
	private OtoMemberEntity(Parcel in) {
		userCd = in.readString();
		userPwd = in.readString();
		mchntCd = in.readString();
		mchntName = in.readString();
		serverTm = in.readString();
		username = in.readString();
		shopId = in.readString();
		status = in.readString();
		shopTp = in.readString();
		shopTag = in.readString();
		rspCd = in.readString();
		rspDesc = in.readString();
	}

	/**
	 * Android finds this static field named CREATOR by reflection to rebuild instances; newArray
	 * only allocates an array of null slots of the given size.
	 */
	public static final Creator<OtoMemberEntity> CREATOR = new Creator<OtoMemberEntity>() {
		@Override
		public OtoMemberEntity createFromParcel(Parcel in) {
			return new OtoMemberEntity(in);
		}

		@Override
		public OtoMemberEntity[] newArray(int size) {
			return new OtoMemberEntity[size];
		}
	};

	public String getMchntCd() {
		return mchntCd;
	}

	public String getMchntName() {
		return mchntName;
	}

	@Override
	public String getRspCd() {
		return rspCd;
	}

	@Override
	public String getRspDesc() {
		return rspDesc;
	}

	public String getServerTm() {
		return serverTm;
	}

	public String getShopId() {
		return shopId;
	}

	public String getShopTag() {
		return shopTag;
	}

	public String getShopTp() {
		return shopTp;
	}

	public String getStatus() {
		return status;
	}

	public String getUserCd() {
		return userCd;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public String getUsername() {
		return username;
	}

	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

	public void setMchntName(String mchntName) {
		this.mchntName = mchntName;
	}

	@Override
	public void setRspCd(String rspCd) {
		this.rspCd = rspCd;
	}

	@Override
	public void setRspDesc(String rspDesc) {
		this.rspDesc = rspDesc;
	}

	public void setServerTm(String serverTm) {
		this.serverTm = serverTm;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public void setShopTag(String shopTag) {
		this.shopTag = shopTag;
	}

	public void setShopTp(String shopTp) {
		this.shopTp = shopTp;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUserCd(String userCd) {
		this.userCd = userCd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public void setUsername(String username) {
		this.username = username;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userCd);
		dest.writeString(userPwd);
		dest.writeString(mchntCd);
		dest.writeString(mchntName);
		dest.writeString(serverTm);
		dest.writeString(username);
		dest.writeString(shopId);
		dest.writeString(status);
		dest.writeString(shopTp);
		dest.writeString(shopTag);
		dest.writeString(rspCd);
		dest.writeString(rspDesc);
	}
}
