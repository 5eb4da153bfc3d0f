/*
 * Request to delete a ledger category, carrying the merchant, ctypeCd, ftypeCd, typeId and the
 * typeVerCd/serialsVerCd pair. It has no opType, unlike RequestAccountAddClassifyEntity.
 */
package com.talvatia.merchant.platform.entity.account;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * 删除千帐分类请求参数
 *
 */

public class RequestAccountDeleteClassifyEntity extends
        FyBaseJsonDataInteractEntity {

    /**
     * Private fields with only the implicit constructor, so callers must use the setters; any
     * field not set stays null.
     */
    private String mchntCd;
    private String ctypeCd;
    private String typeId;
    private String ftypeCd;
    private String typeVerCd;
    private String serialsVerCd;

    public String getCtypeCd() {
        return ctypeCd;
    }

    public String getFtypeCd() {
        return ftypeCd;
    }

    public String getMchntCd() {
        return mchntCd;
    }

    public String getSerialsVerCd() {
        return serialsVerCd;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getTypeVerCd() {
        return typeVerCd;
    }

    public void setCtypeCd(String ctypeCd) {
        this.ctypeCd = ctypeCd;
    }

    public void setFtypeCd(String ftypeCd) {
        this.ftypeCd = ftypeCd;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public void setSerialsVerCd(String serialsVerCd) {
        this.serialsVerCd = serialsVerCd;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setTypeVerCd(String typeVerCd) {
        this.typeVerCd = typeVerCd;
    }

}
