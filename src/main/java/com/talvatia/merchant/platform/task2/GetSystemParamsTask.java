/*
 * Requests global system parameters for the current version code and stores the credential types
 * from the reply. The reply arrives on a main-looper handler after execute returns, so the
 * sixty-second timeout is armed meanwhile. The task is built with skipCancel true, so a timeout or
 * an error reported through reportError ends it as done rather than cancelled, and the stream can
 * still finish.
 */
package com.talvatia.merchant.platform.task2;

import android.content.Context;
import android.os.Message;

import com.talvatia.merchant.platform.entity.GloableSystemParamsRequestEntity;
import com.talvatia.merchant.platform.entity.GloableSystemParamsResponseEntity;
import com.talvatia.merchant.platform.task.Task;
import com.talvatia.merchant.platform.net.request.GlobalSystemParamsRequest;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.CredentialTypeStore;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;

import java.util.Map;

public class GetSystemParamsTask extends BaseStartupTask {

	public static final String TASK_NAME = "getGloableSystemParams";
	public static final String RESULT_KEY = "result_gloableSystemParams";

	public GetSystemParamsTask(Context context) {
		super(context, TASK_NAME, Task.TYPE_DEFAULT, true);
		setTimeout(60 * 1000);
	}

	@Override
	protected void execute(final Map<String, Object> params) {
		try {
			MessageCodeHandler responseHandler = new MessageCodeHandler(context.getMainLooper()) {
				@Override
				public void dispatchMessage(Message msg) {
					// MSG_SUCCESS casts obj to the response entity; any other what value is
					// treated as failure.
					switch (msg.what) {
					case AppConstants.MSG_SUCCESS:
						GloableSystemParamsResponseEntity entity = (GloableSystemParamsResponseEntity) msg.obj;
						CredentialTypeStore.setCredentialTypes(entity.getCredTps());
						// The entity is stored in the params map under RESULT_KEY; this path does
						// not call setResult.
						params.put(RESULT_KEY, entity);
						setStatus(Task.STATUS_FINISHED);
						break;
					default:
						Message message = new Message();
						message.what = 0;
						message.obj = "系统参数获取失败";
						reportError(params, message);
						break;
					}
				}

			};
			GloableSystemParamsRequestEntity requestEntity = new GloableSystemParamsRequestEntity();
			requestEntity.setVersion(CommonUtils.getVersionCode(context));
			GlobalSystemParamsRequest request = new GlobalSystemParamsRequest(responseHandler, requestEntity);
			request.start();
		} catch (Exception err) {
			// Covers failures while building or starting the request, not errors inside the
			// handler later.
			err.printStackTrace();
			Message message = new Message();
			message.what = 0;
			message.obj = "系统参数加载出错";
			reportError(params, message);
		}
	}

	@Override
	protected void onCancel() {

	}
}
