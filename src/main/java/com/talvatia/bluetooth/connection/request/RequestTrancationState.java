/*
 * Connects the URL_CONSUMPTION_STATE address to a TrancationStatesResponseEntity. The constructor
 * only forwards the handler and request entity, and FyBaseConnectTask calls the two overrides for
 * the URL and an empty result object.
 */
package com.talvatia.bluetooth.connection.request;

import android.os.Handler;

import com.talvatia.bluetooth.connection.ConnectionType;
import com.talvatia.bluetooth.connection.FyBaseConnectTask;
import com.talvatia.bluetooth.result.TrancationStatesResponseEntity;
import com.talvatia.bluetooth.util.DataInteract;

public class RequestTrancationState extends FyBaseConnectTask {

	public RequestTrancationState(Handler handler, Object entity) {
		super(handler, entity);
	}

	@Override
	protected DataInteract createEmptyResponseEntity() {
		return new TrancationStatesResponseEntity();
	}

	@Override
	protected String getRequestUrl() {
		return ConnectionType.URL_CONSUMPTION_STATE;
	}

}
