/*
 * Lazily created singleton that owns one TaskExecutor built with QUEUE_CAPACITY and hands tasks to
 * it. getInstance is synchronized, so concurrent first calls still create only one instance.
 */
package com.talvatia.merchant.platform.network;

import com.talvatia.merchant.platform.thread.BackgroundTask;
import com.talvatia.merchant.platform.thread.TaskExecutor;

/**
 * 请求管理类：把Http请求任务交给任务执行器的工具类。
 *
 */
public class RequestManager {

	private static final int QUEUE_CAPACITY = 10;

	private static RequestManager INSTANCE = null;
	
	private TaskExecutor taskQueue = null;

	private RequestManager() {
		taskQueue = new TaskExecutor(QUEUE_CAPACITY);
	}

	public synchronized static RequestManager getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new RequestManager();
		}
		return INSTANCE;
	}

	/**
	 * 把任务加入任务队列。
	 * @param task
	 */
	public void enqueue(BackgroundTask task) {
		if (null != taskQueue) {
			taskQueue.addTask(task);
		}
	}

	public void cancelAll() {
		taskQueue.cancelAll();
	}

}
