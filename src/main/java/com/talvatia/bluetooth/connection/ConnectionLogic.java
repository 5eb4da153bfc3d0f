/*
 * Keeps one shared TaskQueue, built with MAX_COUNT (10), that addRequest feeds tasks into and
 * removeAllTask shuts down.
 */
package com.talvatia.bluetooth.connection;

import com.talvatia.bluetooth.threadpool.TaskObject;
import com.talvatia.bluetooth.threadpool.TaskQueue;

public class ConnectionLogic {
	private static final int MAX_COUNT = 10;

	private static ConnectionLogic instance = null;
	private TaskQueue requestQueue = null;

	private ConnectionLogic() {
		requestQueue = new TaskQueue(MAX_COUNT);
	}

	/**
	 * Synchronized so that two threads making the first call at the same time cannot each create
	 * an instance with its own queue.
	 */
	public synchronized static ConnectionLogic getInstance() {
		if (instance == null) {
			instance = new ConnectionLogic();
		}
		return instance;
	}

	/**
	 * 添加请求任务
	 *
	 * @param task
	 */
	public void addRequest(TaskObject task) {
		if (requestQueue != null) {
			requestQueue.addTask(task);
		}
	}

	/**
	 * 取消所有请求任务
	 */
	public void removeAllTask() {
		requestQueue.terminateAllThread();
	}
}
