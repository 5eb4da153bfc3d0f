/*
 * Holds the values of a request that updates a customer's card and member details, all as plain
 * strings, with a getter and setter for each. Every field starts null because the class has no
 * initializer or constructor. Each setter stores its argument as given, with no check or trimming,
 * so callers fill in the values they need before the object is used.
 */
package com.talvatia.merchant.platform.entity.crm;

/**
 * The first three fields name the user and the merchant; the rest carry the new card and member
 * values. The fields are package-private, so classes in this package can read or write them
 * without going through the accessors.
 */
public class UpdateCustomerRequestEntity {
	/** 用户 **/
	String userTp;
	/** 用户编号 **/
	String userCd;
	/** BES商户/NFC为BES商户编号 **/
	String mchntCd;
	/** 以下为修改客户信息 **/
	/** 卡类型 **/
	String cardTp;
	/** 卡状态 **/
	String cardSt;
	/** 卡来源 **/
	String cardSls;
	/** 会员等级 **/
	String cardLv;
	/** 会员卡备注 **/
	String cardRmk;
	/** 是否修改：0没修改1修改 **/
	String isModi;
	/** 以下会员信息 **/
	/** 证件类型 **/
	String cusIdTp;
	/** 证件号码 **/
	String cusIdNo;
	/** 手机号码 **/
	String mobile;
	/** 会员名称 **/
	String cusNm;
	/** 会员昵称 **/
	String cusFancy;
	/** 会员等级 **/
	String cusLv;
	/** 会员性别 **/
	String cusSex;
	/** 生日 **/
	String cusBrith;
	/** 邮箱 **/
	String cusMail;
	/** 会员联系电话**/
	String cusPh;
	/** 会员地址 **/
	String cusAddr;
	/** 操作员ip **/
	String ip;
	/**
	 * The card level read here and the member level read by getCusLv are separate fields: setting
	 * cardLv to "2" leaves cusLv as it was, or null if it was never set.
	 */
	public String getCardLv() {
		return cardLv;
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
	public String getCardTp() {
		return cardTp;
	}
	public String getCusAddr() {
		return cusAddr;
	}
	public String getCusBrith() {
		return cusBrith;
	}
	public String getCusFancy() {
		return cusFancy;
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
	public String getIp() {
		return ip;
	}
	/**
	 * Returns the flag exactly as it was set; nothing here limits it to "0" or "1", so any other
	 * string, or null, passes through unchanged.
	 */
	public String getIsModi() {
		return isModi;
	}
	public String getMchntCd() {
		return mchntCd;
	}
	public String getMobile() {
		return mobile;
	}
	public String getUserCd() {
		return userCd;
	}
	public String getUserTp() {
		return userTp;
	}
	public void setCardLv(String cardLv) {
		this.cardLv = cardLv;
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
	public void setCardTp(String cardTp) {
		this.cardTp = cardTp;
	}
	public void setCusAddr(String cusAddr) {
		this.cusAddr = cusAddr;
	}
	public void setCusBrith(String cusBrith) {
		this.cusBrith = cusBrith;
	}
	public void setCusFancy(String cusFancy) {
		this.cusFancy = cusFancy;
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
	public void setIp(String ip) {
		this.ip = ip;
	}
	public void setIsModi(String isModi) {
		this.isModi = isModi;
	}
	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setUserCd(String userCd) {
		this.userCd = userCd;
	}
	public void setUserTp(String userTp) {
		this.userTp = userTp;
	}
	
}
