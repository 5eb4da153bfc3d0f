/*
 * One transaction row made of twelve string fields that can travel between Android components as a
 * Parcelable. The Parcel constructor reads the fields in the same order writeToParcel writes them:
 * termId through txnTm, then traceNo, fasTraceNo and srcChnl. Parcel's writeString and readString
 * carry null values, so unset fields survive the round trip as null.
 */
package com.talvatia.merchant.platform.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NewSimpleTrancationBean implements Parcelable {
	
	/**
	 * Every field, amt included, is a String with no default, so unset values are null.
	 */
	String termId;
	String cardNo;
	String cusMob;
	String amt;
	String txnSsn;
	String txnRslt;
	String txnTp;
	String txnDt;
	String txnTm;
	String traceNo;
	String fasTraceNo;
	
	String srcChnl;
	
	
	public NewSimpleTrancationBean(){
		
	}
	
	/**
	 * Sets eleven of the twelve fields; traceNo is not a parameter and stays null until setTraceNo
	 * is called. fasTraceNo is the tenth argument and srcChnl the last.
	 */
	public NewSimpleTrancationBean(String termId, String cardNo, String cusMob,
			String amt, String txnSsn, String txnRslt, String txnTp,
			String txnDt, String txnTm,String fasTraceNo,String srcChnl)
	{
		super();
		this.termId = termId;
		this.cardNo = cardNo;
		this.cusMob = cusMob;
		this.amt = amt;
		this.txnSsn = txnSsn;
		this.txnRslt = txnRslt;
		this.txnTp = txnTp;
		this.txnDt = txnDt;
		this.txnTm = txnTm;
		this.fasTraceNo = fasTraceNo;
		this.srcChnl = srcChnl;
	}

	
	/**
	 * Twelve readString calls in writeToParcel's order. Inserting a field on only one side
	 * misaligns every field after it.
	 */
	public NewSimpleTrancationBean(Parcel parcel) {

			termId = parcel.readString();
			cardNo = parcel.readString();
			cusMob = parcel.readString();
			amt = parcel.readString();
			txnSsn = parcel.readString();
			txnRslt = parcel.readString();
			txnTp = parcel.readString();
			txnDt = parcel.readString();
			txnTm = parcel.readString();
			traceNo = parcel.readString();
			fasTraceNo = parcel.readString();		
			srcChnl = parcel.readString();
	}

	public static final Parcelable.Creator<NewSimpleTrancationBean> CREATOR = new Creator<NewSimpleTrancationBean>() {

		@Override
		public NewSimpleTrancationBean[] newArray(int size) {
			return new NewSimpleTrancationBean[size];
		}

		@Override
		public NewSimpleTrancationBean createFromParcel(Parcel source) {
			return new NewSimpleTrancationBean(source);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Field order here must stay identical to the Parcel constructor; flags is not used.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

   		    dest.writeString(termId);
		    dest.writeString(cardNo);
		    dest.writeString(cusMob);
		    dest.writeString(amt);
		    dest.writeString(txnSsn);
		    dest.writeString(txnRslt);
		    dest.writeString(txnTp);
		    dest.writeString(txnDt);
		    dest.writeString(txnTm);
		    dest.writeString(traceNo);
		    dest.writeString(fasTraceNo);		
		    dest.writeString(srcChnl);
			
	}
	
	public String getAmt() {
		return amt;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getCusMob() {
		return cusMob;
	}
	
	public String getSrcChnl() {
		return srcChnl;
	}

	public String getTermId() {
		return termId;
	}

	public String getTraceNo() {
		return traceNo;
	}

	public String getTxnDt() {
		return txnDt;
	}

	public String getTxnRslt() {
		return txnRslt;
	}

	public String getTxnSsn() {
		return txnSsn;
	}

	public String getTxnTm() {
		return txnTm;
	}

	public String getTxnTp() {
		return txnTp;
	}

	/**
	 * getfasTraceNo and setfasTraceNo access fasTraceNo; traceNo has its own separate getter and
	 * setter.
	 */
	public String getfasTraceNo() {
		return fasTraceNo;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setCusMob(String cusMob) {
		this.cusMob = cusMob;
	}
	
	public void setSrcChnl(String srcChnl) {
		this.srcChnl = srcChnl;
	}

	public void setTermId(String termId) {
		this.termId = termId;
	}
	
	public void setTraceNo(String traceNo) {
		this.traceNo = traceNo;
	}


	public void setTxnDt(String txnDt) {
		this.txnDt = txnDt;
	}

	public void setTxnRslt(String txnRslt) {
		this.txnRslt = txnRslt;
	}

	public void setTxnSsn(String txnSsn) {
		this.txnSsn = txnSsn;
	}

	public void setTxnTm(String txnTm) {
		this.txnTm = txnTm;
	}

	public void setTxnTp(String txnTp) {
		this.txnTp = txnTp;
	}
	
	public void setfasTraceNo(String fasTraceNo) {
		this.fasTraceNo = fasTraceNo;
	}
}
