/*
 * Carries the home-page credit status: the credit amount plus string flags for signing, sign
 * method, mobile binding, bank-card binding and picture upload. It keeps its own response code and
 * description and overrides the base accessors for them. The flags are plain strings, and this
 * class gives them no fixed set of values.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * 获取在首页授信状态
 */
public class CreditAuthStatusTabResponseEntity extends FyBaseJsonDataInteractEntity {
    /**
     * 应答码
     */
    String rspCd;
    /**
     * 应答描述
     */
    String rspDesc;
    /**
     * 授信借款额度
     */
    String posCreditAmount;
    /**
     * 是否签约
     */
    String signed;
    /**
     * 签约方式
     */
    String mailed;
    /**
     * 是否绑定手机
     */
    String checkMobile;
    /**
     * 是否绑定银行卡
     */
    String bankcardBind;
    /**
     * 是否上传照片
     */
    String pictureCd;

    /**
     * Returns the flag text as stored, with no conversion to boolean; it is null when the flag was
     * never set.
     */
    public String getBankcardBind() {
        return bankcardBind;
    }

    public String getCheckMobile() {
        return checkMobile;
    }

    /**
     * mailed holds the signing method rather than a yes/no flag, unlike signed.
     */
    public String getMailed() {
        return mailed;
    }

    public String getPictureCd() {
        return pictureCd;
    }

    public String getPosCreditAmount() {
        return posCreditAmount;
    }

    /**
     * The rspCd and rspDesc overrides use the fields declared here, so calls made through the base
     * type return this class's values.
     */
    @Override
    public String getRspCd() {
        return rspCd;
    }

    @Override
    public String getRspDesc() {
        return rspDesc;
    }

    public String getSigned() {
        return signed;
    }

    /**
     * @param bankcardBind 是否绑定银行卡
     */
    public void setBankcardBind(String bankcardBind) {
        this.bankcardBind = bankcardBind;
    }

    /**
     * @param checkMobile 是否绑定手机
     */
    public void setCheckMobile(String checkMobile) {
        this.checkMobile = checkMobile;
    }

    /**
     * @param mailed 签约方式
     */
    public void setMailed(String mailed) {
        this.mailed = mailed;
    }

    /**
     * @param pictureCd 是否已上传照片
     */
    public void setPictureCd(String pictureCd) {
        this.pictureCd = pictureCd;
    }

    public void setPosCreditAmount(String posCreditAmount) {
        this.posCreditAmount = posCreditAmount;
    }

    @Override
    public void setRspCd(String rspCd) {
        this.rspCd = rspCd;
    }

    @Override
    public void setRspDesc(String rspDesc) {
        this.rspDesc = rspDesc;
    }

    /**
     * @param signed 是否签约
     */
    public void setSigned(String signed) {
        this.signed = signed;
    }
}
