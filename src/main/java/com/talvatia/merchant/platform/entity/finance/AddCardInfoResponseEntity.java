package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * 添加银行卡返回数据
 */
public class AddCardInfoResponseEntity extends FyBaseJsonDataInteractEntity {

}
