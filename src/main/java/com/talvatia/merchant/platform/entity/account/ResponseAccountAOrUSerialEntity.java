/*
 * Carries the reply to a request that adds or updates a record serial: an update flag, a serial
 * version, and the reply code and description, all kept as strings. The fields have no access
 * modifier, so classes in this package can read and write them directly as well as through the
 * accessors.
 */
package com.talvatia.merchant.platform.entity.account;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

public class ResponseAccountAOrUSerialEntity extends FyBaseJsonDataInteractEntity {

    /**
     * 新增或更新记录流水回应实体
     */
    String isUpdate;
    String serialVer;
    String rspCd;
    String rspDesc;

    public ResponseAccountAOrUSerialEntity() {
    }

    /**
     * Fills all four fields at once with no checks, so nulls pass straight through; the
     * no-argument constructor leaves all four null.
     */
    public ResponseAccountAOrUSerialEntity(String isUpdate, String serialVer, String rspCd,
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

    /**
     * Overrides the reply-code accessor declared higher in the class hierarchy, and reads this
     * class's own field.
     */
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
