/*
 * Defines nothing beyond the properties it inherits from OtoBaseResponseEntity.
 */
package com.talvatia.merchant.platform.entity.oto;

public class OperateGoodsRespEntity extends OtoBaseResponseEntity {

}
