/*
 * Adds no fields or methods; its whole state is inherited from OtoBaseResponseEntity.
 */
package com.talvatia.merchant.platform.entity.oto;

public class AddModifyGoodsGroupRespEntity extends OtoBaseResponseEntity {

}
