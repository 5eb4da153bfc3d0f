/*
 * Carries one signing request for withholding: device ip and mac, card track or IC data, terminal
 * serial, merchant, user, terminal and city codes, position, identity, amount parts, card
 * password, phone number, the signing type userTp and the transaction type busiCd. The fields have
 * no access modifier, so classes in the same package can read and write them directly without the
 * accessors. Several fields hold the same data as WithholdMoneyBean under other names (trackInfo
 * and cdtTrack, cardPwd and cdtPwd, idNo and idCard, latitude/longitude and lat/lnt, remark and
 * remak), so copying between the two must map each name by hand.
 */
package com.talvatia.bluetooth.bean;

/**
 * 扣款签约类
 * 签约请求类
 */
public class WithholdSignRequestBean {
	
	 /**
	  * 交易设备ip
	  */
	  String ip;
	  
	  /**
	   * 交易mac值  
	   */
	  String mac;
	  /**
	   * 摘要
	   */
	  String remark;
	  
	  /**
	   * 磁条卡信息
	   */
	  String trackInfo;
	  
	  /**
	   * 终端流水号
	   * 必填
	   */
	  String txnSsn;
	  
	  /**
	   * 商户代码
	   */
	  String mchntCd;
	  
	  /**
	   * 用户号
	   */
	  String userCd;
	  
	  /**
	   * IC卡取卡信息
	   */
	  String icSerial;
	  
	  /**
	   * IC卡拔出原因
	   */
	  String icReserved;
	  
	  /**
	   * 终端号
	   */
	  String termId;
	  
	  /**
	   * 地市代码
	   */
	  String cityCd;
	  
	  /**
	   * 纬度
	   */
	  String latitude;
	  
	  /**
	   * 经度
	   */
	  String longitude;
	  
	  /**
	   * 员工姓名
	   */
	  String name;
	  
	  /**
	   * 证件类型 
	   */
	  String idType;
	  
	  /**
	   * 证件号
	   */
	  String idNo;
	  
	  /**
	   * 金额人民币位
	   * 必填
	   */
	  String txnCurrCd;
	  
	  /**
	   * 金额角分位
	   * 必填
	   */
	  String txnCurrRmk;
	  
	  /**
	   * 交易密码
	   */
	  String cardPwd;
	  
	  /**
	   * 卡的二磁 D1
	   */
	  String icCardData;
	  
	  /**
	   * 手机号 D2
	   */
	  String phoneNo;
	  
	  /**
	   * 签约类型 必填
	   * 0--短信
	   * 1--CA认证
	   * 2--人脸识别
	   */
	  String userTp;
	  
	  /**
	   * 事务类型
	   * USER--终端设备签约客户端签约（UserTp=1/2必填CA/人脸识别/email/sms）
	   * LOGIN--商户登录客户端签约（UserTp=1/2必填CA/人脸识别/email/sms）
	   * POST--商户刷卡签约（UserTp=0必填短信验证码D1，手机号D2）
	   */
	  String busiCd;

	/**
	 * Getters return the stored reference as is; a field never set reads as null, including those
	 * the field comments mark as required.
	 */
	public String getBusiCd() {
		return busiCd;
	}
	public String getCardPwd() {
		return cardPwd;
	}
	public String getCityCd() {
		return cityCd;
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
	public String getIdNo() {
		return idNo;
	}
	public String getIdType() {
		return idType;
	}
	public String getIp() {
		return ip;
	}
	public String getLatitude() {
		return latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public String getMac() {
		return mac;
	}
	public String getMchntCd() {
		return mchntCd;
	}
	public String getName() {
		return name;
	}
	public String getPhoneNo() {
		return phoneNo;
	}
	public String getRemark() {
		return remark;
	}
	public String getTermId() {
		return termId;
	}
	public String getTrackInfo() {
		return trackInfo;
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
	 * Returns whatever was stored; the codes 0, 1 and 2 listed on the field are not checked
	 * anywhere in this class.
	 */
	public String getUserTp() {
		return userTp;
	}
	/**
	 * Stores the value without checking it against USER, LOGIN or POST or against userTp; pairing
	 * rules from the field comment, such as POST with userTp 0 needing the SMS code in icCardData
	 * (D1) and the phone in phoneNo (D2), are left to the caller.
	 */
	public void setBusiCd(String busiCd) {
		this.busiCd = busiCd;
	}
	/**
	 * The card password is kept as a plain String field with no transformation here.
	 */
	public void setCardPwd(String cardPwd) {
		this.cardPwd = cardPwd;
	}
	public void setCityCd(String cityCd) {
		this.cityCd = cityCd;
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
	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}
	public void setIdType(String idType) {
		this.idType = idType;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setTermId(String termId) {
		this.termId = termId;
	}
	public void setTrackInfo(String trackInfo) {
		this.trackInfo = trackInfo;
	}
	/**
	 * txnCurrCd, like txnCurrRmk and txnSsn, is marked required, and its setter accepts null or
	 * empty text like any other.
	 */
	public void setTxnCurrCd(String txnCurrCd) {
		this.txnCurrCd = txnCurrCd;
	}
	public void setTxnCurrRmk(String txnCurrRmk) {
		this.txnCurrRmk = txnCurrRmk;
	}
	/**
	 * Stores the terminal serial number as given; uniqueness across requests is not enforced here.
	 */
	public void setTxnSsn(String txnSsn) {
		this.txnSsn = txnSsn;
	}
	public void setUserCd(String userCd) {
		this.userCd = userCd;
	}
	/**
	 * Any string is accepted; a signing type of 2 is stored as the text "2", not as a number.
	 */
	public void setUserTp(String userTp) {
		this.userTp = userTp;
	}
	  
}
