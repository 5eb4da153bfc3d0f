package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * 添加资产信息返回数据
 */
public class AddPropertyInfoResponseEntity extends FyBaseJsonDataInteractEntity {

}
