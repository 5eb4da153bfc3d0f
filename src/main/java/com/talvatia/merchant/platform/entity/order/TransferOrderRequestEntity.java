/*
 * Holds the values for one request as nine strings and uses fastjson's JSONField to fix the JSON
 * keys of the four fields whose names start with a single lowercase letter. userCd, mchntCd, amt,
 * cerTp and cerNo rely on ordinary getter and setter naming. mNo, iNo, iNm and oNm are mapped
 * through getMNO, getINO, getINM, getONM and their matching setters.
 */
package com.talvatia.merchant.platform.entity.order;

import com.alibaba.fastjson.annotation.JSONField;
import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * @description：转账下单接口请求实体
 */
public class TransferOrderRequestEntity extends FyBaseJsonDataInteractEntity {
    /**
     * 用户代码
     */
    private String userCd;
    /**
     * 商户代码
     */
    private String mchntCd;

    private String mNo;

    private String amt;

    private String iNo;
    private String iNm;

    private String oNm;

    /**
     * 证件类型
     */
    private String cerTp;

    /**
     * 证件号
     */
    private String cerNo;

    public TransferOrderRequestEntity() {

    }

    /**
     * All nine parameters are Strings in field order, so a misordered argument compiles and is
     * stored in the wrong field.
     */
    public TransferOrderRequestEntity(String userCd, String mchntCd, String mNo, String amt, String iNo, String iNm, String oNm, String cerTp, String cerNo) {
        this.userCd = userCd;
        this.mchntCd = mchntCd;
        this.mNo = mNo;
        this.amt = amt;
        this.iNo = iNo;
        this.iNm = iNm;
        this.oNm = oNm;
        this.cerTp = cerTp;
        this.cerNo = cerNo;
    }


    public String getAmt() {
        return amt;
    }

    public String getCerNo() {
        return cerNo;
    }

    public String getCerTp() {
        return cerTp;
    }

    /**
     * The accessor is spelled getINM, so fastjson's default name derivation would not yield the
     * key "iNm"; the annotation pins the key to the field's spelling.
     */
    @JSONField(name = "iNm")
    public String getINM() {
        return iNm;
    }

    @JSONField(name = "iNo")
    public String getINO() {
        return iNo;
    }

    @JSONField(name = "mNo")
    public String getMNO() {
        return mNo;
    }

    public String getMchntCd() {
        return mchntCd;
    }

    @JSONField(name = "oNm")
    public String getONM() {
        return oNm;
    }

    public String getUserCd() {
        return userCd;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setCerNo(String cerNo) {
        this.cerNo = cerNo;
    }

    public void setCerTp(String cerTp) {
        this.cerTp = cerTp;
    }

    /**
     * Annotating the setter too keeps parsing symmetric: a JSON key "iNm" is routed here, matching
     * the key written by getINM.
     */
    @JSONField(name = "iNm")
    public void setINM(String iNm) {
        this.iNm = iNm;
    }

    @JSONField(name = "iNo")
    public void setINO(String iNo) {
        this.iNo = iNo;
    }

    @JSONField(name = "mNo")
    public void setMNO(String mNo) {
        this.mNo = mNo;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    @JSONField(name = "oNm")
    public void setONM(String oNm) {
        this.oNm = oNm;
    }

    public void setUserCd(String userCd) {
        this.userCd = userCd;
    }
}
