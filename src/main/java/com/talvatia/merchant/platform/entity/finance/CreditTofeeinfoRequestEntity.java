/*
 * Requests the financing fee details for one merchant, identified by mchntCd; it extends
 * FyBaseJsonDataInteractEntity.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * 获取融资手续费详情请求类
 */

public class CreditTofeeinfoRequestEntity extends FyBaseJsonDataInteractEntity {
    String mchntCd;

    /**
     * Leaves mchntCd null until it is set.
     */
    public CreditTofeeinfoRequestEntity() {
    }

    public CreditTofeeinfoRequestEntity(String mchntCode) {
        this.mchntCd = mchntCode;
    }


    public CreditTofeeinfoRequestEntity(String mchntCode, String cardNo, String bankNo) {
        this.mchntCd = mchntCode;
    }


    public String getMchntCd() {
        return mchntCd;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }
}
