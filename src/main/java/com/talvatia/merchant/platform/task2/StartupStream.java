/*
 * Registers the startup tasks in run order; CustomSettingTask is tagged with the permission task's
 * name, so it waits for that task, receives its result and, being tagged, runs on the shared pool.
 */
package com.talvatia.merchant.platform.task2;

import android.content.Context;

import com.talvatia.merchant.platform.task.Task;
import com.talvatia.merchant.platform.task.TaskStream;

public class StartupStream extends TaskStream {

	public StartupStream(Context context) {
		addTask(new GetSystemParamsTask(context));
		addTask(new PushServiceInitTask(context));
		addTask(new LocationServiceTask(context));

		Task rollPerTask = new UserPermissionTask(context);
		addTask(rollPerTask);

		CustomSettingTask customSettingTask = new CustomSettingTask(context);
		customSettingTask.setTag(rollPerTask.getName());
		addTask(customSettingTask);
	}

}
