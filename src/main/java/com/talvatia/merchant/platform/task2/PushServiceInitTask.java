/*
 * Startup task that starts the push service and the merchant-info service, then marks itself
 * finished with its input parameters as result. The work is posted to the task's handler rather
 * than run inside execute.
 */
package com.talvatia.merchant.platform.task2;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.talvatia.merchant.platform.task.Task;
import com.talvatia.merchant.platform.ui.service.FyPushService;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.AppLog;

import java.util.Map;

/**
 * 推送服务
 */
public class PushServiceInitTask extends BaseStartupTask {

	public static final String NAME = "getPushServiceInit";

	public static final String RESULT_KEY = "result_" + NAME;

	public PushServiceInitTask(Context context) {
		super(context, NAME);
		// Timeout of 10000 ms, that is ten seconds.
		setTimeout(10000L);
	}

	@Override
	protected void execute(final Map<String, Object> params) {
		try {
			// Only an exception thrown while posting reaches the catch below; failures inside run
			// happen later, outside this try.
			handler.post(new Runnable() {
				@Override
				public void run() {
					AppLog.info("AppInit", "[" + getClass().getSimpleName() + "] on " + getClass().getSimpleName() + "... ");
					ApplicationData.getInstance().startService(new Intent(context, FyPushService.class));
					// This service is addressed by an action string instead of a class.
					ApplicationData.getInstance().startService(new Intent("com.talvatia.wpb.action.INITMCHNT_INFO_SERVICE"));
					setResult(params);
					setStatus(Task.STATUS_FINISHED);
				}
			});

		} catch (final Exception e) {
			e.printStackTrace();
			// The what code 0 and the message text go to reportError together with params.
			Message message = new Message();
			message.what = 0;
			message.obj = "推送服务启动失败";
			reportError(params, message);
		}
	}

	@Override
	protected void onCancel() {
	}
}
