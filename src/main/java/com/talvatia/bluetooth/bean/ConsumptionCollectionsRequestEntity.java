/*
 * Holds one request as twelve private String fields reachable only through the getters and
 * setters, which read or assign one field each. Every field starts as null, and no method derives
 * one field from another.
 */
package com.talvatia.bluetooth.bean;

/**
 * Because the fields are private, unlike the package-private fields of the other beans here,
 * outside code can only reach them through these accessors.
 */
public class ConsumptionCollectionsRequestEntity {
    /**
     * 商户号
     */
    private String mchntCd;

    /**
     * 随机数
     */
    private String nonceStr;

    /**
     * 签名
     */
    private String sign;

    /**
     * 城市代码
     */
    private String cityCd;

    /**
     * 终端号
     */
    private String termId;

    /**
     * 用户编号
     */
    private String userCd;

    /**
     * 交易类型
     */
    private  String busiCd;
    /**
     * 交易金额
     */
    private  String amt;

    /**
     * 经度
     */
    private String lnt;

    /**
     * 纬度
     */
    private String lat;

    /**
     * 流水号
     */
    private String txnSsn;
    /**
     * 授权码
     */
    private String authCd;

    public String getAmt() {
        return amt;
    }

    public String getAuthCd() {
        return authCd;
    }

    public String getBusiCd() {
        return busiCd;
    }

    public String getCityCd() {
        return cityCd;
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

    /**
     * getSign returns whatever setSign last stored; changing amt, nonceStr or any other field
     * afterwards does not update it, so the order of setter calls decides what it holds relative
     * to the rest.
     */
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

    /**
     * The amount is stored as text with no numeric check, so "12.50" and "1250" are two different
     * values here.
     */
    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setAuthCd(String authCd) {
        this.authCd = authCd;
    }

    public void setBusiCd(String busiCd) {
        this.busiCd = busiCd;
    }

    public void setCityCd(String cityCd) {
        this.cityCd = cityCd;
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

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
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
