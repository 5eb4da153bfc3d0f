/*
 * The reply to a loan eligibility check: response code and description, then string flags for each
 * onboarding item (email, signature, business address and its proof, settlement card). It also
 * holds credit and verification states, a credit amount and a mobile check value. The response
 * code and description override the FyBaseJsonDataInteractEntity accessors into local fields. The
 * flags are raw strings and no getter turns them into booleans, so callers compare the text
 * themselves and must handle null for any field never set.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

public class LoanCheckResponseEntity extends FyBaseJsonDataInteractEntity {

    String rspCd;
    String rspDesc;

    /**
     * Each flag from here through authNotEnd is a plain string, and this class checks none of them
     * against a fixed set of values.
     */
    String mailed;     //邮箱地址是否填写
    String signed;     //签名是否填写
    String placeSt;     //经营地址是否填写
    String placeCertSt;     //经营地址证明是否提交
    String bankcardBind;     //结算银行卡是否填写
    String credited;     //是否可以授信
    String authNotEnd;     //是否认证中
    String availAmt;     //额度是否可用
    /**
     * creditAmount is an amount while availAmt next to it is a flag. Both are strings and neither
     * is parsed here.
     */
    String creditAmount;     //授信金额
    String checkMobile;     //检测手机号码

    public String getAuthNotEnd() {
        return authNotEnd;
    }

    public String getAvailAmt() {
        return availAmt;
    }

    public String getBankcardBind() {
        return bankcardBind;
    }

    public String getCheckMobile() {
        return checkMobile;
    }

    public String getCreditAmount() {
        return creditAmount;
    }

    public String getCredited() {
        return credited;
    }

    public String getMailed() {
        return mailed;
    }

    public String getPlaceCertSt() {
        return placeCertSt;
    }

    public String getPlaceSt() {
        return placeSt;
    }

    @Override
    public String getRspCd() {
        return rspCd;
    }

    @Override
    public String getRspDesc() {
        return rspDesc;
    }

    public String getSigned() {
        return signed;
    }



    public void setAuthNotEnd(String authNotEnd) {
        this.authNotEnd = authNotEnd;
    }

    public void setAvailAmt(String availAmt) {
        this.availAmt = availAmt;
    }

    public void setBankcardBind(String bankcardBind) {
        this.bankcardBind = bankcardBind;
    }

    public void setCheckMobile(String checkMobile) {
        this.checkMobile = checkMobile;
    }

    public void setCreditAmount(String creditAmount) {
        this.creditAmount = creditAmount;
    }

    public void setCredited(String credited) {
        this.credited = credited;
    }

    public void setMailed(String mailed) {
        this.mailed = mailed;
    }

    public void setPlaceCertSt(String placeCertSt) {
        this.placeCertSt = placeCertSt;
    }

    public void setPlaceSt(String placeSt) {
        this.placeSt = placeSt;
    }

    @Override
    public void setRspCd(String rspCd) {
        this.rspCd = rspCd;
    }

    @Override
    public void setRspDesc(String rspDesc) {
        this.rspDesc = rspDesc;
    }

    public void setSigned(String signed) {
        this.signed = signed;
    }
}
