/*
 * Requests ApiUrls.getSysParamsUrl through the base HTTP task, passing the handler and user data
 * up unchanged and giving the base a new GloableSystemParamsResponseEntity to convert the reply
 * into.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.GloableSystemParamsResponseEntity;

//获取全局系统配置参数
public class GlobalSystemParamsRequest extends BaseHttpTask{

	public GlobalSystemParamsRequest(Handler handler, Object userData) {
		super(handler, userData);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new GloableSystemParamsResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.getSysParamsUrl;
	}

}
