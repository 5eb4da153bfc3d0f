/*
 * Response to sending an email verification code, keeping its own return code and description. The
 * overridden base accessors read and write these fields.
 */
package com.talvatia.merchant.platform.entity;

/**
 * 验证发送邮箱验证码
 *
 */
public class VerifyEmailResponseEntity extends FyBaseJsonDataInteractEntity {
    String rspCd;// 返回码
    String rspDesc;// 返回码描述

    @Override
    public String getRspCd() {
        return rspCd;
    }

    @Override
    public String getRspDesc() {
        return rspDesc;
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
