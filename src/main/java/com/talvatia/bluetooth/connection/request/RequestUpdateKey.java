/*
 * Supplies FyBaseConnectTask with the URL_NEW_UPDATE_KEY address and an empty UpdateKeyResult. The
 * handler and entity are forwarded as given, so every other part of the request comes from the
 * base task.
 */
package com.talvatia.bluetooth.connection.request;

import android.os.Handler;

import com.talvatia.bluetooth.connection.ConnectionType;
import com.talvatia.bluetooth.connection.FyBaseConnectTask;
import com.talvatia.bluetooth.result.UpdateKeyResult;
import com.talvatia.bluetooth.util.DataInteract;

public class RequestUpdateKey extends FyBaseConnectTask {

	public RequestUpdateKey(Handler handler, Object entity) {
		super(handler, entity);
	}

	@Override
	protected DataInteract createEmptyResponseEntity() {
		return new UpdateKeyResult();
	}

	@Override
	protected String getRequestUrl() {
		return ConnectionType.URL_NEW_UPDATE_KEY;
	}

}
