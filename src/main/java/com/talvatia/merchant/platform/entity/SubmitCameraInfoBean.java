/*
 * Holds the values of a camera submission as seven plain string properties, read and written only
 * through getters and setters. Nothing here checks, trims or formats them, so a null or empty
 * value passes through unchanged to whatever uses the bean.
 */
package com.talvatia.merchant.platform.entity;

public class SubmitCameraInfoBean {

    /**
     * 摄像头Id
     */
    private String cameraId;

    /**
     * 摄像头名称
     */
    private String cameraNm;

    /**
     * 摄像头登录密码
     */
    private String cameraPwd;

    /**
     * 商户号
     */
    private String mchntCd;

    /**
     * 备注
     */
    private String remark;

    /**
     * 终端号
     */
    private String termId;

    /**
     * 用户cd
     */
    private String userCd;

    public String getCameraId() {
        return cameraId;
    }

    public String getCameraNm() {
        return cameraNm;
    }

    public String getCameraPwd() {
        return cameraPwd;
    }

    public String getMchntCd() {
        return mchntCd;
    }

    public String getRemark() {
        return remark;
    }

    public String getTermId() {
        return termId;
    }

    public String getUserCd() {
        return userCd;
    }

    /**
     * Each setter stores its argument as given, including null. The password is kept as an
     * ordinary string and getCameraPwd returns it unchanged.
     */
    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public void setCameraNm(String cameraNm) {
        this.cameraNm = cameraNm;
    }

    public void setCameraPwd(String cameraPwd) {
        this.cameraPwd = cameraPwd;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public void setUserCd(String userCd) {
        this.userCd = userCd;
    }
}
