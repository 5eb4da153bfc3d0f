/*
 * Requests ApiUrls.newQuestionsUrl through the base HTTP task, passing the handler and user data
 * to the superclass and a fresh QuestionsEntity as the reply converter.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.QuestionsEntity;

public class QuestionsRequest extends BaseHttpTask {

	public QuestionsRequest(Handler handler, Object userData) {
		super(handler, userData);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new QuestionsEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.newQuestionsUrl;
	}

}
