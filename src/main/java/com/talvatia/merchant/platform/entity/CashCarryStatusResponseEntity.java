package com.talvatia.merchant.platform.entity;

/**
 * 查询提现状态
 */
public class CashCarryStatusResponseEntity extends CashCarryWithDrawResponseEntity{

}
