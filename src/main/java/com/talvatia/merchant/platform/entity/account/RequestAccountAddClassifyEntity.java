/*
 * One request shape for adding, editing and deleting a ledger category, per its doc comment. It
 * sends the merchant, opType, serial type, type codes, description, id, icon and the
 * typeVerCd/serialsVerCd pair. opType is the only field that names an operation.
 */
package com.talvatia.merchant.platform.entity.account;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * 添加分类(添加分类 编辑分类 删除分类)
 *
 */
public class RequestAccountAddClassifyEntity extends
        FyBaseJsonDataInteractEntity {
    /**
     * Only the implicit no-arg constructor exists, so every field is filled through setters, and
     * any field not set stays null.
     */
    private String mchntCd;
    private String opType;
    private String serialType;
    private String ftypeCd;
    private String desc;
    private String typeId;
    private String ctypeCd;
    private String iconCd;
    private String typeVerCd;
    private String serialsVerCd;

    public String getCtypeCd() {
        return ctypeCd;
    }

    public String getDesc() {
        return desc;
    }

    public String getFtypeCd() {
        return ftypeCd;
    }

    public String getIconCd() {
        return iconCd;
    }

    public String getMchntCd() {
        return mchntCd;
    }

    public String getOpType() {
        return opType;
    }

    public String getSerialType() {
        return serialType;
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

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFtypeCd(String ftypeCd) {
        this.ftypeCd = ftypeCd;
    }

    public void setIconCd(String iconCd) {
        this.iconCd = iconCd;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public void setSerialType(String serialType) {
        this.serialType = serialType;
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
