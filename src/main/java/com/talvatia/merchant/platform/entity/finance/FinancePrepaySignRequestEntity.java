/*
 * Carries the merchant code, loan id and payment password for a request to repay a loan early. It
 * extends FyBaseJsonDataInteractEntity without overriding any base member. Its three fields are
 * assigned by the constructor or setters without validation.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * 信贷服务_提前还款接口_请求参数
 */
public class FinancePrepaySignRequestEntity extends FyBaseJsonDataInteractEntity {
    String mchntCd,loanId,paymentPsd;
    public FinancePrepaySignRequestEntity(){}
    public FinancePrepaySignRequestEntity(String mchntCd, String loanId, String paymentPsd) {
        this.mchntCd = mchntCd;
        this.loanId = loanId;
        this.paymentPsd = paymentPsd;
    }
    public String getLoanId() {
        return loanId;
    }
    public String getMchntCd() {
        return mchntCd;
    }
    public String getPaymentPsd() {
        return paymentPsd;
    }
    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }
    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }
    public void setPaymentPsd(String paymentPsd) {
        this.paymentPsd = paymentPsd;
    }
}
