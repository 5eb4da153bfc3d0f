/*
 * Carries the financing fee reply: a response code and description, a registration fee, and a list
 * of CreditTofeeinfo entries with one per fee option.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

import java.util.List;

/**
 * 融资手续费信息类
 */
public class CreditTofeeinfoResponseEntity extends FyBaseJsonDataInteractEntity {
    /**
     *应答码
     */
    String rspCd;
    /**
     * 应答描述
     */
    String rspDesc;
    /**
     * 注册费金额
     */
    String registrationFee;
    /**
     * 费用封装
     */
    List<CreditTofeeinfo> fees;

    /**
     * Returns the stored list reference itself, so changes made through it change this response;
     * the value is null until setFees runs.
     */
    public List<CreditTofeeinfo> getFees() {
        return fees;
    }

    public String getRegistrationFee() {
        return registrationFee;
    }

    /**
     * These overrides expose the rspCd and rspDesc fields declared here to any caller holding the
     * base type.
     */
    @Override
    public String getRspCd() {
        return rspCd;
    }

    @Override
    public String getRspDesc() {
        return rspDesc;
    }

    public void setFees(List<CreditTofeeinfo> fees) {
        this.fees = fees;
    }

    public void setRegistrationFee(String registrationFee) {
        this.registrationFee = registrationFee;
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
