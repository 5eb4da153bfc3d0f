/*
 * Describes one record serial entry as plain strings: an amount, a code, a type, two type codes, a
 * time, remarks and an operation type. It does not extend the shared reply base, so it has no
 * reply code of its own. It serves as the element type of the list in ResponseSerialVerEntity.
 */
package com.talvatia.merchant.platform.entity.account;

public class SerialInfoEntity {

    /**
     * The amount is kept as text. Nothing here parses or checks it, so any numeric handling
     * belongs to the caller.
     */
    private String serialAmt;
    private String serialCD;
    private String serialType;
    private String ftypeCd;
    private String ctypeCd;
    /**
     * Also plain text; this class enforces no format on it.
     */
    private String serialTime;
    private String remarks;
    private String opType;

    public SerialInfoEntity() {
    }

    /**
     * The parameters FTypeCd and CTypeCd fill the fields ftypeCd and ctypeCd. Every argument is a
     * String stored in the listed order, so swapping two arguments still compiles but fills the
     * wrong fields.
     */
    public SerialInfoEntity(String serialAmt, String serialCD, String serialType, String FTypeCd,
                            String CTypeCd, String serialTime, String remarks, String opType) {
        super();
        this.serialAmt = serialAmt;
        this.serialCD = serialCD;
        this.serialType = serialType;
        this.ftypeCd = FTypeCd;
        this.ctypeCd = CTypeCd;
        this.serialTime = serialTime;
        this.remarks = remarks;
        this.opType = opType;
    }

    public String getCtypeCd() {
        return ctypeCd;
    }

    public String getFtypeCd() {
        return ftypeCd;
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

    public void setCtypeCd(String ctypeCd) {
        this.ctypeCd = ctypeCd;
    }

    public void setFtypeCd(String ftypeCd) {
        this.ftypeCd = ftypeCd;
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

}
