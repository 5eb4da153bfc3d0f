/*
 * Requests ApiUrls.newLoginUrl through the base HTTP task and converts the reply into a
 * MemberEntity. onResponse first copies a cookie from the client's store into AppConstants as
 * name=value, along with its domain and path, and then lets the base handle the response;
 * BitmapLoadTask sends that saved string as its cookie header.
 */
package com.talvatia.merchant.platform.net.request;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.MemberEntity;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.cookie.Cookie;

public class MemberRequest extends BaseHttpTask {

	public MemberRequest(Handler handler, Object userData) {
		super(handler, userData);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new MemberEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.newLoginUrl;
	}

	@Override
	protected void onResponse(HttpResponse response) throws Exception {
		// Remember the session cookie (the last one in the store wins)
		List<Cookie> cookies = httpClient.getCookieStore().getCookies();
		// With cookies A=1 then B=2 in the store, SAVED_COOKIE ends as "B=2" with B's domain and
		// path; a null list leaves the earlier values in place.
		if (cookies != null) {
			int length = cookies.size();
			for (int i = 0; i < length; i++) {
				AppConstants.SAVED_COOKIE = cookies.get(i).getName() + "="
						+ cookies.get(i).getValue();
				AppConstants.SAVED_COOKIE_DOMAIN = cookies.get(i).getDomain();
				AppConstants.SAVED_COOKIE_PATH = cookies.get(i).getPath();
			}
		}
		super.onResponse(response);
	}
}
