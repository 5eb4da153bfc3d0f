package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * Loan check request keyed by merchant code. isNeedCheck stays null unless a constructor that
 * takes it or setIsNeedCheck supplies it.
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

    // checkMode has no field and is ignored
    public LoanCheckRequestEntity(String mchntCd,String isNeedCheck,String checkMode) {
        this.mchntCd = mchntCd;
        this.isNeedCheck = isNeedCheck;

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
