/*
 * Ties BaseHttpTask to one endpoint: getRequestUrl names ApiUrls.newOperatorSearchInfUrl, and
 * createEmptyResponseEntity hands over a blank AccountEntity to hold the reply.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.AccountEntity;

/**
 * 查询添加的账号列表
 * 
 */
public class AccountRequest extends BaseHttpTask {
	
	public AccountRequest(Handler handler, Object extra) {
		// The Handler and extra object go straight to BaseHttpTask, and this class keeps no state
		// of its own.
		super(handler, extra);
	}
	
	/* (non-Javadoc)
	 * @see com.talvatia.merchant.platform.network.BaseHttpTask#createEmptyResponseEntity()
	 */
	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new AccountEntity();
	}
	
	/* (non-Javadoc)
	 * @see com.talvatia.merchant.platform.network.BaseHttpTask#getRequestUrl()
	 */
	@Override
	protected String getRequestUrl() {
		return ApiUrls.newOperatorSearchInfUrl;
	}

	
}
