/*
 * Holds a user code and password as plain strings for a login request, with a getter and setter
 * for each and no checks.
 */
package com.talvatia.merchant.platform.entity.finance;

public class LoginRequestEntity {

    String pwd;
    String userCd;

    public String getPwd() {
        return pwd;
    }

    public String getUserCd() {
        return userCd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setUserCd(String userCd) {
        this.userCd = userCd;
    }

}
