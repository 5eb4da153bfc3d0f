package com.talvatia.merchant.platform.entity;

/**
 * 自定义参数
 *
 */
public class UserDefinedEntity extends FyBaseJsonDataInteractEntity {

}
