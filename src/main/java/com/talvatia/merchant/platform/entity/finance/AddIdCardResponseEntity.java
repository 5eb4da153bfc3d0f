package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * 验证证件响应数据
 */
public class AddIdCardResponseEntity extends FyBaseJsonDataInteractEntity {

}
