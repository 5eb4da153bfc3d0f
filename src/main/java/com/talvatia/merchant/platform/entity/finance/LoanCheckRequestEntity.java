package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * Loan check request keyed by merchant code. isNeedCheck stays null unless the two-argument
 * constructor or setIsNeedCheck supplies it.
 */
public class LoanCheckRequestEntity extends FyBaseJsonDataInteractEntity {
    String mchntCd;
    String  isNeedCheck; // 是否需要检测银行卡

    public LoanCheckRequestEntity() {

    }

    public LoanCheckRequestEntity(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public LoanCheckRequestEntity(String mchntCd, String isNeedCheck) {
        this.mchntCd = mchntCd;
        this.isNeedCheck = isNeedCheck;
    }

    // only mchntCd is stored; the other arguments are ignored
    public LoanCheckRequestEntity(String mchntCd,String isNeedCheck,String checkMode) {
        this.mchntCd = mchntCd;

    }



    public String getIsNeedCheck() {
        return isNeedCheck;
    }

    public String getMchntCd() {
        return mchntCd;
    }

    public void setIsNeedCheck(String isNeedCheck) {
        this.isNeedCheck = isNeedCheck;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }
}
