/*
 * Wraps the early-repayment trial calculation reply: a list of FinancePrepaymentPlanQueryEntity
 * rows plus the response code and description. The code and description accessors override those
 * of FyBaseJsonDataInteractEntity and read this class's fields.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

import java.util.List;

/**
 * 信贷服务_提前还款试算接口_返回
 */
public class FinancePrepaymentPlanQueryResponseEntity extends FyBaseJsonDataInteractEntity {
    List<FinancePrepaymentPlanQueryEntity> records;
    String rspCd,rspDesc;
    public FinancePrepaymentPlanQueryResponseEntity(){}
    /**
     * The records list is stored by reference; a null or empty list is accepted here and returned
     * unchanged by getRecords.
     */
    public FinancePrepaymentPlanQueryResponseEntity(List<FinancePrepaymentPlanQueryEntity> records, String rspCd, String rspDesc) {
        this.records = records;
        this.rspCd = rspCd;
        this.rspDesc = rspDesc;
    }
    public List<FinancePrepaymentPlanQueryEntity> getRecords() {
        return records;
    }
    @Override
    public String getRspCd() {
        return rspCd;
    }
    @Override
    public String getRspDesc() {
        return rspDesc;
    }
    public void setRecords(List<FinancePrepaymentPlanQueryEntity> records) {
        this.records = records;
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
