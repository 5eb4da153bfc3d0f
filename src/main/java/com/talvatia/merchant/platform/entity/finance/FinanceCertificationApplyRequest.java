/*
 * Carries only the merchant code for a finance certification application and, unlike the similar
 * request types here, does not extend FyBaseJsonDataInteractEntity.
 */
package com.talvatia.merchant.platform.entity.finance;

public class FinanceCertificationApplyRequest {
    String mchntCd;

    public FinanceCertificationApplyRequest() {
    }

    public FinanceCertificationApplyRequest(String mchntCd) {
        this.mchntCd = mchntCd;
    }


    public String getMchntCd() {
        return mchntCd;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }
}
