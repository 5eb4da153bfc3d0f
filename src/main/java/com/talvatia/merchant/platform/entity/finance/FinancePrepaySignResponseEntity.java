/*
 * Holds only the response code and description returned for an early repayment request. Its
 * overrides of the base class accessors are backed by this class's own fields, so callers can read
 * the status through the base type.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * 信贷服务_提前还款接口_返回
 */
public class FinancePrepaySignResponseEntity extends FyBaseJsonDataInteractEntity {
    String rspCd,rspDesc;
    public FinancePrepaySignResponseEntity(){}
    public FinancePrepaySignResponseEntity(String rspCd, String rspDesc) {
        this.rspCd = rspCd;
        this.rspDesc = rspDesc;
    }
    @Override
    public String getRspCd() {
        return rspCd;
    }
    @Override
    public String getRspDesc() {
        return rspDesc;
    }
    @Override
    public void setRspCd(String rspCd) {
        this.rspCd = rspCd;
    }
    @Override
    public void setRspDesc(String rspDesc) {
        this.rspDesc = rspDesc;
    }
}
