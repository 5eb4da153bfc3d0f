/*
 * Carries the result of a version update check: an update flag, download URL, new version number,
 * its description and the app size. It extends FyBaseJsonDataInteractEntity, so it travels with
 * the shared JSON interaction entities.
 */
package com.talvatia.merchant.platform.entity;

/**
 * 版本自动更新
 *
 */
public class UpdateEntity extends FyBaseJsonDataInteractEntity {

    /**
     * Kept as a raw string; no unit or number format is enforced here.
     */
    private String appsize;
    // 版本升级标志
    private String updateFlag;
    // 升级的URL
    private String url;
    // 新版本号
    private String version;
    //版本描述
    private String versionDesc;

    public String getAppsize() {
        return appsize;
    }

    public String getUpdateFlag() {
        return updateFlag;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setAppsize(String appsize) {
        this.appsize = appsize;
    }

    public void setUpdateFlag(String updateFlag) {
        this.updateFlag = updateFlag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

}
