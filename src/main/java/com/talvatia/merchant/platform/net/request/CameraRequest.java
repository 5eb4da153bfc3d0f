/*
 * Binds BaseHttpTask to ApiUrls.getCamCfgUrl, with a CameraResponseBean as the empty entity for
 * the reply.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.CameraResponseBean;

/**
 * 摄像头配置信息的请求
 */
public class CameraRequest extends BaseHttpTask{
	
	public CameraRequest(Handler handler, Object extra) {
		// Nothing is stored here; the Handler and extra object belong to the base class.
		super(handler, extra);
	}
	
	/* (non-Javadoc)
	 * @see com.talvatia.merchant.platform.network.BaseHttpTask#createEmptyResponseEntity()
	 */
	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// Every call returns a new CameraResponseBean, so results of separate requests stay apart.
		return new CameraResponseBean();
	}
	
	/* (non-Javadoc)
	 * @see com.talvatia.merchant.platform.network.BaseHttpTask#getRequestUrl()
	 */
	@Override
	protected String getRequestUrl() {
		// The URL comes from a field of ApiUrls, so changing that field changes where this request
		// goes.
		return ApiUrls.getCamCfgUrl;
	}
	
}
