/*
 * Stores the app's current version code as the last update version and finishes with its params as
 * result. The work runs synchronously inside execute, so the task is done before start checks its
 * status and no timeout is armed; any exception goes to reportError, which cancels the task.
 */
package com.talvatia.merchant.platform.task2;

import android.content.Context;
import android.os.Message;

import com.talvatia.merchant.platform.task.Task;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.ShareValueUtil;

import java.util.Map;

public class CheckAppVersionTask extends BaseStartupTask {

	public static final String TASK_NAME = "checkAppVersion";
	public static final String RESULT_KEY = "result_checkAppVersion";

	public CheckAppVersionTask(Context context) {
		super(context, TASK_NAME);
		setTimeout(10 * 1000);
	}

	@Override
	protected void execute(Map<String, Object> params) {
		try {
			checkVersion();
			setResult(params);
			setStatus(Task.STATUS_FINISHED);
		} catch (Exception err) {
			err.printStackTrace();
			Message message = new Message();
			message.what = 0;
			message.obj = "本地文件校验出错";
			reportError(params, message);
		}
	}

	@Override
	protected void onCancel() {

	}

	public void checkVersion() {
		String version = ShareValueUtil.getLastUpdateVersion(context);
		// Example: a stored version that is blank or differs from the current code is overwritten
		// with the current code; an equal one is left alone.
		if (!(CommonUtils.isNotBlank(version) && version.equals(CommonUtils.getVersionCode(context)))) {
			ShareValueUtil.setLastUpdateVersion(context, CommonUtils.getVersionCode(context));
		}
	}

}
