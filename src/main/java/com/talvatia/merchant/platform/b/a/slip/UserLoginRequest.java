/*
 * Logs in by posting login_id, password and user_tp as a UTF-8 form to ApiUrls.fzgLoginUrl, then
 * parses the reply into UserLoginRespEntity. Before the inherited response handling runs, it reads
 * every cookie that the shared httpClient now holds and joins them into one header string. That
 * string is stored in the static AppConstants.SAVED_SLIP_COOKIE, which the whole app shares.
 */
package com.talvatia.merchant.platform.b.a.slip;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.slip.UserLoginReqEntity;
import com.talvatia.merchant.platform.entity.slip.UserLoginRespEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.HttpTask;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.cookie.Cookie;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class UserLoginRequest extends HttpTask {

	private UserLoginReqEntity request;

	public UserLoginRequest(Object requestEntity, Handler handler) {
		super(handler);

		request = (UserLoginReqEntity) requestEntity;
	}

	@Override
	protected void handleResponse(HttpResponse response) throws Exception {
		// 获取cookie信息
		List<Cookie> cookies = httpClient.getCookieStore().getCookies();
		if (cookies != null) {
			// For stored cookies a=1 and b=2, the built string is "a=1; b=2".
			StringBuilder cookieHeader = new StringBuilder();
			for (int i = 0, len = cookies.size(); i < len; ++i) {
				// Every cookie in the store goes into the slot as "name=value", joined by "; ".
				// An empty store leaves the earlier value as it was.
				if (i > 0) {
					cookieHeader.append("; ");
				}
				cookieHeader.append(cookies.get(i).getName()).append("=").append(cookies.get(i).getValue());
			}
			if (cookieHeader.length() > 0) {
				AppConstants.SAVED_SLIP_COOKIE = cookieHeader.toString();
			}
		}

		// The cookie string is saved before the base handling runs, so it is kept even if parsing
		// the body then throws.
		super.handleResponse(response);
	}

	@Override
	protected String getUrl() {
		return ApiUrls.fzgLoginUrl;
	}

	@Override
	protected EntityConverter createResponseParser() {
		return new UserLoginRespEntity();
	}

	@Override
	protected HttpEntity createEntity() {
		HttpEntity httpEntity = null;

		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			nameValuePairs.add(new BasicNameValuePair("login_id", request
					.getLogin_id()));

			nameValuePairs.add(new BasicNameValuePair("password", request
					.getPassword()));

			nameValuePairs.add(new BasicNameValuePair("user_tp", request
					.getUser_tp()));

			// If UTF-8 is unsupported, the stack trace is printed and null is returned in place of
			// a body.
			httpEntity = new UrlEncodedFormEntity(nameValuePairs,
					HTTP.UTF_8);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return httpEntity;

	}
}
