package com.talvatia.merchant.platform.thread;

/**
 * A unit of work run on a {@link TaskExecutor} thread (HTTP requests, startup steps).
 */
public interface BackgroundTask {

	void runTask() throws InterruptedException;

	/** Called when the task is dropped before or while it runs (see TaskExecutor.cancelAll). */
	void onCancelTask();
}
