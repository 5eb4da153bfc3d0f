/*
 * Holds six String values describing a terminal and its merchant (mchntCd, mchntName, producer,
 * termId, termSeriNo, tmModel) beside the inherited base entity. Each field has one plain getter
 * and one setter, begins as null and accepts any string without validation.
 */
package com.talvatia.bluetooth.result;

import com.talvatia.bluetooth.entity.FyBaseJsonDataInteractEntity;

@SuppressWarnings("unused")
public class GetDeviceResult extends FyBaseJsonDataInteractEntity {


    /**
     * 商户号
     */
    private String mchntCd;
    /**
     * 商户名称
     */
    private String mchntName;
    /**
     * 厂商
     */
    private String producer;
    /**
     * 终端号
     */
    private String termId;
    /**
     * 设备序列号
     */
    private String termSeriNo;
    /**
     * 设备型号
     */
    private String tmModel;

    public String getMchntCd() {
        return mchntCd;
    }

    public String getMchntName() {
        return mchntName;
    }

    public String getProducer() {
        return producer;
    }

    /**
     * termId and termSeriNo are independent fields; setting one leaves the other unchanged.
     */
    public String getTermId() {
        return termId;
    }

    public String getTermSeriNo() {
        return termSeriNo;
    }

    public String getTmModel() {
        return tmModel;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public void setMchntName(String mchntName) {
        this.mchntName = mchntName;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    /**
     * Overwrites the previous terminal id; there is no guard against null or a blank string.
     */
    public void setTermId(String termId) {
        this.termId = termId;
    }

    public void setTermSeriNo(String termSeriNo) {
        this.termSeriNo = termSeriNo;
    }

    public void setTmModel(String tmModel) {
        this.tmModel = tmModel;
    }
}
