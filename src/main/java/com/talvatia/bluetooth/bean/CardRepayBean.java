/*
 * Groups the twenty-two String fields of one repayment request, each with a getter and a setter
 * that read or assign the field and nothing else. Nothing is initialised, so every getter returns
 * null until its setter, or code in the same package writing the field directly, has assigned it.
 * Fields and accessors match CardTransferBean except that this class has no cdtAcc.
 */
package com.talvatia.bluetooth.bean;

/**
 * equals and hashCode are not overridden, so two instances holding the same values are still
 * unequal under Object's identity comparison.
 */
public class CardRepayBean {

	/**
	 * Fields are package-private, so code in com.talvatia.bluetooth.bean can assign them directly and
	 * skip the setters.
	 */
	String busiCd;

	String mchntCd;

	String termId;

	String userCd;

	String cdtPwd;

	String cdtTrack;

	/**
	 * The amount is kept as text with no parsing or check, so "100" and "100.00" are stored and
	 * returned exactly as given.
	 */
	String amt;

	String dbtCard;

	String dbtAcc;

	String txnSsn;

	String txnCurrCd;

	String txnCurrRmk;

	String phnNo;

	String remak;

	String ip;

	String icCardData;

	String icReserved;

	String icSerial;

	String lnt;

	String lat;

	String cityCd;

	/**
	 * No method here recomputes mac, so after any other field is changed it still holds whatever
	 * was last assigned to it.
	 */
	String mac;

	public String getAmt() {
		return amt;
	}

	public String getBusiCd() {
		return busiCd;
	}

	public String getCdtPwd() {
		return cdtPwd;
	}

	public String getCdtTrack() {
		return cdtTrack;
	}

	public String getCityCd() {
		return cityCd;
	}

	public String getDbtAcc() {
		return dbtAcc;
	}

	public String getDbtCard() {
		return dbtCard;
	}

	public String getIcCardData() {
		return icCardData;
	}

	public String getIcReserved() {
		return icReserved;
	}

	public String getIcSerial() {
		return icSerial;
	}

	public String getIp() {
		return ip;
	}

	public String getLat() {
		return lat;
	}

	public String getLnt() {
		return lnt;
	}

	public String getMac() {
		return mac;
	}

	public String getMchntCd() {
		return mchntCd;
	}

	public String getPhnNo() {
		return phnNo;
	}

	public String getRemak() {
		return remak;
	}

	public String getTermId() {
		return termId;
	}

	public String getTxnCurrCd() {
		return txnCurrCd;
	}

	public String getTxnCurrRmk() {
		return txnCurrRmk;
	}

	public String getTxnSsn() {
		return txnSsn;
	}

	public String getUserCd() {
		return userCd;
	}

	/**
	 * Setters accept any string, including null or empty, which simply replaces the field; there
	 * is no validation or trimming at this point.
	 */
	public void setAmt(String amt) {
		this.amt = amt;
	}

	public void setBusiCd(String busiCd) {
		this.busiCd = busiCd;
	}

	public void setCdtPwd(String cdtPwd) {
		this.cdtPwd = cdtPwd;
	}

	public void setCdtTrack(String cdtTrack) {
		this.cdtTrack = cdtTrack;
	}

	public void setCityCd(String cityCd) {
		this.cityCd = cityCd;
	}

	public void setDbtAcc(String dbtAcc) {
		this.dbtAcc = dbtAcc;
	}

	public void setDbtCard(String dbtCard) {
		this.dbtCard = dbtCard;
	}

	public void setIcCardData(String icCardData) {
		this.icCardData = icCardData;
	}

	public void setIcReserved(String icReserved) {
		this.icReserved = icReserved;
	}

	public void setIcSerial(String icSerial) {
		this.icSerial = icSerial;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLnt(String lnt) {
		this.lnt = lnt;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

	public void setPhnNo(String phnNo) {
		this.phnNo = phnNo;
	}

	public void setRemak(String remak) {
		this.remak = remak;
	}

	public void setTermId(String termId) {
		this.termId = termId;
	}

	public void setTxnCurrCd(String txnCurrCd) {
		this.txnCurrCd = txnCurrCd;
	}

	public void setTxnCurrRmk(String txnCurrRmk) {
		this.txnCurrRmk = txnCurrRmk;
	}

	public void setTxnSsn(String txnSsn) {
		this.txnSsn = txnSsn;
	}

	public void setUserCd(String userCd) {
		this.userCd = userCd;
	}
	
}
