/*
 * Wraps a list of CasherInfoBean results. cashers is null until setCashers runs, and the getter
 * returns that same list.
 */
package com.talvatia.merchant.platform.entity;

import java.util.ArrayList;

public class CasherSearchResult  extends FyBaseJsonDataInteractEntity {

    public ArrayList<CasherInfoBean> getCashers() {
        return cashers;
    }

    public void setCashers(ArrayList<CasherInfoBean> cashers) {
        this.cashers = cashers;
    }

    private ArrayList<CasherInfoBean> cashers;
}
