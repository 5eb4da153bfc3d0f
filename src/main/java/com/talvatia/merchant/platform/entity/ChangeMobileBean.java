/*
 * Pairs a userCd with the newMobile value to send; both fields are null until their setters run.
 */
package com.talvatia.merchant.platform.entity;

public class ChangeMobileBean {
    String userCd;
    String newMobile;

    public String getNewMobile() {
        return newMobile;
    }

    public String getUserCd() {
        return userCd;
    }

    public void setNewMobile(String newMobile) {
        this.newMobile = newMobile;
    }

    public void setUserCd(String userCd) {
        this.userCd = userCd;
    }
}
