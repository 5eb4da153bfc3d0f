/*
 * An empty subclass whose every property comes from OtoBaseResponseEntity.
 */
package com.talvatia.merchant.platform.entity.oto;

public class DelGoodsGroupRespEntity extends OtoBaseResponseEntity {

}
