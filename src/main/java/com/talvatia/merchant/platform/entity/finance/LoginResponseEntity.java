/*
 * Holds a login reply: its response code and description, whose accessors override the base
 * type's, plus a list of GetLoanInfoLoanPeriods under params.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

import java.util.List;

/**
 * 金融登陆返回结果实体
 *
 */
public class LoginResponseEntity extends FyBaseJsonDataInteractEntity {

    List<GetLoanInfoLoanPeriods> params;
    String rspCd;
    String rspDesc;

    public LoginResponseEntity() {
        super();
    }

    /**
     * This constructor sets only the code and description; params stays null until setParams is
     * called, so readers must handle a null list.
     */
    public LoginResponseEntity(String rspCd, String rspDesc) {
        super();
        this.rspCd = rspCd;
        this.rspDesc = rspDesc;
    }

    public List<GetLoanInfoLoanPeriods> getParams() {
        return params;
    }

    @Override
    public String getRspCd() {
        return rspCd;
    }

    @Override
    public String getRspDesc() {
        return rspDesc;
    }

    public void setParams(List<GetLoanInfoLoanPeriods> params) {
        this.params = params;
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
