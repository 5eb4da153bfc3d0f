/*
 * Holds five string values, userCd, mchntCd, amt, origTxnDt and origAuthCd, for one request of the
 * base type FyBaseJsonDataInteractEntity. The values are stored exactly as given: amt and
 * origTxnDt are not parsed, formatted or range-checked here, so the caller must supply them in the
 * form the receiver expects.
 */
package com.talvatia.merchant.platform.entity.order;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * 预授权完成接口请求实体
 */
public class PreauthFinishedOrderRequestEntity extends FyBaseJsonDataInteractEntity {

    private String userCd;
    private String mchntCd;
    private String amt;
    private String origTxnDt;
    private String origAuthCd;

    public PreauthFinishedOrderRequestEntity() {
    }

    /**
     * Five String parameters in a row: a swapped amt and origTxnDt would compile and be stored
     * unnoticed.
     */
    public PreauthFinishedOrderRequestEntity(String userCd, String mchntCd, String amt, String origTxnDt, String origAuthCd) {
        this.userCd = userCd;
        this.mchntCd = mchntCd;
        this.amt = amt;
        this.origTxnDt = origTxnDt;
        this.origAuthCd = origAuthCd;
    }


    public String getAmt() {
        return amt;
    }

    public String getMchntCd() {
        return mchntCd;
    }

    public String getOrigAuthCd() {
        return origAuthCd;
    }

    public String getOrigTxnDt() {
        return origTxnDt;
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

    public void setOrigAuthCd(String origAuthCd) {
        this.origAuthCd = origAuthCd;
    }

    public void setOrigTxnDt(String origTxnDt) {
        this.origTxnDt = origTxnDt;
    }

    public void setUserCd(String userCd) {
        this.userCd = userCd;
    }
}
