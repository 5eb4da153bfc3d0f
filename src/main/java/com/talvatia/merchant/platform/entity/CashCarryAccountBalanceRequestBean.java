package com.talvatia.merchant.platform.entity;

/**
 * 查询可提现余额
 */
public class CashCarryAccountBalanceRequestBean extends CashCarryWithDrawRequestBean {

}
