/*
 * Marks the append-info reply; all its data and behaviour come from FyBaseJsonDataInteractEntity.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

public class AddAppendInfoResponseEntity extends FyBaseJsonDataInteractEntity {

}
