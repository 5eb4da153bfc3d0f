/*
 * Starts the location service with a fixed action Intent and then finishes with params as result.
 * The work is posted to the main-looper handler, so it runs after execute and start return; start
 * therefore sees STATUS_BEGIN and arms the ten-second timeout, whose runnable finishing removes.
 */
package com.talvatia.merchant.platform.task2;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.talvatia.merchant.platform.task.Task;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.AppLog;

import java.util.Map;

public class LocationServiceTask extends BaseStartupTask {

	public static final String TASK_NAME = "getLocationServiceInit";
	public static final String RESULT_KEY = "result_getLocationServiceInit";

	public LocationServiceTask(Context context) {
		super(context, TASK_NAME);
		setTimeout(10 * 1000);
	}

	@Override
	protected void execute(final Map<String, Object> params) {
		try {
			handler.post(new Runnable() {
				@Override
				public void run() {
					AppLog.info("AppInit", "[" + this.getClass().getSimpleName() + "] on "
							+ this.getClass().getSimpleName() + "... ");
					ApplicationData.getInstance().startService(new Intent("com.talvatia.wpb.action.FY_LOCATION_SERVICE"));
					setResult(params);
					setStatus(Task.STATUS_FINISHED);
				}
			});
		} catch (Exception err) {
			// Only a failure of the post itself reaches this block, not errors inside the posted
			// runnable.
			err.printStackTrace();
			Message message = new Message();
			message.what = 0;
			message.obj = "定位服务启动失败";
			reportError(params, message);
		}
	}

	@Override
	protected void onCancel() {

	}

}
