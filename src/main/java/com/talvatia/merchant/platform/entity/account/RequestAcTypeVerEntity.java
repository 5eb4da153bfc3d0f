/*
 * Request for category details, sending the merchant code and typeVerCd. Only a no-arg constructor
 * exists, so both fields are set through setters and stay null otherwise.
 */
package com.talvatia.merchant.platform.entity.account;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * 获取分类详情
 *
 */
public class RequestAcTypeVerEntity extends FyBaseJsonDataInteractEntity {
    private String mchntCd;
    private String typeVerCd;

    public String getMchntCd() {
        return mchntCd;
    }

    public String getTypeVerCd() {
        return typeVerCd;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public void setTypeVerCd(String typeVerCd) {
        this.typeVerCd = typeVerCd;
    }

}
