package com.talvatia.merchant.platform.entity.oto;

/**
 * 抢购操作的响应实体类
 *
 */
public class TeamBuyingOperateRespEntity extends OtoBaseResponseEntity {

}
