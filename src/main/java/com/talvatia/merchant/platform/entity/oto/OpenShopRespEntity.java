/*
 * A response type with no members of its own; everything comes from OtoBaseResponseEntity.
 */
package com.talvatia.merchant.platform.entity.oto;

public class OpenShopRespEntity extends OtoBaseResponseEntity {

}
