/*
 * Request to delete journal serial records, sending the merchant, the serial codes and the
 * serialsVerCd/typeVerCd pair. It can be built empty or all at once.
 */
package com.talvatia.merchant.platform.entity.account;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * 删除流水
 *
 */
public class RequestAccountDeleteSerialsEntity extends
        FyBaseJsonDataInteractEntity {
    String mchntCd;
    /**
     * A single string despite the plural name; this class does not split or check it, so any
     * joining of several codes happens in the caller.
     */
    String serialCds;
    String serialsVerCd;
    String typeVerCd;

    public RequestAccountDeleteSerialsEntity() {
        super();
    }

    /**
     * Order is merchant, serial codes, serialsVerCd, typeVerCd, which puts the version pair the
     * other way round from RequestAccountAOrUSerialEntity.
     */
    public RequestAccountDeleteSerialsEntity(String mchntCd, String serialCds,
                                             String serialsVerCd, String typeVerCd) {
        super();
        this.mchntCd = mchntCd;
        this.serialCds = serialCds;
        this.serialsVerCd = serialsVerCd;
        this.typeVerCd = typeVerCd;
    }

    public String getMchntCd() {
        return mchntCd;
    }

    public String getSerialCds() {
        return serialCds;
    }

    public String getSerialsVerCd() {
        return serialsVerCd;
    }

    public String getTypeVerCd() {
        return typeVerCd;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public void setSerialCds(String serialCds) {
        this.serialCds = serialCds;
    }

    public void setSerialsVerCd(String serialsVerCd) {
        this.serialsVerCd = serialsVerCd;
    }

    public void setTypeVerCd(String typeVerCd) {
        this.typeVerCd = typeVerCd;
    }

}
