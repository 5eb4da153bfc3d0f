/*
 * Keeps a list of the tasks that were submitted and have not yet finished. Each task's runnable
 * removes its own entry when it ends. cancelAll takes that list under the lock, then cancels
 * outside it.
 */
package com.talvatia.merchant.platform.thread;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs {@link BackgroundTask}s on a fixed pool of daemon threads. cancelAll interrupts the
 * running tasks, drops the queued ones and calls onCancelTask on each of them.
 */
public class TaskExecutor {

	private final ExecutorService pool;
	/**
	 * Guarded by locking on the list itself. An entry is added in submit and removed by its own
	 * runnable or by cancelAll.
	 */
	private final List<Entry> entries = new ArrayList<Entry>();

	private static class Entry {
		BackgroundTask task;
		Future<?> future;
	}

	public TaskExecutor(int poolSize) {
		final AtomicInteger count = new AtomicInteger();
		// A poolSize of zero or below still gives one thread. Daemon threads do not keep the JVM
		// alive.
		pool = Executors.newFixedThreadPool(Math.max(1, poolSize), new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "task-" + count.incrementAndGet());
				t.setDaemon(true);
				return t;
			}
		});
	}

	public void submit(final BackgroundTask task) {
		if (task == null) {
			return;
		}
		final Entry entry = new Entry();
		entry.task = task;
		// Adding the entry and setting its future happen under the same lock the runnable's
		// removal uses. So cancelAll never sees an entry whose future is still null.
		synchronized (entries) {
			entries.add(entry);
			entry.future = pool.submit(new Runnable() {
				@Override
				public void run() {
					try {
						task.runTask();
					} catch (InterruptedException e) {
						// cancelAll interrupted it and reports the cancel
					} finally {
						synchronized (entries) {
							entries.remove(entry);
						}
					}
				}
			});
		}
	}

	/**
	 * Same as submit.
	 */
	public void addTask(BackgroundTask task) {
		submit(task);
	}

	public void cancelAll() {
		List<Entry> copy;
		synchronized (entries) {
			copy = new ArrayList<Entry>(entries);
			entries.clear();
		}
		for (Entry e : copy) {
			// cancel returns false for a task that has already completed, so onCancelTask runs
			// only for tasks this call actually stopped.
			if (e.future.cancel(true)) {
				e.task.onCancelTask();
			}
		}
	}
}
