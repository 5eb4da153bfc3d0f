package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * 经营场所返回数据
 */
public class AddPlaceInfoResponseEntity extends FyBaseJsonDataInteractEntity {

}
