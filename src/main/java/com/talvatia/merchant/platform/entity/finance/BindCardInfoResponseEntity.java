/*
 * Carries the bound-card reply: bank code, card number and user name, plus a response code and
 * description held in this class.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * 获取绑定银行卡信息
 */
public class BindCardInfoResponseEntity extends FyBaseJsonDataInteractEntity {
    /**
     * 银行编号
     */
    String bankCd;
    /**
     * 银行卡号
     */
    String cardNo;
    /**
     * 应答码
     */
    String rspCd;
    /**
     * 应答描述
     */
    String rspDesc;
    /**
     * 用户名
     */
    String userName;

    public String getBankCd() {
        return bankCd;
    }

    public String getCardNo() {
        return cardNo;
    }

    /**
     * These overrides read and write the rspCd and rspDesc fields declared in this class. Through
     * dynamic dispatch, code holding the base type gets these values whenever it calls the
     * accessors.
     */
    @Override
    public String getRspCd() {
        return rspCd;
    }

    @Override
    public String getRspDesc() {
        return rspDesc;
    }

    public String getUserName() {
        return userName;
    }

    public void setBankCd(String bankCd) {
        this.bankCd = bankCd;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    @Override
    public void setRspCd(String rspCd) {
        this.rspCd = rspCd;
    }

    @Override
    public void setRspDesc(String rspDesc) {
        this.rspDesc = rspDesc;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


}
