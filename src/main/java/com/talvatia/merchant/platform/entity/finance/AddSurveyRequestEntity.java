/*
 * Holds a merchant's financing-survey answers as six strings: store operating years, store rent,
 * houseType, creditRctTwoYears, and the expected finance amount and period. Numbers such as rent,
 * years or amount stay as text, and nothing here parses them or checks their range. The class can
 * be filled in one step through the six-argument constructor, or field by field through the
 * setters after the no-arg constructor.
 */
package com.talvatia.merchant.platform.entity.finance;

/**
 * 融资调查的请求对象
 */

public class AddSurveyRequestEntity {
    /**
     * Package-private fields, open to direct access from this package.
     */
    String storeOperateYears;
    String storeRent;
    String houseType;
    String creditRctTwoYears;
    String financeAmountExpect;
    String financePeriodExpect;

    /**
     * Leaves all six answers null until they are set.
     */
    public AddSurveyRequestEntity() {

    }

    /**
     * Argument order matters because every parameter is a String. Swapping financeAmountExpect and
     * financePeriodExpect still compiles, but each value would then be stored in the other's
     * field.
     */
    public AddSurveyRequestEntity(String storeOperateYears, String storeRent, String houseType, String creditRctTwoYears, String financeAmountExpect, String financePeriodExpect) {
        this.storeOperateYears = storeOperateYears;
        this.storeRent = storeRent;
        this.houseType = houseType;
        this.creditRctTwoYears = creditRctTwoYears;
        this.financeAmountExpect = financeAmountExpect;
        this.financePeriodExpect = financePeriodExpect;
    }


    public String getCreditRctTwoYears() {
        return creditRctTwoYears;
    }

    public String getFinanceAmountExpect() {
        return financeAmountExpect;
    }

    public String getFinancePeriodExpect() {
        return financePeriodExpect;
    }

    public String getHouseType() {
        return houseType;
    }

    public String getStoreOperateYears() {
        return storeOperateYears;
    }

    public String getStoreRent() {
        return storeRent;
    }

    public void setCreditRctTwoYears(String creditRctTwoYears) {
        this.creditRctTwoYears = creditRctTwoYears;
    }

    public void setFinanceAmountExpect(String financeAmountExpect) {
        this.financeAmountExpect = financeAmountExpect;
    }

    public void setFinancePeriodExpect(String financePeriodExpect) {
        this.financePeriodExpect = financePeriodExpect;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public void setStoreOperateYears(String storeOperateYears) {
        this.storeOperateYears = storeOperateYears;
    }

    public void setStoreRent(String storeRent) {
        this.storeRent = storeRent;
    }
}
