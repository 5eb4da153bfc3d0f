/*
 * Holds the parameters of a customer info lookup as strings: user type, user code, merchant number
 * and mobile. It is filled either through the four-argument constructor or through the setters.
 */
package com.talvatia.merchant.platform.entity.crm;

public class CustomerInfoRequestEntity {


    /**
     * Package-visible, with no defaults, so each field stays null until it is set.
     */
    String userTp;

    String userCd;

    String mchntCd;

    String mobile;

    public CustomerInfoRequestEntity(){}


    /**
     * Takes arguments in the order userTp, userCd, mchntCd, mobile. Because all four are Strings,
     * swapping two still compiles.
     */
    public CustomerInfoRequestEntity(String userTp, String userCd, String mchntCd, String mobile) {
        this.userTp = userTp;
        this.userCd = userCd;
        this.mchntCd = mchntCd;
        this.mobile = mobile;
    }


    public String getMchntCd() {
        return mchntCd;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUserCd() {
        return userCd;
    }

    public String getUserTp() {
        return userTp;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUserCd(String userCd) {
        this.userCd = userCd;
    }

    public void setUserTp(String userTp) {
        this.userTp = userTp;
    }

}
