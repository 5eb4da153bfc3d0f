package com.talvatia.merchant.platform.entity.oto;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * oto响应的实体类
 *
 */
public class OtoBaseResponseEntity extends FyBaseJsonDataInteractEntity {
}
