/*
 * Monthly journal summary row: income, expenditure and balance amounts as strings, plus the
 * matching counts as ints. It does not extend the JSON base class or implement Serializable.
 */
package com.talvatia.merchant.platform.entity.account;

/**
 * 查询月流水统计返回
 *
 */
public class AccountJournalGroupItemDataEntity {
    String month;// 月份时间
    String inAmtNum;// 收入金额
    String outAmtNum;// 支出金额
    String surplusAmtNum;// 结存金额
    /**
     * Counts are ints defaulting to 0, while the amounts are strings defaulting to null, so an
     * unset row has zero counts but null amounts.
     */
    int PBInNum;// 收入笔数
    int PBOutNum;// 支出笔数
    int PBSurplusNums;// 结存笔数

    public AccountJournalGroupItemDataEntity() {
    }

    /**
     * Parameters run counts first, then amounts, then month, unlike the field order. For example,
     * (3, 2, 1, "100", "40", "60", m) stores 3 income, 2 expense and 1 balance records.
     */
    public AccountJournalGroupItemDataEntity(int pBInNum, int pBOutNum,
                                             int pBSurplusNums, String inAmtNum, String outAmtNum,
                                             String surplusAmtNum, String month) {
        super();
        // Capitalised field names let these assignments omit "this.".
        PBInNum = pBInNum;
        PBOutNum = pBOutNum;
        PBSurplusNums = pBSurplusNums;
        this.inAmtNum = inAmtNum;
        this.outAmtNum = outAmtNum;
        this.surplusAmtNum = surplusAmtNum;
        this.month = month;
    }

    public String getInAmtNum() {
        return inAmtNum;
    }

    public String getMonth() {
        return month;
    }

    public String getOutAmtNum() {
        return outAmtNum;
    }

    public int getPBInNum() {
        return PBInNum;
    }

    public int getPBOutNum() {
        return PBOutNum;
    }

    public int getPBSurplusNums() {
        return PBSurplusNums;
    }

    public String getSurplusAmtNum() {
        return surplusAmtNum;
    }

    public void setInAmtNum(String inAmtNum) {
        this.inAmtNum = inAmtNum;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setOutAmtNum(String outAmtNum) {
        this.outAmtNum = outAmtNum;
    }

    public void setPBInNum(int pBInNum) {
        PBInNum = pBInNum;
    }

    public void setPBOutNum(int pBOutNum) {
        PBOutNum = pBOutNum;
    }

    public void setPBSurplusNums(int pBSurplusNums) {
        PBSurplusNums = pBSurplusNums;
    }

    public void setSurplusAmtNum(String surplusAmtNum) {
        this.surplusAmtNum = surplusAmtNum;
    }

}
