package com.talvatia.bluetooth.threadpool;

/**
 * A unit of work run by a {@link TaskQueue} worker thread.
 */
public interface TaskObject {

	void runTask() throws InterruptedException;

	/** Called when the queue drops or stops the task; the task releases what it holds. */
	void onCancelTask();
}
