/*
 * Wraps a single TrancationBean as data on top of FyBaseJsonDataInteractEntity. data stays null
 * until setData is called.
 */
package com.talvatia.merchant.platform.entity;

public class TradeEntity extends FyBaseJsonDataInteractEntity {

    private TrancationBean data;

    public TrancationBean getData() {
        return data;
    }

    public void setData(TrancationBean data) {
        this.data = data;
    }
}
