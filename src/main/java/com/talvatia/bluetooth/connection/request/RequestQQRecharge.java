/*
 * Gives FyBaseConnectTask the URL_NEW_QQ_RECHARGE address and a new QQRechargeResult on each call
 * to createEmptyResponseEntity. The handler and request entity pass through unchanged.
 */
package com.talvatia.bluetooth.connection.request;

import android.os.Handler;

import com.talvatia.bluetooth.connection.ConnectionType;
import com.talvatia.bluetooth.connection.FyBaseConnectTask;
import com.talvatia.bluetooth.result.QQRechargeResult;
import com.talvatia.bluetooth.util.DataInteract;

public class RequestQQRecharge extends FyBaseConnectTask {

	public RequestQQRecharge(Handler handler, Object entity) {
		super(handler, entity);
	}

	@Override
	protected DataInteract createEmptyResponseEntity() {
		return new QQRechargeResult();
	}

	@Override
	protected String getRequestUrl() {
		return ConnectionType.URL_NEW_QQ_RECHARGE;
	}

}
