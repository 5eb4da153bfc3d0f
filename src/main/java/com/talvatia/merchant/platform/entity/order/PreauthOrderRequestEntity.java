/*
 * Holds userCd, mchntCd and amt as strings for one request. It has the same three fields and
 * constructor order as PurchaseOrderRequestEntity but is a distinct type. amt is kept as given,
 * with no parsing or range check.
 */
package com.talvatia.merchant.platform.entity.order;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * 预授权接口请求实体
 */
public class PreauthOrderRequestEntity extends FyBaseJsonDataInteractEntity {

    private String userCd;
    private String mchntCd;
    private String amt;


    public PreauthOrderRequestEntity() {
    }

    /**
     * Arguments must follow userCd, mchntCd, amt; all are Strings, so a wrong order is not caught
     * at compile time.
     */
    public PreauthOrderRequestEntity(String userCd, String mchntCd, String amt) {
        this.userCd = userCd;
        this.mchntCd = mchntCd;
        this.amt = amt;
    }


    public String getAmt() {
        return amt;
    }

    public String getMchntCd() {
        return mchntCd;
    }

    public String getUserCd() {
        return userCd;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public void setUserCd(String userCd) {
        this.userCd = userCd;
    }
}
