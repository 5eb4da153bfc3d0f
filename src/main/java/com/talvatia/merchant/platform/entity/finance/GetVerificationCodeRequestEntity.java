/*
 * A request carrying a merchant code and a mobile number for a verification-code call; neither
 * value is validated here.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

public class GetVerificationCodeRequestEntity extends FyBaseJsonDataInteractEntity{
    String mchntCd;
    String mobile;

    public GetVerificationCodeRequestEntity() {

    }

    /**
     * The argument order is merchant code, then mobile. Both are Strings, so swapped arguments
     * still compile.
     */
    public GetVerificationCodeRequestEntity(String mchntCd, String mobile) {
        this.mchntCd = mchntCd;
        this.mobile = mobile;
    }

    public String getMchntCd() {
        return mchntCd;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
