/*
 * Holds the three string values userCd, mchntCd and origSsn for one request, and extends
 * FyBaseJsonDataInteractEntity so it can be passed wherever that base type is accepted. It is
 * filled either through the no-argument constructor and setters or all at once through the
 * three-argument constructor.
 */
package com.talvatia.merchant.platform.entity.order;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * 预授权完成撤销接口请求实体
 */
public class PreauthFinishedCancelOrderRequestEntity extends FyBaseJsonDataInteractEntity {

    private String userCd;
    private String mchntCd;
    private String origSsn;

    public PreauthFinishedCancelOrderRequestEntity() {
    }

    /**
     * All three parameters are Strings, so a swapped order still compiles; pass them as userCd,
     * mchntCd, origSsn.
     */
    public PreauthFinishedCancelOrderRequestEntity(String userCd, String mchntCd, String origSsn) {
        this.userCd = userCd;
        this.mchntCd = mchntCd;
        this.origSsn = origSsn;
    }

    public String getMchntCd() {
        return mchntCd;
    }

    public String getOrigSsn() {
        return origSsn;
    }

    public String getUserCd() {
        return userCd;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public void setOrigSsn(String origSsn) {
        this.origSsn = origSsn;
    }

    public void setUserCd(String userCd) {
        this.userCd = userCd;
    }
}
