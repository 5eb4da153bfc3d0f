/*
 * Carries the reply to adding a classification: the new type id, an update flag, a type version
 * code, a type code, and the reply code and description, all as strings. Only the implicit
 * no-argument constructor exists, so instances start empty and are filled through setters.
 */
package com.talvatia.merchant.platform.entity.account;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

public class ResponseAccountAddClassifyEntity extends FyBaseJsonDataInteractEntity {

    private String typeId;
    private String isUpdate;
    private String ntypeVercd;
    private String ctypeCd;
    private String rspCd;
    private String rspDesc;

    public String getCtypeCd() {
        return ctypeCd;
    }

    public String getIsUpdate() {
        return isUpdate;
    }

    public String getNtypeVercd() {
        return ntypeVercd;
    }

    /**
     * Returns this class's own field rather than any state held in the base class.
     */
    @Override
    public String getRspCd() {
        return rspCd;
    }

    @Override
    public String getRspDesc() {
        return rspDesc;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setCtypeCd(String ctypeCd) {
        this.ctypeCd = ctypeCd;
    }

    public void setIsUpdate(String isUpdate) {
        this.isUpdate = isUpdate;
    }

    public void setNtypeVercd(String ntypeVercd) {
        this.ntypeVercd = ntypeVercd;
    }

    @Override
    public void setRspCd(String rspCd) {
        this.rspCd = rspCd;
    }

    @Override
    public void setRspDesc(String rspDesc) {
        this.rspDesc = rspDesc;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    @Override
    public String toString() {
        // Lists every field for logging. The labels nTypeVercd and CTypeCd differ in case from the
        // field names ntypeVercd and ctypeCd, so a log search by field name will not match them.
        return "ResponseAccountAddClassifyEntity [typeId=" + typeId + ", isUpdate=" + isUpdate
                + ", nTypeVercd=" + ntypeVercd + ", CTypeCd=" + ctypeCd + ", rspCd=" + rspCd
                + ", rspDesc=" + rspDesc + "]";
    }

}
