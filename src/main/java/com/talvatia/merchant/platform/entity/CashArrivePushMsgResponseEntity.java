/*
 * Holds the response code, description, amount and total of a funds-arrival push message, and can
 * be passed between Android components as a Parcelable. Only these four fields travel in the
 * parcel, written and read in the order total, amt, rspCd, rspDesc.
 */
package com.talvatia.merchant.platform.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 到账推送消息返回结果
 */
public class CashArrivePushMsgResponseEntity extends FyBaseJsonDataInteractEntity implements Parcelable{
	String rspCd;
    String rspDesc;
    String amt;
    String total;
	public CashArrivePushMsgResponseEntity() {
	}
	
	public String getAmt() {
    	return amt;
    }
	public String getRspCd() {
    	return rspCd;
    }
	public String getRspDesc() {
    	return rspDesc;
    }
	public String getTotal() {
    	return total;
    }
	public void setAmt(String amt) {
    	this.amt = amt;
    }
	public void setRspCd(String rspCd) {
    	this.rspCd = rspCd;
    }
	public void setRspDesc(String rspDesc) {
    	this.rspDesc = rspDesc;
    }
	public void setTotal(String total) {
    	this.total = total;
    }

	/** Parcelable,开始 **/


	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Reads in the same order writeToParcel writes. That order differs from the field
	 * declarations, so follow writeToParcel, not the field list, when adding a field.
	 */
	private CashArrivePushMsgResponseEntity(Parcel dest)
	{
		total = dest.readString();
		amt = dest.readString();
		rspCd = dest.readString();
		rspDesc = dest.readString();
	}

	@Override
	public void writeToParcel(Parcel dest,int flags)
	{
		// Any change to this sequence must be mirrored in the Parcel constructor.
		dest.writeString(total);
		dest.writeString(amt);
		dest.writeString(rspCd);
		dest.writeString(rspDesc);
	}
	
	public static final Parcelable.Creator<CashArrivePushMsgResponseEntity> CREATOR = new Parcelable.Creator<CashArrivePushMsgResponseEntity>()
	{
		public CashArrivePushMsgResponseEntity createFromParcel(Parcel dest)
		{
			return new CashArrivePushMsgResponseEntity(dest);
		}

		@Override
		public CashArrivePushMsgResponseEntity[] newArray(int size)
		{
			return new CashArrivePushMsgResponseEntity[size];
		}
	};

	/** Parcelable,结束 **/
}
