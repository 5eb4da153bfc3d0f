/*
 * A request that carries a merchant code, and optionally an email and its status, for an email
 * call. It extends FyBaseJsonDataInteractEntity but overrides none of that type's methods.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

public class GetEmaillRequestEntity extends FyBaseJsonDataInteractEntity {
    String mchntCd;
    String email;
    String emailStatus;

    public GetEmaillRequestEntity() {

    }


    /**
     * Sets only mchntCd, so email and emailStatus stay null until their setters run.
     */
    public GetEmaillRequestEntity(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public String getEmail() {
        return email;
    }

    public String getEmailStatus() {
        return emailStatus;
    }

    public String getMchntCd() {
        return mchntCd;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailStatus(String emailStatus) {
        this.emailStatus = emailStatus;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }
}
