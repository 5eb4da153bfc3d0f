/*
 * Carries the code and description of an update-customer reply, and lets Android pass it between
 * components as a Parcel, rebuilding it through CREATOR.
 */
package com.talvatia.merchant.platform.entity.crm;

import android.os.Parcel;
import android.os.Parcelable;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

public class UpdateCustomerResponseEntity extends FyBaseJsonDataInteractEntity implements Parcelable {

	public static final Parcelable.Creator<UpdateCustomerResponseEntity> CREATOR = new Parcelable.Creator<UpdateCustomerResponseEntity>() {
		public UpdateCustomerResponseEntity createFromParcel(Parcel in) {
			return new UpdateCustomerResponseEntity(in);
		}

		public UpdateCustomerResponseEntity[] newArray(int size) {
			return new UpdateCustomerResponseEntity[size];
		}
	};

	public UpdateCustomerResponseEntity() {

	}
	
	/**
	 * Reads in the same order that writeToParcel writes, rspCd first and then rspDesc; if either
	 * side swapped its order, the code would land in the description.
	 */
	private UpdateCustomerResponseEntity(Parcel e) {
		rspCd = e.readString();
		rspDesc = e.readString();
	}
	
	String rspCd;
	String rspDesc;

	/**
	 * Zero means the parcel holds no special objects such as file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	public String getRspCd() {
		return rspCd;
	}

	public String getRspDesc() {
		return rspDesc;
	}

	public void setRspCd(String rspCd) {
		this.rspCd = rspCd;
	}

	public void setRspDesc(String rspDesc) {
		this.rspDesc = rspDesc;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeString(rspCd);
		out.writeString(rspDesc);
	}
}
