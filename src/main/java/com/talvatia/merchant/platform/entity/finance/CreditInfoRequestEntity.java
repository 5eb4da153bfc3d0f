/*
 * Requests credit information for one merchant, identified by mchntCd; it extends
 * FyBaseJsonDataInteractEntity.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * 获取授信信息请求参数
 */

public class CreditInfoRequestEntity extends FyBaseJsonDataInteractEntity {
    String mchntCd;

    /**
     * Leaves mchntCd null until setMchntCd runs.
     */
    public CreditInfoRequestEntity() {
    }

    public CreditInfoRequestEntity(String mchntCode) {
        this.mchntCd = mchntCode;
    }


    public CreditInfoRequestEntity(String mchntCode, String cardNo, String bankNo) {
        this.mchntCd = mchntCode;
    }


    public String getMchntCd() {
        return mchntCd;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }
}
