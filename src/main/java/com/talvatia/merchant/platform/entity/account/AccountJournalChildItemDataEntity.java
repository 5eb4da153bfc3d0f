/*
 * One detail row from a journal query: serial type and codes, amount, remarks, merchant and time
 * as strings, plus an int id and a ChildNull flag. It implements Serializable, so instances can go
 * through standard Java serialization.
 */
package com.talvatia.merchant.platform.entity.account;

import java.io.Serializable;

/**
 * 查询明细返回
 *
 */
public class AccountJournalChildItemDataEntity implements Serializable {
    /**
     * Fixed at 1. If the fields change incompatibly, change this value; otherwise older serialized
     * instances may deserialize into a mismatched shape.
     */
    private static final long serialVersionUID = 1L;
    String serialType;// 流水类型
    String ctypeCd;// 流水子类型
    String serialCD;// 流水编号
    String serialAmt;// 流水金额
    String ftypeCd;// 流水大类型
    String remarks;// 备注
    String mchntCd;// 商户号
    String serialTime;// 流水生成时间
    /**
     * Defaults to 0 until setId is called.
     */
    int id;
    /**
     * Capitalised field defaulting to false. The bean accessors isChildNull/setChildNull expose it
     * as the property childNull.
     */
    boolean ChildNull;

    public String getCtypeCd() {
        return ctypeCd;
    }

    public String getFtypeCd() {
        return ftypeCd;
    }

    public int getId() {
        return id;
    }

    public String getMchntCd() {
        return mchntCd;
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

    public boolean isChildNull() {
        return ChildNull;
    }

    /**
     * Assigns without "this." because the field ChildNull differs in case from the parameter
     * childNull.
     */
    public void setChildNull(boolean childNull) {
        ChildNull = childNull;
    }

    public void setCtypeCd(String ctypeCd) {
        this.ctypeCd = ctypeCd;
    }

    public void setFtypeCd(String ftypeCd) {
        this.ftypeCd = ftypeCd;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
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
