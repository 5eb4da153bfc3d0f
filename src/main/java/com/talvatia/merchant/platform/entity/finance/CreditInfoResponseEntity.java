/*
 * Carries a merchant's credit details: name, set, available and frozen credit amounts, the
 * freezing cause, credit end, registration fee and credit level. All are strings, and nothing here
 * computes one amount from another or checks that they agree. It does not override the response
 * code accessors, so those come from FyBaseJsonDataInteractEntity unchanged.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * 授信信息返回数据
 */
public class CreditInfoResponseEntity extends FyBaseJsonDataInteractEntity {
    /**
     * 经营名称
     */
    String mchntName;
    /**
     * 设置授信借款额度
     */
    String posCreditAmount;
    /**
     * 可用授信借款额度
     */
    String posCreditAmountAvai;
    /**
     * 冻结授信借款额度
     */
    String posCreditAmountFreeze;
    /**
     * 冻结原因
     */
    String freezingCauseSt;
    /**
     * 授信结束
     */
    String creditAuthEnd;
    /**
     * 融资注册费
     */
    String regFeeSt;
    /**
     * 融资等级
     */
    String creditLevel;

    public String getCreditAuthEnd() {
        return creditAuthEnd;
    }

    public String getCreditLevel() {
        return creditLevel;
    }

    public String getFreezingCauseSt() {
        return freezingCauseSt;
    }

    public String getMchntName() {
        return mchntName;
    }

    /**
     * Returns the set credit amount as text; callers that need arithmetic must parse it and handle
     * null or malformed values themselves.
     */
    public String getPosCreditAmount() {
        return posCreditAmount;
    }

    /**
     * The available amount is stored separately and is not derived from the set or frozen amounts
     * here.
     */
    public String getPosCreditAmountAvai() {
        return posCreditAmountAvai;
    }

    public String getPosCreditAmountFreeze() {
        return posCreditAmountFreeze;
    }

    public String getRegFeeSt() {
        return regFeeSt;
    }

    /**
     * Stores creditAuthEnd as given, with no date parsing or format check.
     */
    public void setCreditAuthEnd(String creditAuthEnd) {
        this.creditAuthEnd = creditAuthEnd;
    }

    public void setCreditLevel(String creditLevel) {
        this.creditLevel = creditLevel;
    }

    public void setFreezingCauseSt(String freezingCauseSt) {
        this.freezingCauseSt = freezingCauseSt;
    }

    public void setMchntName(String mchntName) {
        this.mchntName = mchntName;
    }

    public void setPosCreditAmount(String posCreditAmount) {
        this.posCreditAmount = posCreditAmount;
    }

    public void setPosCreditAmountAvai(String posCreditAmountAvai) {
        this.posCreditAmountAvai = posCreditAmountAvai;
    }

    public void setPosCreditAmountFreeze(String posCreditAmountFreeze) {
        this.posCreditAmountFreeze = posCreditAmountFreeze;
    }

    public void setRegFeeSt(String regFeeSt) {
        this.regFeeSt = regFeeSt;
    }
}
