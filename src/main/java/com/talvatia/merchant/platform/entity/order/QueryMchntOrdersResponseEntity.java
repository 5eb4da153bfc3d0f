/*
 * Carries the list result as a list of Orders plus rspCd and rspDesc.
 */
package com.talvatia.merchant.platform.entity.order;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询商户名下订单列表响应实体
 */
public class QueryMchntOrdersResponseEntity extends FyBaseJsonDataInteractEntity {

    /**
     * Starts as an empty ArrayList, so a default-built instance returns an empty list rather than
     * null; setOrders or the three-argument constructor can still replace it with null.
     */
    private List<Orders> orders = new ArrayList<>();
    private String rspCd;
    private String rspDesc;

    public QueryMchntOrdersResponseEntity() {
    }

    public QueryMchntOrdersResponseEntity(List<Orders> orders, String rspCd, String rspDesc) {
        this.orders = orders;
        this.rspCd = rspCd;
        this.rspDesc = rspDesc;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this entity.
     */
    public List<Orders> getOrders() {
        return orders;
    }

    @Override
    public String getRspCd() {
        return rspCd;
    }

    @Override
    public String getRspDesc() {
        return rspDesc;
    }

    public void setOrders(List<Orders> orders) {
        this.orders = orders;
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
