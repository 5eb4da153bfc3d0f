package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * 融资调查返回数据
 */
public class AddSurveyResponseEntity extends FyBaseJsonDataInteractEntity {

}
