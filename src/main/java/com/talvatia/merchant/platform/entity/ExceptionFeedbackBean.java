/*
 * Collects a feedback report (userCd, mchntCd, termId, errDesc, imgUrl, appType and appVersion)
 * through setters and exposes each value through a getter. The image is held as a URL string, not
 * as file data.
 */
package com.talvatia.merchant.platform.entity;

public class ExceptionFeedbackBean {
    /**
     * No constructor is declared and no field has an initializer, so every value is null until its
     * setter runs.
     */
    String userCd;
    String mchntCd;
    String termId;
    String errDesc;
    String imgUrl;
    String appType;
    String appVersion;

    public String getAppType() {
        return appType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getErrDesc() {
        return errDesc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getMchntCd() {
        return mchntCd;
    }

    public String getTermId() {
        return termId;
    }

    public String getUserCd() {
        return userCd;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setErrDesc(String errDesc) {
        this.errDesc = errDesc;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public void setUserCd(String userCd) {
        this.userCd = userCd;
    }
}
