/*
 * Sets up FyBaseConnectTask for the URL_WITHHOLD_SIGN address, with WithholdSignResult as the
 * empty result object. The handler and request entity go straight to the base constructor, and
 * nothing else is overridden.
 */
package com.talvatia.bluetooth.connection.request;

import android.os.Handler;

import com.talvatia.bluetooth.connection.ConnectionType;
import com.talvatia.bluetooth.connection.FyBaseConnectTask;
import com.talvatia.bluetooth.result.WithholdSignResult;
import com.talvatia.bluetooth.util.DataInteract;

public class RequestWithholdSign extends FyBaseConnectTask {

	public RequestWithholdSign(Handler handler, Object entity) {
		super(handler, entity);
	}

	@Override
	protected DataInteract createEmptyResponseEntity() {
		return new WithholdSignResult();
	}

	@Override
	protected String getRequestUrl() {
		return ConnectionType.URL_WITHHOLD_SIGN;
	}

}
