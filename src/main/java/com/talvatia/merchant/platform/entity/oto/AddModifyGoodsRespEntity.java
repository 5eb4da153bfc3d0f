/*
 * Declares no members of its own, so it carries only what OtoBaseResponseEntity defines.
 */
package com.talvatia.merchant.platform.entity.oto;

public class AddModifyGoodsRespEntity extends OtoBaseResponseEntity {

}
