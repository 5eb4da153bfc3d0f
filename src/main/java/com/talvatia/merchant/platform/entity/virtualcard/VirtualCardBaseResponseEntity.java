package com.talvatia.merchant.platform.entity.virtualcard;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * Base of every virtual-card reply: the server's rspCd / rspDesc come from FyBaseJsonDataInteractEntity.
 */
public class VirtualCardBaseResponseEntity extends FyBaseJsonDataInteractEntity {
}
