/*
 * Carries the merchant code sent when asking for the fee options a merchant may choose; the value
 * is stored unchecked and may be null.
 */
package com.talvatia.merchant.platform.entity.finance;

/**
 *
 * 信贷服务_查询商户可选费率列表接口_请求
 */
public class FinanceFeeInfosRequestEntity {
    String mchntCd;
    public FinanceFeeInfosRequestEntity(){}
    public FinanceFeeInfosRequestEntity(String mchntCd) {
        this.mchntCd = mchntCd;
    }
    public String getMchntCd() {
        return mchntCd;
    }
    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }
}
