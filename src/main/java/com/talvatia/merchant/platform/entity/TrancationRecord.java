/*
 * Holds one transaction record as strings: the same kind of data as TrancationBean, plus a fee
 * amount and an original transaction number. It is Parcelable and is also mapped to compact JSON
 * keys through fastjson's JSONField annotations. fastjson uses the annotations on the getters when
 * writing JSON and those on the setters when reading it, so both directions share short names such
 * as "tSsn" and "baNo". The Parcel constructor and writeToParcel move all 23 fields in one fixed
 * order, and CREATOR rebuilds instances for the framework.
 */
package com.talvatia.merchant.platform.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class TrancationRecord implements Parcelable {
    /**
     * 商户平台账号
     */
    private String userCd;

    /**
     * 终端号
     */
    private String termId;
    /**
     * 卡号
     */
    private String cardNo;
    /**
     * 手机号
     */
    private String mobile;

    /**
     * qq
     */
    private String qq;
    /**
     * 银行卡卡号或支付宝账号
     */
    private String creditAcntNo;
    /**
     * 交易金额,单位分
     */
    private String amt;
    /**
     * 交易结果
     */
    private String txnRslt;
    /**
     * 交易结果描述 0000:成功  0001：失败
     */
    private String txnDesc;

    /**
     * 交易类型
     * 0 消费
     * 1 预授权
     * 2 预授权完成
     * 3 退货
     * 4 充值
     * 5 签到
     * 6 交易撤
     * 7 预授权撤销
     * 8 预授权完成撤销
     * 9 预授权完成请求
     */
    private String txnTp;

    /**
     * 交易日期
     */
    private String txnDt;

    /**
     * 交易时间
     */
    private String txnTm;
    /**
     * 清算日期；20160801
     */
    private String settleDt;
    /**
     * 批次号:000006
     */
    private String batchNo;

    /**
     * 参考号 流水号
     */
    private String referNo;

    /**
     * 流水号
     */
    private String txnSsn;
    /**
     * 商户备注 无
     */
    private String remak;

    /**
     * 手续费
     */
    private String feeAmt;
    /**
     * 原交易订单号
     */
    private String origTxnSsn;
    /**
     * 用户手机号
     */
    private String cusMobile;
    /**
     * 交易地点的城市
     */
    private String cityNm;

    /**
     * 经度
     */
    private String longitude;
    /**
     * 纬度
     */
    private String latitude;

    /**
     * Reads the fields by position, in the same order writeToParcel writes them. feeAmt and
     * origTxnSsn sit between remak and cusMobile. A new field must be added at the same position
     * on both sides, or every later value shifts.
     */
    public TrancationRecord(Parcel in) {
        this.userCd = in.readString();
        this.termId = in.readString();
        this.cardNo = in.readString();
        this.mobile = in.readString();
        this.qq = in.readString();
        this.creditAcntNo = in.readString();
        this.amt = in.readString();
        this.txnRslt = in.readString();
        this.txnDesc = in.readString();
        this.txnTp = in.readString();
        this.txnDt = in.readString();
        this.txnTm = in.readString();
        this.settleDt = in.readString();
        this.batchNo = in.readString();
        this.referNo = in.readString();
        this.txnSsn = in.readString();
        this.remak = in.readString();
        this.feeAmt = in.readString();
        this.origTxnSsn = in.readString();
        this.cusMobile = in.readString();
        this.cityNm = in.readString();
        this.longitude = in.readString();
        this.latitude = in.readString();
    }

    /**
     * The framework finds this public static CREATOR by name when unmarshalling. newArray returns
     * an array of the requested size whose elements are all null.
     */
    public static final Creator<TrancationRecord> CREATOR = new Creator<TrancationRecord>() {
        @Override
        public TrancationRecord createFromParcel(Parcel source) {
            return new TrancationRecord(source);
        }

        @Override
        public TrancationRecord[] newArray(int size) {
            return new TrancationRecord[size];
        }
    };

    /**
     * Leaves every field null. Values arrive later through the setters or the Parcel constructor.
     */
    public TrancationRecord() {

    }

    /**
     * Each getter's JSONField name sets its JSON key. amt keeps its Java name, while getBatchNo
     * maps to "baNo", getTermId to "tId" and getLatitude to "la", so anything reading the JSON
     * must use these short keys.
     */
    @JSONField(name = "amt")
    public String getAmt() {
        return amt;
    }

    @JSONField(name = "baNo")
    public String getBatchNo() {
        return batchNo;
    }

    @JSONField(name = "cNo")
    public String getCardNo() {
        return cardNo;
    }

    @JSONField(name = "ctNm")
    public String getCityNm() {
        return cityNm;
    }

    @JSONField(name = "creAccNo")
    public String getCreditAcntNo() {
        return creditAcntNo;
    }

    @JSONField(name = "cusMob")
    public String getCusMobile() {
        return cusMobile;
    }

    /**
     * feeAmt has no JSONField annotation on either its getter or its setter, so fastjson uses the
     * default property name "feeAmt".
     */
    public String getFeeAmt() {
        return feeAmt;
    }

    @JSONField(name = "la")
    public String getLatitude() {
        return latitude;
    }

    @JSONField(name = "lo")
    public String getLongitude() {
        return longitude;
    }

    @JSONField(name = "mob")
    public String getMobile() {
        return mobile;
    }

    /**
     * origTxnSsn likewise has no annotation and maps under its property name "origTxnSsn".
     */
    public String getOrigTxnSsn() {
        return origTxnSsn;
    }

    @JSONField(name = "qq")
    public String getQq() {
        return qq;
    }

    @JSONField(name = "reNo")
    public String getReferNo() {
        return referNo;
    }

    @JSONField(name = "rmk")
    public String getRemak() {
        // The field and its accessors use the spelling remak, while the JSON key is "rmk". Code
        // that looks up the property by Java name must use remak.
        return remak;
    }

    /**
     * The settlement date is kept as text with no format check.
     */
    @JSONField(name = "sDt")
    public String getSettleDt() {
        return settleDt;
    }

    @JSONField(name = "tId")
    public String getTermId() {
        return termId;
    }

    @JSONField(name = "tDesc")
    public String getTxnDesc() {
        return txnDesc;
    }

    @JSONField(name = "tDt")
    public String getTxnDt() {
        return txnDt;
    }

    /**
     * Returns the result as stored. It is set separately from txnDesc, and the two are never
     * cross-checked here.
     */
    @JSONField(name = "tRslt")
    public String getTxnRslt() {
        return txnRslt;
    }


    @JSONField(name = "tSsn")
    public String getTxnSsn() {
        return txnSsn;
    }

    @JSONField(name = "tTm")
    public String getTxnTm() {
        return txnTm;
    }

    @JSONField(name = "tTp")
    public String getTxnTp() {
        return txnTp;
    }

    @JSONField(name = "uCd")
    public String getUserCd() {
        return userCd;
    }

    /**
     * The setter annotations repeat the getter names, so a record written to JSON can be read back
     * into the same fields. Renaming a key on only one side would leave that field null after
     * reading it back.
     */
    @JSONField(name = "amt")
    public void setAmt(String amt) {
        this.amt = amt;
    }
    @JSONField(name = "baNo")
    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }
    @JSONField(name = "cNo")
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
    @JSONField(name = "ctNm")
    public void setCityNm(String cityNm) {
        this.cityNm = cityNm;
    }
    @JSONField(name = "creAccNo")
    public void setCreditAcntNo(String creditAcntNo) {
        this.creditAcntNo = creditAcntNo;
    }

    @JSONField(name = "cusMob")
    public void setCusMobile(String cusMobile) {
        this.cusMobile = cusMobile;
    }

    public void setFeeAmt(String feeAmt) {
        this.feeAmt = feeAmt;
    }
    @JSONField(name = "la")
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
    @JSONField(name = "lo")
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
    @JSONField(name = "mob")
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOrigTxnSsn(String origTxnSsn) {
        this.origTxnSsn = origTxnSsn;
    }
    @JSONField(name = "qq")
    public void setQq(String qq) {
        this.qq = qq;
    }
    @JSONField(name = "reNo")
    public void setReferNo(String referNo) {
        this.referNo = referNo;
    }
    @JSONField(name = "rmk")
    public void setRemak(String remak) {
        this.remak = remak;
    }
    @JSONField(name = "sDt")
    public void setSettleDt(String settleDt) {
        this.settleDt = settleDt;
    }
    @JSONField(name = "tId")
    public void setTermId(String termId) {
        this.termId = termId;
    }
    @JSONField(name = "tDesc")
    public void setTxnDesc(String txnDesc) {
        this.txnDesc = txnDesc;
    }
    @JSONField(name = "tDt")
    public void setTxnDt(String txnDt) {
        this.txnDt = txnDt;
    }
    @JSONField(name = "tRslt")
    public void setTxnRslt(String txnRslt) {
        this.txnRslt = txnRslt;
    }
    @JSONField(name = "tSsn")
    public void setTxnSsn(String txnSsn) {
        this.txnSsn = txnSsn;
    }
    @JSONField(name = "tTm")
    public void setTxnTm(String txnTm) {
        this.txnTm = txnTm;
    }
    @JSONField(name = "tTp")
    public void setTxnTp(String txnTp) {
        this.txnTp = txnTp;
    }
    @JSONField(name = "uCd")
    public void setUserCd(String userCd) {
        this.userCd = userCd;
    }

    /**
     * Returns 0 because only strings go into the parcel, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Writes all 23 fields with writeString, nulls included, in the order the Parcel constructor
     * reads them. This layout differs from TrancationBean's, so a parcel written by one class
     * cannot be read correctly by the other.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userCd);
        dest.writeString(this.termId);
        dest.writeString(this.cardNo);
        dest.writeString(this.mobile);
        dest.writeString(this.qq);
        dest.writeString(this.creditAcntNo);
        dest.writeString(this.amt);
        dest.writeString(this.txnRslt);
        dest.writeString(this.txnDesc);
        dest.writeString(this.txnTp);
        dest.writeString(this.txnDt);
        dest.writeString(this.txnTm);
        dest.writeString(this.settleDt);
        dest.writeString(this.batchNo);
        dest.writeString(this.referNo);
        dest.writeString(this.txnSsn);
        dest.writeString(this.remak);
        dest.writeString(this.feeAmt);
        dest.writeString(this.origTxnSsn);
        dest.writeString(this.cusMobile);
        dest.writeString(this.cityNm);
        dest.writeString(this.longitude);
        dest.writeString(this.latitude);
    }
}
