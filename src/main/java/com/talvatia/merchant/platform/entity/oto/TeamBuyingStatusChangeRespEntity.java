package com.talvatia.merchant.platform.entity.oto;

/**
 * 抢购状态变更响应实体对象
 *
 */
public class TeamBuyingStatusChangeRespEntity extends OtoBaseResponseEntity{

}
