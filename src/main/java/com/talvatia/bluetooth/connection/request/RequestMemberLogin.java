/*
 * Login request task: it sends to the new-login address and parses the reply into an
 * SDKMemberEntity. Before the base class handles the reply, it gathers the session cookies the
 * server set.
 */
package com.talvatia.bluetooth.connection.request;

import android.os.Handler;

import com.talvatia.bluetooth.connection.ConnectionType;
import com.talvatia.bluetooth.connection.FyBaseConnectTask;
import com.talvatia.bluetooth.connection.SDKConnectionConfig;
import com.talvatia.bluetooth.entity.SDKMemberEntity;
import com.talvatia.bluetooth.util.DataInteract;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * Logs the SDK in (newLogin.action). The reply is the member; the session cookie the server sets
 * becomes SDKConnectionConfig.savedCookie, which later requests send.
 */
public class RequestMemberLogin extends FyBaseConnectTask {

	public RequestMemberLogin(Handler handler, Object entity) {
		super(handler, entity);
	}

	@Override
	protected DataInteract createEmptyResponseEntity() {
		return new SDKMemberEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ConnectionType.URL_NEW_MEMBER_LOGIN;
	}

	@Override
	protected void onResponse(HttpResponse httpResponse) throws Exception {
		if (httpResponse != null) {
			// Each Set-Cookie header keeps only its name=value part before the first ';', and the
			// parts are joined with "; ", e.g. "a=1; Path=/" and "b=2" give "a=1; b=2".
			StringBuilder cookie = new StringBuilder();
			for (Header header : httpResponse.getHeaders("Set-Cookie")) {
				String value = header.getValue();
				int end = value.indexOf(';');
				if (cookie.length() > 0) {
					cookie.append("; ");
				}
				cookie.append(end < 0 ? value : value.substring(0, end));
			}
			// A reply without cookies leaves the previously saved cookie in place.
			if (cookie.length() > 0) {
				SDKConnectionConfig.savedCookie = cookie.toString();
			}
		}
		// Runs after the cookie is saved, so whatever the base class does with this reply already
		// sees it.
		super.onResponse(httpResponse);
	}
}
