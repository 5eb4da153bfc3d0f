/*
 * Carries the reply to deleting a classification: an update flag, the type version code, and the
 * reply code and description, all as strings. Only the implicit no-argument constructor exists, so
 * instances are built empty and filled through setters.
 */
package com.talvatia.merchant.platform.entity.account;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

public class ResponseAccountDeleteClassifyEntity extends FyBaseJsonDataInteractEntity {
    private String isUpdate;
    private String ntypeVercd;
    private String rspCd;
    private String rspDesc;

    public String getIsUpdate() {
        return isUpdate;
    }

    public String getNtypeVercd() {
        return ntypeVercd;
    }

    @Override
    public String getRspCd() {
        return rspCd;
    }

    @Override
    public String getRspDesc() {
        return rspDesc;
    }

    public void setIsUpdate(String isUpdate) {
        this.isUpdate = isUpdate;
    }

    public void setNtypeVercd(String ntypeVercd) {
        this.ntypeVercd = ntypeVercd;
    }

    /**
     * Overrides the setter from the class hierarchy so that the reply code is stored in this
     * class's own field.
     */
    @Override
    public void setRspCd(String rspCd) {
        this.rspCd = rspCd;
    }

    @Override
    public void setRspDesc(String rspDesc) {
        this.rspDesc = rspDesc;
    }

}
