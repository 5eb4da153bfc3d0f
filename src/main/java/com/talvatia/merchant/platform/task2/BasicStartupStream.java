/*
 * Registers two inline tasks that run in this order: preparing local image directories, then
 * recording the app version.
 */
package com.talvatia.merchant.platform.task2;

import android.content.Context;

import com.talvatia.merchant.platform.task.TaskStream;

public class BasicStartupStream extends TaskStream {

	public BasicStartupStream(Context context) {
		addTask(new CheckFileTask(context));
		addTask(new CheckAppVersionTask(context));
	}

}
