/*
 * Requests ApiUrls.o2oAction100000Url through KeyStoreHttpTask, whose hooks here are getUrl,
 * createResponseParser and handleResponse, and converts the reply into an OtoMemberEntity.
 * handleResponse first saves the last cookie in the client's store as name=value in
 * AppConstants.SAVED_O2O_COOKIE, then calls the base handling. That value is kept apart from the
 * SAVED_COOKIE that MemberRequest sets, and no domain or path is stored.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.KeyStoreHttpTask;
import com.talvatia.merchant.platform.entity.OtoMemberEntity;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.cookie.Cookie;

public class OtoMemberRequest extends KeyStoreHttpTask {
	public OtoMemberRequest(Handler handler, Object userData) {
		super(handler, userData);
	}

	@Override
	protected void handleResponse(HttpResponse response) throws Exception {
		List<Cookie> cookies = httpClient.getCookieStore().getCookies();
		if (cookies != null) {
			int length = cookies.size();
			for (int i = 0; i < length; i++) {
				AppConstants.SAVED_O2O_COOKIE = cookies.get(i).getName() + "="
						+ cookies.get(i).getValue();
			}
		}
		super.handleResponse(response);
	}
	
	@Override
	protected String getUrl() {
		return ApiUrls.o2oAction100000Url;
	}

	@Override
	protected EntityConverter createResponseParser() {
		return new OtoMemberEntity();
	}

}
