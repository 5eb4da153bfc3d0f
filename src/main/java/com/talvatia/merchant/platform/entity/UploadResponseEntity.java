/*
 * Response to a file upload, holding the return code and description plus the new file name. The
 * overridden accessors use the fields declared here.
 */
package com.talvatia.merchant.platform.entity;

/**
 * 上传文件
 *
 */
public class UploadResponseEntity extends FyBaseJsonDataInteractEntity {
    String rspCd; // 返回码
    String rspDesc;// 返回码描述
    /**
     * Has no base-class accessor, so it is reachable only through this type.
     */
    String fileName;// 新的文件名

    public String getFileName() {
        return fileName;
    }

    @Override
    public String getRspCd() {
        return rspCd;
    }

    @Override
    public String getRspDesc() {
        return rspDesc;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public void setRspCd(String rspCd) {
        this.rspCd = rspCd;
    }

    @Override
    public void setRspDesc(String rspDesc) {
        this.rspDesc = rspDesc;
    }

}
