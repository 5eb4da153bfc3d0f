/*
 * Carries the inputs for a fee-detail request, refundMethod, refundSource and loanPeriod, as
 * unchecked strings; it extends FyBaseJsonDataInteractEntity.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * 手续费请求
 */

public class FeeDetailInfoRequestEntity extends FyBaseJsonDataInteractEntity {
    String refundMethod;
    String refundSource;
    String loanPeriod;

    /**
     * Leaves all three inputs null until set.
     */
    public FeeDetailInfoRequestEntity() {
    }

    /**
     * All three parameters are strings in the order method, source, period; loanPeriod stays text,
     * so no numeric range is checked here.
     */
    public FeeDetailInfoRequestEntity(String refundMethod, String refundSource, String loanPeriod) {
        this.refundMethod = refundMethod;
        this.refundSource = refundSource;
        this.loanPeriod = loanPeriod;
    }


    public String getLoanPeriod() {
        return loanPeriod;
    }

    public String getRefundMethod() {
        return refundMethod;
    }

    public String getRefundSource() {
        return refundSource;
    }

    public void setLoanPeriod(String loanPeriod) {
        this.loanPeriod = loanPeriod;
    }

    public void setRefundMethod(String refundMethod) {
        this.refundMethod = refundMethod;
    }

    public void setRefundSource(String refundSource) {
        this.refundSource = refundSource;
    }
}
