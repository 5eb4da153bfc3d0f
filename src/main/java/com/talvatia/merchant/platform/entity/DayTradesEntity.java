/*
 * Holds an amt string and a list of TradeTypeInfo entries. datas starts as an empty ArrayList, and
 * getDatas returns that live list, so changes made by callers show up here.
 */
package com.talvatia.merchant.platform.entity;

import java.util.ArrayList;
import java.util.List;

public class DayTradesEntity extends FyBaseJsonDataInteractEntity {

    String amt;

    private List<TradeTypeInfo> datas = new ArrayList<TradeTypeInfo>();


    public String getAmt() {
        return amt;
    }

    public List<TradeTypeInfo> getDatas() {
        return datas;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setDatas(List<TradeTypeInfo> datas) {
        this.datas = datas;
    }

}
