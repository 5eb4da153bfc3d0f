/*
 * Runs FyBaseConnectTask against the URL_WITHHOLD_MONEY address and returns a new
 * WithholdMoneyResult from createEmptyResponseEntity each time it is asked. The constructor just
 * forwards the handler and request entity.
 */
package com.talvatia.bluetooth.connection.request;

import android.os.Handler;

import com.talvatia.bluetooth.connection.ConnectionType;
import com.talvatia.bluetooth.connection.FyBaseConnectTask;
import com.talvatia.bluetooth.result.WithholdMoneyResult;
import com.talvatia.bluetooth.util.DataInteract;

public class RequestWithholdMoney extends FyBaseConnectTask {

	public RequestWithholdMoney(Handler handler, Object entity) {
		super(handler, entity);
	}

	@Override
	protected DataInteract createEmptyResponseEntity() {
		return new WithholdMoneyResult();
	}

	@Override
	protected String getRequestUrl() {
		return ConnectionType.URL_WITHHOLD_MONEY;
	}

}
