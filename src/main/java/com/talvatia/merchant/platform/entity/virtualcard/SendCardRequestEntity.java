/*
 * Request carrying the data for issuing a card. It holds amount, payment and password; card and
 * issuer details (cardNam, issuLogo, issuNam, issueCd); holder identity (realName, sex, mobile,
 * idTp, idNo); and its own mchntCd. The fields are independent of one another, and nothing here
 * links them or checks that required ones are set.
 */
package com.talvatia.merchant.platform.entity.virtualcard;

public class SendCardRequestEntity extends VirtualCardBaseRequestEntity {
	private String amt;
	
	private String cardNam;
	
	private String cardNo;
	
	private String idNo;
	
	/**
	 * The only int field in these card requests, so it reads 0 when left unset. The same name is a
	 * String in SendCardResponseEntity and QuerySingleCardResponseEntity.
	 */
	private int idTp;
	
	private String issuLogo;
	
	private String issuNam;
	
	private String issueCd;
	
	private String mchntCd;
	
	private String mobile;
	
	private String payment;
	
	/**
	 * Held as a plain string and returned as is by getPwd.
	 */
	private String pwd;
	
	private String realName;
	
	private String sex;
	
	public String getAmt() {
		return amt;
	}

	public String getCardNam() {
		return cardNam;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getIdNo() {
		return idNo;
	}

	public int getIdTp() {
		return idTp;
	}

	public String getIssuLogo() {
		return issuLogo;
	}

	public String getIssuNam() {
		return issuNam;
	}

	public String getIssueCd() {
		return issueCd;
	}

	/**
	 * Overrides the base getter, so the value comes from this class's mchntCd, and setMchntCd here
	 * never touches the base field.
	 */
	@Override
	public String getMchntCd() {
		return mchntCd;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPayment() {
		return payment;
	}

	public String getPwd() {
		return pwd;
	}

	public String getRealName() {
		return realName;
	}

	public String getSex() {
		return sex;
	}

	

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public void setCardNam(String cardNam) {
		this.cardNam = cardNam;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}

	/**
	 * Accepts any int, including 0 and negative values, since no range is enforced here.
	 */
	public void setIdTp(int idTp) {
		this.idTp = idTp;
	}

	public void setIssuLogo(String issuLogo) {
		this.issuLogo = issuLogo;
	}

	public void setIssuNam(String issuNam) {
		this.issuNam = issuNam;
	}

	public void setIssueCd(String issueCd) {
		this.issueCd = issueCd;
	}

	@Override
	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	
	
	
}
