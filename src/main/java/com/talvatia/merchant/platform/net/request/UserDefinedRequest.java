/*
 * Binds BaseHttpTask to ApiUrls.newUserDefinedUrl, with a fresh UserDefinedEntity as the empty
 * holder for the reply.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.UserDefinedEntity;

/**
 * 获取用户自定义数据
 */
public class UserDefinedRequest extends BaseHttpTask {

	public UserDefinedRequest(Handler handler, Object extra) {
		// No fields are added here; the Handler and extra belong to the base class.
		super(handler, extra);
	}

	/* (non-Javadoc)
	 * @see com.talvatia.merchant.platform.network.BaseHttpTask#createEmptyResponseEntity()
	 */
	@Override
	protected EntityConverter createEmptyResponseEntity() {
		// Every call builds its own UserDefinedEntity rather than reusing one.
		return new UserDefinedEntity();
	}

	/* (non-Javadoc)
	 * @see com.talvatia.merchant.platform.network.BaseHttpTask#getRequestUrl()
	 */
	@Override
	protected String getRequestUrl() {
		// Redirecting the request means changing ApiUrls.newUserDefinedUrl, not this class.
		return ApiUrls.newUserDefinedUrl;
	}

}
