package com.talvatia.bluetooth.threadpool;

import com.talvatia.merchant.platform.utils.AppLog;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Runs tasks in the order added on up to maxThreads worker threads. Workers start when needed and
 * end after a minute without work.
 */
public class TaskQueue {

	private static final long IDLE_MS = 60000L;

	private final int maxThreads;

	private final LinkedList<TaskObject> waiting = new LinkedList<TaskObject>();

	private final Map<Thread, TaskObject> running = new HashMap<Thread, TaskObject>();

	private int workers;

	private int idleWorkers;

	public TaskQueue(int maxThreads) {
		this.maxThreads = Math.max(1, maxThreads);
	}

	public synchronized void addTask(TaskObject task) {
		if (task == null) {
			return;
		}
		waiting.add(task);
		if (idleWorkers == 0 && workers < maxThreads) {
			workers++;
			Thread worker = new Thread(new Runnable() {
				public void run() {
					work();
				}
			}, "TaskQueue-" + workers);
			worker.setDaemon(true);
			worker.start();
		} else {
			notify();
		}
	}

	/**
	 * Drops the waiting tasks and stops the running ones: each gets onCancelTask, and the running
	 * threads are interrupted. The queue takes new tasks afterwards.
	 */
	public void terminateAllThread() {
		LinkedList<TaskObject> dropped;
		Map<Thread, TaskObject> stopped;
		synchronized (this) {
			dropped = new LinkedList<TaskObject>(waiting);
			waiting.clear();
			stopped = new HashMap<Thread, TaskObject>(running);
		}
		for (TaskObject task : dropped) {
			task.onCancelTask();
		}
		for (Map.Entry<Thread, TaskObject> entry : stopped.entrySet()) {
			entry.getValue().onCancelTask();
			synchronized (this) {
				if (running.get(entry.getKey()) == entry.getValue()) {
					entry.getKey().interrupt();
				}
			}
		}
	}

	private void work() {
		Thread self = Thread.currentThread();
		while (true) {
			TaskObject task;
			synchronized (this) {
				if (waiting.isEmpty()) {
					idleWorkers++;
					try {
						wait(IDLE_MS);
					} catch (InterruptedException e) {
						// woken by terminateAllThread: look for work again
					}
					idleWorkers--;
				}
				if (waiting.isEmpty()) {
					workers--;
					return;
				}
				task = waiting.removeFirst();
				running.put(self, task);
			}
			try {
				task.runTask();
			} catch (InterruptedException e) {
				AppLog.info("TaskQueue", "task interrupted: " + task);
			} catch (RuntimeException e) {
				AppLog.error("TaskQueue", "task failed: " + e);
			} finally {
				synchronized (this) {
					running.remove(self);
				}
				Thread.interrupted();
			}
		}
	}
}
