/*
 * Holds the reply listing selectable fee options, each a FinanceFeeInfosEntity, together with the
 * response code and description, whose accessors override the base class ones and read this
 * class's fields. The list accessors are named getfees and setfees, with a lowercase property
 * part, and they store and return the list reference as given.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

import java.util.List;

/**
 * 信贷服务_查询商户可选费率列表接口_返回
 */
public class FinanceFeeInfosResponseEntity extends FyBaseJsonDataInteractEntity {
    List<FinanceFeeInfosEntity> fees;
    String rspCd,rspDesc;
    public FinanceFeeInfosResponseEntity(){}
    public FinanceFeeInfosResponseEntity(List<FinanceFeeInfosEntity> fees, String rspCd, String rspDesc) {
        this.fees = fees;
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
    public List<FinanceFeeInfosEntity> getfees() {
        return fees;
    }
    @Override
    public void setRspCd(String rspCd) {
        this.rspCd = rspCd;
    }
    @Override
    public void setRspDesc(String rspDesc) {
        this.rspDesc = rspDesc;
    }
    public void setfees(List<FinanceFeeInfosEntity> fees) {
        this.fees = fees;
    }
}
