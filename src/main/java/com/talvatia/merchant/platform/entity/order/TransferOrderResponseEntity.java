/*
 * Holds the reply to one request as rspCd, rspDesc and orderNo, plain strings filled through
 * setters after the implicit constructor.
 */
package com.talvatia.merchant.platform.entity.order;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * @description：转账下单响应实体
 */
public class TransferOrderResponseEntity extends FyBaseJsonDataInteractEntity {

    private String rspCd;
    private String rspDesc;

    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * Overriding the base-class accessors lets base-typed callers read this class's rspCd and
     * rspDesc.
     */
    @Override
    public String getRspCd() {
        return rspCd;
    }

    @Override
    public String getRspDesc() {
        return rspDesc;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public void setRspCd(String rspCd) {
        this.rspCd = rspCd;
    }

    @Override
    public void setRspDesc(String rspDesc) {
        this.rspDesc = rspDesc;
    }
}
