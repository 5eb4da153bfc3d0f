/*
 * Requests a merchant's bound bank card, keyed by the merchant code mchntCd. Because it extends
 * FyBaseJsonDataInteractEntity, it can be passed wherever that base type is expected.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * 绑定银行卡请求参数
 */

public class BindCardInfoRequestEntity extends FyBaseJsonDataInteractEntity {
    String mchntCd;

    /**
     * Leaves mchntCd null; set it before the request is used.
     */
    public BindCardInfoRequestEntity() {
    }

    public BindCardInfoRequestEntity(String mchntCode) {
        this.mchntCd = mchntCode;
    }


    public BindCardInfoRequestEntity(String mchntCode, String cardNo, String bankNo) {
        this.mchntCd = mchntCode;
    }


    public String getMchntCd() {
        return mchntCd;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }
}
