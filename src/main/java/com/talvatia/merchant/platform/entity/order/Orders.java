/*
 * Represents one history bill entry made of seven Strings and lets Android move it between
 * components as a Parcel. writeToParcel writes the fields in a fixed order, the Parcel constructor
 * reads them back in that same order, and CREATOR is the factory the platform calls to rebuild
 * instances and arrays.
 */
package com.talvatia.merchant.platform.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

/** 历史账单实体类 */
public class Orders implements Parcelable {
	/** 订单号 */
	private String orderNo;
	/** 订单日期 */
	private String orderTxnDt;
	/** 订单时间 */
	private String orderTxnTm;
	/** 订单金额 */
	private String orderAmt;
	/** 订单状态 */
	private String orderSt;
	/** 业务代码 */
	private String busiCd;
	private String exCardNo;

	public Orders() {
		super();
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; since all seven are
	 * Strings, a mismatch would not fail but would shift values into the wrong fields, so a new
	 * field must be added to both methods at the same position.
	 */
	public Orders(Parcel in) {
		super();
		orderNo = in.readString();
		orderTxnDt = in.readString();
		orderTxnTm = in.readString();
		orderAmt = in.readString();
		orderSt = in.readString();
		busiCd = in.readString();
		exCardNo = in.readString();
	}

	public Orders(String orderNo, String orderTxnDt, String orderTxnTm,
			String orderAmt, String orderSt, String busiCd, String exCardNo) {
		super();
		this.orderNo = orderNo;
		this.orderTxnDt = orderTxnDt;
		this.orderTxnTm = orderTxnTm;
		this.orderAmt = orderAmt;
		this.orderSt = orderSt;
		this.busiCd = busiCd;
		this.exCardNo = exCardNo;
	}

	/**
	 * Returning 0 declares that the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public String getBusiCd() {
		return busiCd;
	}

	public String getExCardNo() {
		return exCardNo;
	}

	public String getOrderAmt() {
		return orderAmt;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getOrderSt() {
		return orderSt;
	}

	public String getOrderTxnDt() {
		return orderTxnDt;
	}

	public String getOrderTxnTm() {
		return orderTxnTm;
	}

	public void setBusiCd(String busiCd) {
		this.busiCd = busiCd;
	}

	public void setExCardNo(String exCardNo) {
		this.exCardNo = exCardNo;
	}

	public void setOrderAmt(String orderAmt) {
		this.orderAmt = orderAmt;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setOrderSt(String orderSt) {
		this.orderSt = orderSt;
	}

	public void setOrderTxnDt(String orderTxnDt) {
		this.orderTxnDt = orderTxnDt;
	}

	public void setOrderTxnTm(String orderTxnTm) {
		this.orderTxnTm = orderTxnTm;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(orderNo);
		dest.writeString(orderTxnDt);
		dest.writeString(orderTxnTm);
		dest.writeString(orderAmt);
		dest.writeString(orderSt);
		dest.writeString(busiCd);
		dest.writeString(exCardNo);
	}

	/**
	 * Android looks up this public static field by name when unparcelling, so it must keep the
	 * name CREATOR.
	 */
	public static final Creator<Orders> CREATOR = new Creator<Orders>() {
		@Override
		public Orders createFromParcel(Parcel in) {
			return new Orders(in);
		}

		// Returns an array of the requested size filled with null, for the platform to populate.
		@Override
		public Orders[] newArray(int size) {
			return new Orders[size];
		}
	};

}
