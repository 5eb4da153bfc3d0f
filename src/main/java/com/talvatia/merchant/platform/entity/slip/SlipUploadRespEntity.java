package com.talvatia.merchant.platform.entity.slip;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

// 上传小票返回数据响应entity
public class SlipUploadRespEntity extends FyBaseJsonDataInteractEntity {
}
