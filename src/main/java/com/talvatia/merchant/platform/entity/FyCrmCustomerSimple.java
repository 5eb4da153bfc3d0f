/*
 * Carries one customer record with its card data and a response code and text, all as strings, and
 * moves it between Android components as a Parcelable. writeToParcel writes the 37 fields in a
 * fixed order, and CREATOR reads them back in the same order through the no-arg constructor and
 * the setters. The two sequences form a pair: a field added, dropped or moved in one must change
 * at the same position in the other, or every later value lands in the wrong field.
 */
package com.talvatia.merchant.platform.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FyCrmCustomerSimple implements Parcelable {

	/** 客户号码 */
	protected String mobile;
	/** 客户等级 */
	protected String cusLv;
	
	/** 客户信息 */
	/** 客户名称 */
	protected String cusNm;
	/** 证件类型 */
	protected String cusIdTp;
	/** 证件号码 */
	protected String cusIdNo;
	/** 性别 */
	protected String cusSex;
	/** 生日 */
	protected String cusBrith;
	/** 地址 */
	protected String cusAddr;
	/** 座机*/
	protected String cusPh;
	/** EMAIL  */
	protected String cusMail;
	/** 传真 */
	protected String cusFac;
	/** 客户创建日期 */
	protected String cusCrtDt;
	
	/** 电子卡信息 */
	/** 卡所有者姓名*/
	protected String cardOwnerNm;
	/** 卡所有者性别*/
	protected String cardOwnerSex;
	/** 备注*/
	protected String cardRmk;
	/** Sales */
	protected String cardSls;
	/** 卡逻辑号 */
	protected String cardANo;
	/** 卡物理号 */
	protected String cardSysNo;
	/** 卡状态 */
	protected String cardSt;
	/** 卡类型 */
	protected String cardTp;
	/** 卡等级 */
	protected String cardLv;
	/** 联系电话 */
	protected String cardOwnerPh;
	/** 开始日期 */
	protected String cardDtBeg;
	/** 过期日期 */
	protected String cardDtEnd;
	/** 连锁编号 */
	protected String cardChainCd;
	/** 积分等级 */
	protected String cardIntPls;
	/** 积分 */
	protected String cardIntDec;
	/** 积分余额 */
	protected String cardIntBal;
	/** 累计付款次数 */
	protected String cardPmt;
	/** 累计付款金额 */
	protected String cardEpd;
	/** 余额 */
	protected String cardBal;
	/** 累计消费余额 */
	protected String cardTBal;
	/** 客户号 */
	protected String cardCusNo;
	/** 账号 */
	protected String cardAccNum;
	/** 发卡人 */
	protected String cardUpUser;
	
	/** 返回码 */ 
	protected String rspCd;
	/** 返回码信息 */
	protected String rspDesrc;
	
	
	/**
	 * Leaves every field null. CREATOR uses it and then fills the fields one at a time through the
	 * setters.
	 */
	public FyCrmCustomerSimple() {

	}

	/**
	 * Takes cusLv before mobile, which reverses their declaration order, and the rest as declared.
	 * This order matches the parcel order. All 37 parameters are positional strings, so two
	 * swapped arguments still compile and each value lands in the other's field.
	 */
	public FyCrmCustomerSimple(String cusLv, String mobile, String cusNm, String cusIdTp, String cusIdNo,
			String cusSex, String cusBrith, String cusAddr, String cusPh, String cusMail, String cusFac,
			String cusCrtDt, String cardOwnerNm, String cardOwnerSex, String cardRmk, String cardSls, String cardANo,
			String cardSysNo, String cardSt, String cardTp, String cardLv, String cardOwnerPh, String cardDtBeg,
			String cardDtEnd, String cardChainCd, String cardIntPls, String cardIntDec, String cardIntBal,
			String cardPmt, String cardEpd, String cardBal, String cardTBal, String cardCusNo, String cardAccNum,
			String cardUpUser, String rspCd, String rspDesrc) {
		super();
		this.cusLv = cusLv;
		this.mobile = mobile;
		this.cusNm = cusNm;
		this.cusIdTp = cusIdTp;
		this.cusIdNo = cusIdNo;
		this.cusSex = cusSex;
		this.cusBrith = cusBrith;
		this.cusAddr = cusAddr;
		this.cusPh = cusPh;
		this.cusMail = cusMail;
		this.cusFac = cusFac;
		this.cusCrtDt = cusCrtDt;
		this.cardOwnerNm = cardOwnerNm;
		this.cardOwnerSex = cardOwnerSex;
		this.cardRmk = cardRmk;
		this.cardSls = cardSls;
		this.cardANo = cardANo;
		this.cardSysNo = cardSysNo;
		this.cardSt = cardSt;
		this.cardTp = cardTp;
		this.cardLv = cardLv;
		this.cardOwnerPh = cardOwnerPh;
		this.cardDtBeg = cardDtBeg;
		this.cardDtEnd = cardDtEnd;
		this.cardChainCd = cardChainCd;
		this.cardIntPls = cardIntPls;
		this.cardIntDec = cardIntDec;
		this.cardIntBal = cardIntBal;
		this.cardPmt = cardPmt;
		this.cardEpd = cardEpd;
		this.cardBal = cardBal;
		this.cardTBal = cardTBal;
		this.cardCusNo = cardCusNo;
		this.cardAccNum = cardAccNum;
		this.cardUpUser = cardUpUser;
		this.rspCd = rspCd;
		this.rspDesrc = rspDesrc;
	}

	/**
	 * Returns the same shared CREATOR instance used for unparcelling. It is a static final field,
	 * so it is already set when this is called.
	 */
	public static Parcelable.Creator<FyCrmCustomerSimple> getCreator() {
		return CREATOR;
	}

	/**
	 * The getters return the stored string as is. That is null when a field was never set, or when
	 * a null was written to the parcel and read back.
	 */
	public String getCardANo() {
		return cardANo;
	}

	public String getCardAccNum() {
		return cardAccNum;
	}

	public String getCardBal() {
		return cardBal;
	}

	public String getCardChainCd() {
		return cardChainCd;
	}
	
	public String getCardCusNo() {
		return cardCusNo;
	}
	
	public String getCardDtBeg() {
		return cardDtBeg;
	}
	
	public String getCardDtEnd() {
		return cardDtEnd;
	}
	
	public String getCardEpd() {
		return cardEpd;
	}
	
	public String getCardIntBal() {
		return cardIntBal;
	}
	
	public String getCardIntDec() {
		return cardIntDec;
	}
	
	public String getCardIntPls() {
		return cardIntPls;
	}
	
	public String getCardLv() {
		return cardLv;
	}
	
	public String getCardOwnerNm() {
		return cardOwnerNm;
	}
	
	public String getCardOwnerPh() {
		return cardOwnerPh;
	}
	
	public String getCardOwnerSex() {
		return cardOwnerSex;
	}
	
	public String getCardPmt() {
		return cardPmt;
	}
	
	public String getCardRmk() {
		return cardRmk;
	}
	
	public String getCardSls() {
		return cardSls;
	}
	
	public String getCardSt() {
		return cardSt;
	}
	
	public String getCardSysNo() {
		return cardSysNo;
	}
	
	public String getCardTBal() {
		return cardTBal;
	}
	
	public String getCardTp() {
		return cardTp;
	}
	
	public String getCardUpUser() {
		return cardUpUser;
	}
	
	public String getCusAddr() {
		return cusAddr;
	}
	
	public String getCusBrith() {
		return cusBrith;
	}
	
	public String getCusCrtDt() {
		return cusCrtDt;
	}
	
	public String getCusFac() {
		return cusFac;
	}
	
	public String getCusIdNo() {
		return cusIdNo;
	}
	
	public String getCusIdTp() {
		return cusIdTp;
	}
	
	public String getCusLv() {
		return cusLv;
	}
	
	public String getCusMail() {
		return cusMail;
	}
	
	public String getCusNm() {
		return cusNm;
	}
	
	public String getCusPh() {
		return cusPh;
	}
	
	public String getCusSex() {
		return cusSex;
	}
	
	public String getMobile() {
		return mobile;
	}

	/**
	 * The response code and its text travel with the customer data and are parceled too, as the
	 * last two values.
	 */
	public String getRspCd() {
		return rspCd;
	}

	public String getRspDesrc() {
		return rspDesrc;
	}

	/**
	 * The setters are the only path CREATOR uses to fill a new object, so a setter that changed
	 * its value would change what comes out of a parcel.
	 */
	public void setCardANo(String cardANo) {
		this.cardANo = cardANo;
	}

	public void setCardAccNum(String cardAccNum) {
		this.cardAccNum = cardAccNum;
	}

	public void setCardBal(String cardBal) {
		this.cardBal = cardBal;
	}

	public void setCardChainCd(String cardChainCd) {
		this.cardChainCd = cardChainCd;
	}

	public void setCardCusNo(String cardCusNo) {
		this.cardCusNo = cardCusNo;
	}

	public void setCardDtBeg(String cardDtBeg) {
		this.cardDtBeg = cardDtBeg;
	}

	public void setCardDtEnd(String cardDtEnd) {
		this.cardDtEnd = cardDtEnd;
	}

	public void setCardEpd(String cardEpd) {
		this.cardEpd = cardEpd;
	}

	public void setCardIntBal(String cardIntBal) {
		this.cardIntBal = cardIntBal;
	}

	public void setCardIntDec(String cardIntDec) {
		this.cardIntDec = cardIntDec;
	}

	public void setCardIntPls(String cardIntPls) {
		this.cardIntPls = cardIntPls;
	}

	public void setCardLv(String cardLv) {
		this.cardLv = cardLv;
	}

	public void setCardOwnerNm(String cardOwnerNm) {
		this.cardOwnerNm = cardOwnerNm;
	}

	public void setCardOwnerPh(String cardOwnerPh) {
		this.cardOwnerPh = cardOwnerPh;
	}

	public void setCardOwnerSex(String cardOwnerSex) {
		this.cardOwnerSex = cardOwnerSex;
	}

	public void setCardPmt(String cardPmt) {
		this.cardPmt = cardPmt;
	}

	public void setCardRmk(String cardRmk) {
		this.cardRmk = cardRmk;
	}

	public void setCardSls(String cardSls) {
		this.cardSls = cardSls;
	}

	public void setCardSt(String cardSt) {
		this.cardSt = cardSt;
	}

	public void setCardSysNo(String cardSysNo) {
		this.cardSysNo = cardSysNo;
	}

	public void setCardTBal(String cardTBal) {
		this.cardTBal = cardTBal;
	}

	public void setCardTp(String cardTp) {
		this.cardTp = cardTp;
	}

	public void setCardUpUser(String cardUpUser) {
		this.cardUpUser = cardUpUser;
	}

	public void setCusAddr(String cusAddr) {
		this.cusAddr = cusAddr;
	}

	public void setCusBrith(String cusBrith) {
		this.cusBrith = cusBrith;
	}

	public void setCusCrtDt(String cusCrtDt) {
		this.cusCrtDt = cusCrtDt;
	}

	public void setCusFac(String cusFac) {
		this.cusFac = cusFac;
	}

	public void setCusIdNo(String cusIdNo) {
		this.cusIdNo = cusIdNo;
	}

	public void setCusIdTp(String cusIdTp) {
		this.cusIdTp = cusIdTp;
	}

	public void setCusLv(String cusLv) {
		this.cusLv = cusLv;
	}

	public void setCusMail(String cusMail) {
		this.cusMail = cusMail;
	}

	public void setCusNm(String cusNm) {
		this.cusNm = cusNm;
	}

	public void setCusPh(String cusPh) {
		this.cusPh = cusPh;
	}

	public void setCusSex(String cusSex) {
		this.cusSex = cusSex;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * setRspCd and setRspDesrc are the final two calls when reading a parcel, matching the final
	 * two writes.
	 */
	public void setRspCd(String rspCd) {
		this.rspCd = rspCd;
	}

	public void setRspDesrc(String rspDesrc) {
		this.rspDesrc = rspDesrc;
	}

	/**
	 * Returns 0 because the parcel holds only strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * flags is not used. Each field goes out through writeString, which accepts null; readString
	 * later returns that null, so unset fields keep their null through the round trip.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Customer fields come first, starting with cusLv and then mobile, the same order as the
		// constructor's arguments.
		dest.writeString(cusLv);
		dest.writeString(mobile);
		dest.writeString(cusNm);
		dest.writeString(cusIdTp);
		dest.writeString(cusIdNo);
		dest.writeString(cusSex);
		dest.writeString(cusBrith);
		dest.writeString(cusAddr);
		dest.writeString(cusPh);
		dest.writeString(cusMail);
		dest.writeString(cusFac);
		dest.writeString(cusCrtDt);
		// The card owner and card fields follow, from cardOwnerNm through cardUpUser.
		dest.writeString(cardOwnerNm);
		dest.writeString(cardOwnerSex);
		dest.writeString(cardRmk);
		dest.writeString(cardSls);
		dest.writeString(cardANo);
		dest.writeString(cardSysNo);
		dest.writeString(cardSt);
		dest.writeString(cardTp);
		dest.writeString(cardLv);
		dest.writeString(cardOwnerPh);
		dest.writeString(cardDtBeg);
		dest.writeString(cardDtEnd);
		dest.writeString(cardChainCd);
		dest.writeString(cardIntPls);
		dest.writeString(cardIntDec);
		dest.writeString(cardIntBal);
		dest.writeString(cardPmt);
		dest.writeString(cardEpd);
		dest.writeString(cardBal);
		dest.writeString(cardTBal);
		dest.writeString(cardCusNo);
		dest.writeString(cardAccNum);
		dest.writeString(cardUpUser);
		// The response code and text close the sequence; createFromParcel reads them in this same
		// last position.
		dest.writeString(rspCd);
		dest.writeString(rspDesrc);
	}
	
	/**
	 * Android looks up the public static field named CREATOR when it recreates this type from a
	 * parcel, so that name and those modifiers must stay.
	 */
	public static final Parcelable.Creator<FyCrmCustomerSimple> CREATOR = new Parcelable.Creator<FyCrmCustomerSimple>() {

		@Override
		public FyCrmCustomerSimple createFromParcel(Parcel source) {
			// Each readString consumes the next string in the parcel. Reading exactly the 37
			// values written keeps the parcel position aligned for anything stored after this
			// object.
			FyCrmCustomerSimple c = new FyCrmCustomerSimple();
			// cusLv is read first because writeToParcel writes it first.
			c.setCusLv(source.readString());
			c.setMobile(source.readString());
			c.setCusNm(source.readString());
			c.setCusIdTp(source.readString());
			c.setCusIdNo(source.readString());
			c.setCusSex(source.readString());
			c.setCusBrith(source.readString());
			c.setCusAddr(source.readString());
			c.setCusPh(source.readString());
			c.setCusMail(source.readString());
			c.setCusFac(source.readString());
			c.setCusCrtDt(source.readString());
			// The card section starts at cardOwnerNm, in the same position where writeToParcel
			// starts it.
			c.setCardOwnerNm(source.readString());
			c.setCardOwnerSex(source.readString());
			c.setCardRmk(source.readString());
			c.setCardSls(source.readString());
			c.setCardANo(source.readString());
			c.setCardSysNo(source.readString());
			c.setCardSt(source.readString());
			c.setCardTp(source.readString());
			c.setCardLv(source.readString());
			c.setCardOwnerPh(source.readString());
			c.setCardDtBeg(source.readString());
			c.setCardDtEnd(source.readString());
			c.setCardChainCd(source.readString());
			c.setCardIntPls(source.readString());
			c.setCardIntDec(source.readString());
			c.setCardIntBal(source.readString());
			c.setCardPmt(source.readString());
			c.setCardEpd(source.readString());
			c.setCardBal(source.readString());
			c.setCardTBal(source.readString());
			c.setCardCusNo(source.readString());
			c.setCardAccNum(source.readString());
			c.setCardUpUser(source.readString());
			// The response code and text are read last, after cardUpUser.
			c.setRspCd(source.readString());
			c.setRspDesrc(source.readString());
			return c;
		}

		@Override
		public FyCrmCustomerSimple[] newArray(int size) {
			return new FyCrmCustomerSimple[size];
		}

	};
}
