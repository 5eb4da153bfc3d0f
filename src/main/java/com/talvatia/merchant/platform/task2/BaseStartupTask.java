/*
 * Adds shared error reporting to startup tasks: reportError appends a Message to the list kept
 * under "error" in params, creating the list if absent, makes params the result and sets
 * STATUS_TIMEOUT, so Task cancels the task, or marks it done when skipCancel is set.
 */
package com.talvatia.merchant.platform.task2;

import android.content.Context;
import android.os.Message;

import com.talvatia.merchant.platform.task.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseStartupTask extends Task {

	public BaseStartupTask(Context context, String name, int type, boolean skipCancel) {
		super(context, name, type, skipCancel);
	}

	public BaseStartupTask(Context context, String name) {
		super(context, name);
	}

	public BaseStartupTask(Context context, String name, String tag) {
		super(context, name, tag);
	}

	public BaseStartupTask(Context context, String name, String tag, int type, boolean skipCancel) {
		super(context, name, tag, type, skipCancel);
	}

	@SuppressWarnings("unchecked")
	public void reportError(Map<String, Object> params, Message error) {
		// A null error becomes a generic Message with what set to 0.
		if (error == null) {
			error = new Message();
			error.what = 0;
			error.obj = "Unknow Execption";
		}
		List<Message> errors;
		// params must be non-null and mutable; Task.start already replaces a null params with an
		// empty map.
		if (params.containsKey("error")) {
			errors = (List<Message>) params.get("error");
		} else {
			errors = new ArrayList<Message>();
		}
		errors.add(error);
		params.put("error", errors);
		setResult(params);
		setStatus(Task.STATUS_TIMEOUT);
	}

}
