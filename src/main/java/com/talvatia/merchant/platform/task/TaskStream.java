/*
 * Runs a set of named tasks as one sequence and reports either completion or the first
 * cancellation to a StreamCallback. Tasks are launched in the order they were added: inline tasks
 * run one after another on the calling thread, each handing its result on as params, while
 * sync-typed or tagged tasks go to a shared thread pool. A tagged task whose named predecessor is
 * not yet done waits, and the internal listener starts it when that predecessor completes. The
 * same listener ends the run: every task done finishes it, and a cancellation stops it.
 */
package com.talvatia.merchant.platform.task;

import com.talvatia.merchant.platform.thread.TaskExecutor;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class TaskStream {

    /**
     * Ten seconds; the timeout every Task starts with.
     */
    public static final long DEFAULT_TIMEOUT = 10 * 1000;
    public static final long MAX_TIMEOUT = 999 * 1000;

    private static final int POOL_SIZE = 10;
    /**
     * Static, so every stream shares one pool of ten threads for sync and tagged tasks.
     */
    private static final TaskExecutor executor = new TaskExecutor(POOL_SIZE);

    /**
     * All registered tasks keyed by name in insertion order; allTasksDone checks these.
     */
    private final Map<String, Task> tasks = new LinkedHashMap<String, Task>();
    /**
     * Tasks not yet launched in the current run; runTasks removes each as it launches it, while
     * waiting tasks stay here.
     */
    private final Map<String, Task> pendingTasks = new LinkedHashMap<String, Task>();
    /**
     * Tagged tasks held back until their predecessor completes; changed under the stream's lock.
     */
    private final Set<Task> waitingTasks = new HashSet<Task>();

    /**
     * Default callback that does nothing, so the end hooks need no caller-supplied callback; the
     * stream ignores both return values.
     */
    private StreamCallback callback = new StreamCallback() {

        @Override
        public boolean onStreamFinished(Map<String, Object> result) {
            return true;
        }

        @Override
        public boolean onStreamCanceled(Task task) {
            return true;
        }
    };

    private Map<String, Object> params;
    /**
     * Set on the first cancellation; makes runTasks stop launching further tasks.
     */
    private boolean stopped;
    /**
     * Set only when the run has finished; after that execute refuses to run until reset.
     */
    private boolean executed;

    /**
     * Requires every registered task to be STATE_DONE; an empty stream counts as done.
     */
    private boolean allTasksDone() {
        boolean done = true;
        Iterator<Entry<String, Task>> it = tasks.entrySet().iterator();
        while (it.hasNext()) {
            done = it.next().getValue().getState() == Task.STATE_DONE && done;
        }
        return done;
    }

    private void resetState() {
        stopped = false;
        executed = false;
    }

    public void clearTasks() {
        tasks.clear();
        waitingTasks.clear();
        pendingTasks.clear();
    }

    protected void onStreamCanceled(Task task) {
        if (callback != null) {
            callback.onStreamCanceled(task);
        }
        AppLog.info("TASK", ">>>>>>>>>>>>>>  Tasks canceled  <<<<<<<<<<<<<");
        AppLog.info("TASK", " ");
    }

    protected void onStreamFinished(Map<String, Object> result) {
        AppLog.info("TASK", ">>>>>>>>>>>>>>  All tasks finished  <<<<<<<<<<<<<");
        AppLog.info("TASK", " ");
        if (callback != null) {
            callback.onStreamFinished(result);
        }
    }

    /**
     * Throws after a finished run; reset must come first, and since it also clears the registered
     * tasks they have to be added again. pendingTasks is refilled from tasks so the run covers
     * every registered task.
     */
    public void execute(Map<String, Object> params, StreamCallback callback) {
        if (executed) {
            throw new RuntimeException(
                "TaskStream is already executed, reset stream state first.");
        }
        AppLog.info("TASK", " ");
        AppLog.info("TASK", ">>>>>>>>>>>>>>  Start tasks  <<<<<<<<<<<<<");
        resetState();
        // A null callback keeps the previous one, at first the default that does nothing.
        if (callback != null) {
            this.callback = callback;
        }
        pendingTasks.putAll(tasks);
        runTasks(params == null ? new HashMap<String, Object>() : params);
    }

    public void reset() {
        resetState();
        clearTasks();
    }

    /**
     * Iterates a copy so matching tasks can be removed from waitingTasks inside the loop. Only
     * tasks still in STATE_INIT and tagged with the finished task's name start, on the thread that
     * reported the completion, with the finished task's result as params.
     */
    protected synchronized void startWaitingTasks(Task task) {
        Set<Task> waitings = new HashSet<Task>();
        waitings.addAll(waitingTasks);
        for (Task waiting : waitings) {
            if (task.getName().equals(waiting.getTag())
                && waiting.getState() == Task.STATE_INIT) {
                AppLog.info("TASK", ">>>>>>>Waited task[" + waiting.getName()
                                                + "] noticed to start by[" + task.getName() + "]");
                waiting.start(task.getResult());
                waitingTasks.remove(waiting);
            }
        }
    }

    protected void runTasks(Map<String, Object> params) {
        // Works on a snapshot so removals from pendingTasks during the loop do not disturb the
        // iteration.
        Map<String, Task> copyTasks = new LinkedHashMap<String, Task>();
        copyTasks.putAll(pendingTasks);
        for (final Entry<String, Task> entry : copyTasks.entrySet()) {
            if (stopped) {
                break;
            }
            // A task tagged with another task's name waits until that task is done
            String tag = entry.getValue().getTag();
            // A tag that names no registered task is ignored and the task runs with the current
            // params.
            if (CommonUtils.isNotBlank(tag) && tasks.containsKey(tag)) {
                Task preTask = tasks.get(tag);
                if (preTask != null) {
                    synchronized (this) {
                    // The check and the add happen under the stream's lock, which
                    // startWaitingTasks also takes, so a predecessor completing on another thread
                    // cannot slip between them and leave this task waiting forever.
                    if (preTask.getState() != Task.STATE_DONE) {
                        waitingTasks.add(entry.getValue());
                        continue;
                    } else {
                        // The predecessor is already done, so its result, or an empty map, becomes
                        // this task's params; example: a task tagged getUserPermission whose
                        // predecessor finished with map R starts with R.
                        this.params = preTask.getResult() == null ? new HashMap<String, Object>()
                            : preTask.getResult();
                    }
                    }
                } else {
                    this.params = params;
                }
            } else {
                this.params = params;
            }
            if (entry.getValue().isSync()) {
                // Captured in a final local because this.params is reassigned before a pool thread
                // runs the task.
                final Map<String, Object> f = this.params;
                executor.submit(new com.talvatia.merchant.platform.thread.BackgroundTask() {
                    @Override
                    public void runTask() throws InterruptedException {
                        AppLog.info("TASK", "Asyn Execut["
                                                        + entry.getValue().getName() + "]");
                        entry.getValue().start(f);
                    }

                    @Override
                    public void onCancelTask() {

                    }
                });
                // Removed right away, even though the task itself runs later on a pool thread.
                pendingTasks.remove(entry.getKey());
            } else {
                // Inline tasks are chained. Each one receives the previous inline task's result; a
                // null result becomes an empty map inside start.
                entry.getValue().start(this.params);
                params = entry.getValue().getResult();
                this.params = null;
                pendingTasks.remove(entry.getKey());
            }
        }
    }

    /**
     * Installs the stream's listener unless the task already has one, in which case its completion
     * does not reach the stream's checks. A second task with the same name replaces the first
     * after a warning.
     */
    public void addTask(Task task) {
        if (task != null) {
            if (task.getListener() == null) {
                task.setListener(taskListener);
            }
            if (tasks.containsKey(task.getName())) {
                AppLog.warn("TASK", "waring! insert task index is exist. <"
                                                + task.getName() + ">");
            }
            tasks.put(task.getName(), task);
        }
    }

    /**
     * Both callbacks lock on this listener, so completions and cancellations from the main thread
     * and pool threads are handled one at a time.
     */
    private Task.TaskListener taskListener = new Task.TaskListener() {

        @Override
        public void onTaskDone(Task task) {
            synchronized (taskListener) {
                // The first completion that finds every task done ends the run with that task's
                // result; earlier completions only release tasks waiting on them. Example: with
                // tasks A and B, A done first starts anything tagged A; B done next finds both
                // done and finishes with B's result.
                if (allTasksDone() && !executed) {
                    executed = true;
                    onStreamFinished(task.getResult());
                } else if (!executed) {
                    startWaitingTasks(task);
                }
            }
        }

        @Override
        public void onTaskCancelled(Task task) {
            synchronized (taskListener) {
                // Only the first cancellation notifies the callback; later ones are ignored.
                if (!stopped) {
                    TaskStream.this.onStreamCanceled(task);
                    stopped = true;
                }
            }
        }
    };
}
