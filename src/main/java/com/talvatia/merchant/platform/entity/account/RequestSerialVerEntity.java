/*
 * Request for serial record details, sending the merchant code and serialsVerCd. It mirrors
 * RequestAcTypeVerEntity, but carries serialsVerCd instead of typeVerCd.
 */
package com.talvatia.merchant.platform.entity.account;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * 获取流水详情
 *
 */
public class RequestSerialVerEntity extends FyBaseJsonDataInteractEntity {
    private String mchntCd;
    private String serialsVerCd;

    public String getMchntCd() {
        return mchntCd;
    }

    public String getSerialsVerCd() {
        return serialsVerCd;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public void setSerialsVerCd(String serialsVerCd) {
        this.serialsVerCd = serialsVerCd;
    }

}
