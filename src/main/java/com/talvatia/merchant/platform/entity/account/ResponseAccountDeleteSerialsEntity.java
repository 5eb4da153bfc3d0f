/*
 * Carries the reply to deleting record serials, with the same shape as the add-or-update reply: an
 * update flag, a serial version, and the reply code and description as strings. The fields have
 * package access, so code in the same package can use them without going through the accessors.
 */
package com.talvatia.merchant.platform.entity.account;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

public class ResponseAccountDeleteSerialsEntity extends FyBaseJsonDataInteractEntity {

    /**
     * 删除记录流水
     */
    String isUpdate;
    String serialVer;
    String rspCd;
    String rspDesc;

    public ResponseAccountDeleteSerialsEntity() {
    }

    /**
     * Assigns the four values exactly as given, with no checks; the no-argument constructor leaves
     * all four null.
     */
    public ResponseAccountDeleteSerialsEntity(String isUpdate, String serialVer, String rspCd,
                                              String rspDesc) {
        super();
        this.isUpdate = isUpdate;
        this.serialVer = serialVer;
        this.rspCd = rspCd;
        this.rspDesc = rspDesc;
    }

    public String getIsUpdate() {
        return isUpdate;
    }

    @Override
    public String getRspCd() {
        return rspCd;
    }

    @Override
    public String getRspDesc() {
        return rspDesc;
    }

    public String getSerialVer() {
        return serialVer;
    }

    public void setIsUpdate(String isUpdate) {
        this.isUpdate = isUpdate;
    }

    @Override
    public void setRspCd(String rspCd) {
        this.rspCd = rspCd;
    }

    @Override
    public void setRspDesc(String rspDesc) {
        this.rspDesc = rspDesc;
    }

    public void setSerialVer(String serialVer) {
        this.serialVer = serialVer;
    }

}
