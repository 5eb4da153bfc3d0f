/*
 * Pairs the URL_NEW_MOBILE_RECHARGE address with a PhoneRechargeResult. The handler and request
 * entity go straight to FyBaseConnectTask, and the two overrides give it a fresh result object and
 * the target URL.
 */
package com.talvatia.bluetooth.connection.request;

import android.os.Handler;

import com.talvatia.bluetooth.connection.ConnectionType;
import com.talvatia.bluetooth.connection.FyBaseConnectTask;
import com.talvatia.bluetooth.result.PhoneRechargeResult;
import com.talvatia.bluetooth.util.DataInteract;

public class RequestPhoneRecharge extends FyBaseConnectTask {

	public RequestPhoneRecharge(Handler handler, Object entity) {
		super(handler, entity);
	}

	@Override
	protected DataInteract createEmptyResponseEntity() {
		return new PhoneRechargeResult();
	}

	@Override
	protected String getRequestUrl() {
		return ConnectionType.URL_NEW_MOBILE_RECHARGE;
	}

}
