/*
 * Builds requests the same way as BaseHttpTask, except that the cookie header comes from
 * SAVED_LOAN_COOKIE rather than SAVED_COOKIE.
 */
package com.talvatia.merchant.platform.network;

import android.os.Handler;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * 
 *         实现Cookie保持会话的Http任务执行类
 */
public abstract class SessionHttpTask extends BaseHttpTask {

	public SessionHttpTask(Handler handler, Object data) {
		super(handler, data);
	}

	@Override
	protected HttpUriRequest createHttpRequest() throws UnsupportedEncodingException, Exception {
		HttpPost httpPost = new HttpPost(getRequestUrl());

		HttpEntity entity = createRequestEntity();
		if (entity != null) {
			httpPost.setEntity(entity);
		}
		
		// A non-null value is enough, so the empty initial value still sends an empty cookie
		// header.
		if(AppConstants.SAVED_LOAN_COOKIE != null)
		{
			httpPost.addHeader("cookie", AppConstants.SAVED_LOAN_COOKIE);
		}

		return httpPost;
	}

}
