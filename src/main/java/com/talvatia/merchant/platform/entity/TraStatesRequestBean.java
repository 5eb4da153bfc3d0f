/*
 * Holds the string fields of a transaction state request, including identifiers, location data, a
 * nonce and a signature, with a plain getter and setter for each. The fields have package-private
 * access, so classes in the same package can also read and write them without the accessors.
 * Nothing here computes sign or nonceStr; callers must set them, and any field left unset stays
 * null.
 */
package com.talvatia.merchant.platform.entity;

public class TraStatesRequestBean {
    /**
     * 商户编号
     */
    String mchntCd;
    /**
     * 终端号
     */
    String termId;
    /**
     * 外部交易流水号
     */
    String txnSsn;
    /**
     * 用商户登录密码md5值小写加密
     */
    String userCd;
    /**
     * 随机字符串
     */
    String nonceStr;
    /**
     * 签名数据sign=md5( md5(业务参数data)大写 &nonceStr=&key=) 大写
     */
    String sign;

    /**
     * cityCd, lnt, lat and ip carry no description and are stored as plain strings, with no
     * parsing or range check.
     */
    String cityCd;
    String lnt;
    String lat;
    String ip;
    /**
     * 付款成功返回订单号
     */
    String fyOrderNo;
    /**
     * 原交易流水号
     */
    String origSsn;
    /**
     * 业务类型
     */
    String busiCd;

    public String getBusiCd() {
        return busiCd;
    }

    public String getCityCd() {
        return cityCd;
    }

    public String getFyOrderNo() {
        return fyOrderNo;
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

    public String getMchntCd() {
        return mchntCd;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getOrigSsn() {
        return origSsn;
    }

    public String getSign() {
        return sign;
    }

    public String getTermId() {
        return termId;
    }

    public String getTxnSsn() {
        return txnSsn;
    }

    public String getUserCd() {
        return userCd;
    }

    public void setBusiCd(String busiCd) {
        this.busiCd = busiCd;
    }

    public void setCityCd(String cityCd) {
        this.cityCd = cityCd;
    }

    public void setFyOrderNo(String fyOrderNo) {
        this.fyOrderNo = fyOrderNo;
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

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    /**
     * Accepts any string, including null or empty. The bean neither generates nor checks the
     * random value.
     */
    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    /**
     * origSsn is stored independently of txnSsn, and nothing here links or compares the two.
     */
    public void setOrigSsn(String origSsn) {
        this.origSsn = origSsn;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public void setTxnSsn(String txnSsn) {
        this.txnSsn = txnSsn;
    }

    public void setUserCd(String userCd) {
        this.userCd = userCd;
    }
}
