/*
 * Points FyBaseConnectTask at URL_NEW_UPLOAD_IC_TRADEMSG and gives it a new UploadICTradeMsgResult
 * from createEmptyResponseEntity. Apart from these two overrides it adds nothing and forwards the
 * handler and entity unchanged.
 */
package com.talvatia.bluetooth.connection.request;

import android.os.Handler;

import com.talvatia.bluetooth.connection.ConnectionType;
import com.talvatia.bluetooth.connection.FyBaseConnectTask;
import com.talvatia.bluetooth.result.UploadICTradeMsgResult;
import com.talvatia.bluetooth.util.DataInteract;

public class RequestUploadICTradeMsg extends FyBaseConnectTask {

	public RequestUploadICTradeMsg(Handler handler, Object entity) {
		super(handler, entity);
	}

	@Override
	protected DataInteract createEmptyResponseEntity() {
		return new UploadICTradeMsgResult();
	}

	@Override
	protected String getRequestUrl() {
		return ConnectionType.URL_NEW_UPLOAD_IC_TRADEMSG;
	}

}
