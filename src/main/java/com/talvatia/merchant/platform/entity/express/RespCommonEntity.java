/*
 * Base class for this package's response entities; it adds only a success-code constant to
 * FyBaseJsonDataInteractEntity.
 */
package com.talvatia.merchant.platform.entity.express;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * 服务器返回数据普通实体类
 *
 */
public class RespCommonEntity extends FyBaseJsonDataInteractEntity {
	public static final String RESULT_SUCCESS = "0000";// 成功返回码
}
