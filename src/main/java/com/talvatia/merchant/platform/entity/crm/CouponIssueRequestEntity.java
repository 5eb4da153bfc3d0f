/*
 * Gathers the inputs for issuing a coupon: the user, merchant and coupon codes plus the audience
 * choices ranks, sexs, all and users, each held as a single string. The class only stores and
 * returns these values. It does not parse or split them, or check them against each other.
 */
package com.talvatia.merchant.platform.entity.crm;

public class CouponIssueRequestEntity {
    private String userCd;
    private String mchntCd;
    private String couponCd;
    /**
     * Despite the plural names, each audience field is a single String, and this class applies no
     * format to it.
     */
    private String ranks;
    private String sexs;
    private String all;
    private String users;

    public String getAll() {
        return all;
    }

    public String getCouponCd() {
        return couponCd;
    }

    public String getMchntCd() {
        return mchntCd;
    }

    public String getRanks() {
        return ranks;
    }

    public String getSexs() {
        return sexs;
    }

    public String getUserCd() {
        return userCd;
    }

    public String getUsers() {
        return users;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public void setCouponCd(String couponCd) {
        this.couponCd = couponCd;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public void setRanks(String ranks) {
        this.ranks = ranks;
    }

    public void setSexs(String sexs) {
        this.sexs = sexs;
    }

    public void setUserCd(String userCd) {
        this.userCd = userCd;
    }

    public void setUsers(String users) {
        this.users = users;
    }

}
