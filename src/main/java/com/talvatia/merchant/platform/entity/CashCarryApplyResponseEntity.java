package com.talvatia.merchant.platform.entity;

/**
 * 申请提现
 */
public class CashCarryApplyResponseEntity extends CashCarryWithDrawResponseEntity{

}
