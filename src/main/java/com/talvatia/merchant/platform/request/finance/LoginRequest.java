package com.talvatia.merchant.platform.request.finance;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.finance.LoginResponseEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;

import org.apache.http.HttpResponse;
import org.apache.http.cookie.Cookie;

import java.util.List;

/**
 * Login to the loan service (ApiUrls.loginAltUrl) with a LoginRequestEntity; the reply carries the
 * loan periods. The session cookie it sets is kept in AppConstants.SAVED_LOAN_COOKIE, which the
 * loan requests (SessionHttpTask) send.
 */
public class LoginRequest extends BaseHttpTask {

	public LoginRequest(Handler handler, Object args) {
		super(handler, args);
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.loginAltUrl;
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new LoginResponseEntity();
	}

	@Override
	protected void onResponse(HttpResponse response) throws Exception {
		List<Cookie> cookies = httpClient.getCookieStore().getCookies();
		if (cookies != null) {
			StringBuilder cookieHeader = new StringBuilder();
			for (Cookie cookie : cookies) {
				if (cookieHeader.length() > 0) {
					cookieHeader.append("; ");
				}
				cookieHeader.append(cookie.getName()).append("=").append(cookie.getValue());
			}
			if (cookieHeader.length() > 0) {
				AppConstants.SAVED_LOAN_COOKIE = cookieHeader.toString();
			}
		}
		super.onResponse(response);
	}
}
