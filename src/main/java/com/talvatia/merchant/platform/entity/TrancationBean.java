/*
 * Holds one transaction's details as strings, from account and card data through amount, result,
 * type, dates, batch and reference numbers to location and channel. It implements Parcelable so an
 * instance can travel between Android components. writeToParcel writes the fields one by one, and
 * the Parcel constructor reads them back in the same order. CREATOR is the hook the framework
 * calls to rebuild instances and arrays. Unlike TrancationRecord, it has no JSONField annotations
 * and no feeAmt or origTxnSsn fields, but it adds srcChnl.
 */
package com.talvatia.merchant.platform.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TrancationBean implements Parcelable {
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
    private String crdAccNo;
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
    private String stlDt;
    /**
     * 批次号:000006
     */
    private String btchNo;

    /**
     * 参考号 流水号
     */
    private String refNo;

    /**
     * 流水号
     */
    private String txnSsn;
    /**
     * 商户备注 无
     */
    private String remak;

    /**
     * 用户手机号
     */
    private String cusMob;
    /**
     * 交易地点的城市
     */
    private String cityNm;

    /**
     * 经度
     */
    private String lnt;
    /**
     * 纬度
     */
    private String lat;

    /**
     * 渠道号
     */
    private String srcChnl;

    /**
     * Reads the 22 fields in exactly the order writeToParcel writes them. A parcel holds values by
     * position, not by name, so adding, removing or reordering a field on one side only would
     * shift every later value into the wrong field.
     */
    public TrancationBean(Parcel in) {
        this.userCd = in.readString();
        this.termId = in.readString();
        this.cardNo = in.readString();
        this.mobile = in.readString();
        this.qq = in.readString();
        this.crdAccNo = in.readString();
        this.amt = in.readString();
        this.txnRslt = in.readString();
        this.txnDesc = in.readString();
        this.txnTp = in.readString();
        this.txnDt = in.readString();
        this.txnTm = in.readString();
        this.stlDt = in.readString();
        this.btchNo = in.readString();
        this.refNo = in.readString();
        this.txnSsn = in.readString();
        this.remak = in.readString();
        this.cusMob = in.readString();
        this.cityNm = in.readString();
        this.lnt = in.readString();
        this.lat = in.readString();
        this.srcChnl = in.readString();
    }

    /**
     * Parcel unmarshalling looks up this public static CREATOR field by name. createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array of the requested size
     * whose elements are all null.
     */
    public static final Creator<TrancationBean> CREATOR = new Creator<TrancationBean>() {
        @Override
        public TrancationBean createFromParcel(Parcel source) {
            return new TrancationBean(source);
        }

        @Override
        public TrancationBean[] newArray(int size) {
            return new TrancationBean[size];
        }
    };

    /**
     * Leaves every field null, so each getter returns null until the matching setter runs.
     */
    public TrancationBean() {

    }

    /**
     * Returns the amount as stored text. The field comment gives the unit as cents, so a value of
     * "1250" means 12.50, and callers must parse it before any arithmetic.
     */
    public String getAmt() {
        return amt;
    }

    public String getBtchNo() {
        return btchNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCityNm() {
        return cityNm;
    }

    public String getCrdAccNo() {
        return crdAccNo;
    }

    public String getCusMob() {
        return cusMob;
    }

    public String getLat() {
        return lat;
    }

    public String getLnt() {
        return lnt;
    }

    public String getMobile() {
        return mobile;
    }

    public String getQq() {
        return qq;
    }

    public String getRefNo() {
        return refNo;
    }

    public String getRemak() {
        return remak;
    }

    public String getSrcChnl() {
        return srcChnl;
    }

    public String getStlDt() {
        return stlDt;
    }

    public String getTermId() {
        return termId;
    }

    public String getTxnDesc() {
        return txnDesc;
    }

    public String getTxnDt() {
        return txnDt;
    }

    /**
     * txnRslt and txnDesc are independent strings. Nothing here keeps the result consistent with
     * the description code.
     */
    public String getTxnRslt() {
        return txnRslt;
    }

    public String getTxnSsn() {
        return txnSsn;
    }

    public String getTxnTm() {
        return txnTm;
    }

    /**
     * Returns the raw type code. Mapping it to a meaning, such as "3" for the return listed in the
     * field comment, is left to callers; nothing here checks it against the listed codes.
     */
    public String getTxnTp() {
        return txnTp;
    }

    public String getUserCd() {
        return userCd;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setBtchNo(String btchNo) {
        this.btchNo = btchNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCityNm(String cityNm) {
        this.cityNm = cityNm;
    }

    public void setCrdAccNo(String crdAccNo) {
        this.crdAccNo = crdAccNo;
    }

    public void setCusMob(String cusMob) {
        this.cusMob = cusMob;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLnt(String lnt) {
        this.lnt = lnt;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    public void setRemak(String remak) {
        this.remak = remak;
    }

    public void setSrcChnl(String srcChnl) {
        this.srcChnl = srcChnl;
    }

    public void setStlDt(String stlDt) {
        this.stlDt = stlDt;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public void setTxnDesc(String txnDesc) {
        this.txnDesc = txnDesc;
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

    public void setUserCd(String userCd) {
        this.userCd = userCd;
    }

    /**
     * Returns 0 because the parcel carries only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each field with writeString, which also accepts null, so unset fields survive a round
     * trip as null. The order must match the Parcel constructor field for field, from userCd to
     * srcChnl.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userCd);
        dest.writeString(this.termId);
        dest.writeString(this.cardNo);
        dest.writeString(this.mobile);
        dest.writeString(this.qq);
        dest.writeString(this.crdAccNo);
        dest.writeString(this.amt);
        dest.writeString(this.txnRslt);
        dest.writeString(this.txnDesc);
        dest.writeString(this.txnTp);
        dest.writeString(this.txnDt);
        dest.writeString(this.txnTm);
        dest.writeString(this.stlDt);
        dest.writeString(this.btchNo);
        dest.writeString(this.refNo);
        dest.writeString(this.txnSsn);
        dest.writeString(this.remak);
        dest.writeString(this.cusMob);
        dest.writeString(this.cityNm);
        dest.writeString(this.lnt);
        dest.writeString(this.lat);
        dest.writeString(this.srcChnl);
    }
}
