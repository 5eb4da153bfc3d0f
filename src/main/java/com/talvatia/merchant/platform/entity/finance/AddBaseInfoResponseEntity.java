/*
 * Marks the add-base-info reply; all its data and behaviour come from
 * FyBaseJsonDataInteractEntity.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

public class AddBaseInfoResponseEntity extends FyBaseJsonDataInteractEntity {

}
