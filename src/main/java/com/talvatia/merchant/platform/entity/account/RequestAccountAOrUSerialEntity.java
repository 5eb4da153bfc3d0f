/*
 * Request used for both adding and updating a journal serial record, as its doc comment says. It
 * sends the merchant, opType, amount, serial code, type codes, time, remarks and the
 * typeVerCd/serialsVerCd pair, all as strings. opType is the only field that names an operation,
 * and this class does not check its value. It can be built empty and filled through setters, or
 * built at once with the eleven-argument constructor.
 */
package com.talvatia.merchant.platform.entity.account;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * added && updated
 *
 */
public class RequestAccountAOrUSerialEntity extends FyBaseJsonDataInteractEntity {
    /**
     * Fields are package-private, so other classes in this package can read and write them
     * directly, without the accessors.
     */
    String mchntCd;
    String opType;
    /**
     * The amount is a string; no numeric format or scale is enforced here.
     */
    String serialAmt;
    String serialCD;
    String serialType;
    String ftypeCd;
    String ctypeCd;
    /**
     * Kept as text; this class enforces no time format.
     */
    String serialTime;
    String remarks;
    /**
     * typeVerCd and serialsVerCd are the same pair that the category and serial delete requests
     * send.
     */
    String typeVerCd;
    String serialsVerCd;

    public RequestAccountAOrUSerialEntity() {
        super();
    }

    /**
     * Eleven positional strings in the order mchntCd, opType, serialAmt, serialCD, serialType,
     * ftypeCd, ctypeCd, serialTime, remarks, typeVerCd, serialsVerCd. A swap still compiles, so
     * keep callers in step with this order.
     */
    public RequestAccountAOrUSerialEntity(String mchntCd, String opType,
                                          String serialAmt, String serialCD, String serialType,
                                          String ftypeCd, String ctypeCd, String serialTime,
                                          String remarks, String typeVerCd, String serialsVerCd) {
        super();
        this.mchntCd = mchntCd;
        this.opType = opType;
        this.serialAmt = serialAmt;
        this.serialCD = serialCD;
        this.serialType = serialType;
        this.ftypeCd = ftypeCd;
        this.ctypeCd = ctypeCd;
        this.serialTime = serialTime;
        this.remarks = remarks;
        this.typeVerCd = typeVerCd;
        this.serialsVerCd = serialsVerCd;
    }

    public String getCtypeCd() {
        return ctypeCd;
    }

    public String getFtypeCd() {
        return ftypeCd;
    }

    public String getMchntCd() {
        return mchntCd;
    }

    public String getOpType() {
        return opType;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSerialAmt() {
        return serialAmt;
    }

    public String getSerialCD() {
        return serialCD;
    }

    public String getSerialTime() {
        return serialTime;
    }

    public String getSerialType() {
        return serialType;
    }

    public String getSerialsVerCd() {
        return serialsVerCd;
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

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSerialAmt(String serialAmt) {
        this.serialAmt = serialAmt;
    }

    public void setSerialCD(String serialCD) {
        this.serialCD = serialCD;
    }

    public void setSerialTime(String serialTime) {
        this.serialTime = serialTime;
    }

    public void setSerialType(String serialType) {
        this.serialType = serialType;
    }

    public void setSerialsVerCd(String serialsVerCd) {
        this.serialsVerCd = serialsVerCd;
    }

    public void setTypeVerCd(String typeVerCd) {
        this.typeVerCd = typeVerCd;
    }

}
