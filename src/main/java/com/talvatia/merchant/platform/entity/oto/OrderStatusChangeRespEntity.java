package com.talvatia.merchant.platform.entity.oto;

/**
 * 修改订单状态的响应实体类
 *
 */
public class OrderStatusChangeRespEntity extends OtoBaseResponseEntity {

}
