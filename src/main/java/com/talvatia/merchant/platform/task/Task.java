/*
 * Defines a unit of work that a TaskStream starts, guards with a timeout and hears back from
 * through a listener. Subclasses do the work in execute and report the outcome by calling
 * setStatus with STATUS_FINISHED or STATUS_TIMEOUT, either before execute returns or later from
 * another thread. Status is the progress the work reports; state is the outcome the stream reads,
 * moving from STATE_INIT to STATE_DONE or STATE_CANCELLED. updateState turns each status change
 * into that outcome, arming the timeout on STATUS_BEGIN and acting only on the first status other
 * than STATUS_BEGIN.
 */
package com.talvatia.merchant.platform.task;

import android.content.Context;
import android.os.Handler;

import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Task {

    public static interface TaskListener {
        public void onTaskCancelled(Task task);

        public void onTaskDone(Task task);
    }

    /**
     * The type given to a constructor; TYPE_SYNC makes isSync true, so TaskStream hands the task
     * to its thread pool instead of running it inline.
     */
    public static final int TYPE_DEFAULT = 0xAE00;
    public static final int TYPE_SYNC = 0xAE01;

    /**
     * States are distinct markers compared only by equality; allTasksDone in TaskStream counts a
     * task as finished only when it is STATE_DONE.
     */
    public static final int STATE_INIT = 0xFA0000;
    public static final int STATE_CANCELLED = 0xFA0001;
    public static final int STATE_DONE = 0xFA0002;

    /**
     * Only STATUS_BEGIN and STATUS_TIMEOUT get their own handling in updateState; any other status
     * is treated as finished.
     */
    public static final int STATUS_BEGIN = 0xFB0003;
    public static final int STATUS_TIMEOUT = 0xFB0004;
    public static final int STATUS_FINISHED = 0xFB0005;

    private String name;
    private Map<String, Object> result;
    private Map<String, Object> initParams;
    private int status = STATUS_BEGIN;
    private int state = STATE_INIT;
    private TaskListener listener;
    /**
     * Read when the timeout is posted, so setTimeout must be called before start to take effect.
     */
    private long timeoutMillis = TaskStream.DEFAULT_TIMEOUT;
    private Runnable timeoutRunnable;
    /**
     * Ensures the timeout runnable is posted at most once for this task.
     */
    private boolean delayStarted;
    protected Handler handler;
    protected Context context;
    private String tag;
    private int type;

    private boolean skipCancel;
    /**
     * Flips on the first status other than STATUS_BEGIN, so a finish and a timeout racing from
     * different threads lead to only one outcome.
     */
    private final AtomicBoolean ended = new AtomicBoolean();

    protected abstract void execute(Map<String, Object> params);

    protected abstract void onCancel();

    /**
     * Every constructor rejects a null context and binds handler to the main looper, so timeout
     * checks run on the main thread.
     */
    public Task(Context context, String name) {
        if (context == null) {
            throw new RuntimeException("Create Task need a context object.");
        }
        setName(name);
        this.context = context;
        this.type = TYPE_DEFAULT;
        this.skipCancel = false;
        this.handler = new Handler(context.getMainLooper());
    }

    public Task(Context context, String name, int type, boolean skipCancel) {
        if (context == null) {
            throw new RuntimeException("Create Task need a context object.");
        }
        setName(name);
        this.context = context;
        this.type = type;
        this.skipCancel = skipCancel;
        this.handler = new Handler(context.getMainLooper());
    }

    public Task(Context context, String name, String tag) {
        if (context == null) {
            throw new RuntimeException("Create Task need a context object.");
        }
        setName(name);
        this.context = context;
        this.type = TYPE_DEFAULT;
        this.skipCancel = false;
        this.tag = tag;
        this.handler = new Handler(context.getMainLooper());
    }

    public Task(Context context, String name, String tag, int type, boolean skipCancel) {
        if (context == null) {
            throw new RuntimeException("Create Task need a context object.");
        }
        setName(name);
        this.context = context;
        this.type = type;
        this.skipCancel = skipCancel;
        this.tag = tag;
        this.handler = new Handler(context.getMainLooper());
    }

    private long getTimeout() {
        return timeoutMillis;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Only a real change triggers updateState; setting the same status twice does nothing the
     * second time.
     */
    public void setStatus(int status) {
        if (this.status != status) {
            this.status = status;
            updateState();
        }
    }

    public void setTimeout(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    void setListener(TaskListener listener) {
        this.listener = listener;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Status is assigned directly, not through setStatus, so no update runs before execute. If
     * execute finishes synchronously the task is already done and the trailing updateState does
     * nothing; if the work is still pending, status is STATUS_BEGIN and the trailing call arms the
     * timeout.
     */
    void start(Map<String, Object> params) {
        this.initParams = params;
        status = STATUS_BEGIN;
        AppLog.info("TASK", "[" + getName() + "]Task Begin from param: [" + params
                                        + "]");
        // A null params becomes a fresh empty map, so execute never receives null, while
        // initParams keeps what was passed.
        execute(params == null ? new HashMap<String, Object>() : params);
        updateState();
    }

    public void setResult(Map<String, Object> result) {
        this.result = result;
    }

    /**
     * True for TYPE_SYNC or any non-blank tag; TaskStream then runs the task on its thread pool
     * rather than on the calling thread.
     */
    boolean isSync() {
        return TYPE_SYNC == type || CommonUtils.isNotBlank(tag);
    }

    protected void updateState() {
        // Copied into a local so the guard and the switch test the same value even if another
        // thread changes status in between.
        final int status = this.status;
        // Acts only while still in STATE_INIT. STATUS_BEGIN always passes; any other status passes
        // only if it wins the compareAndSet, so a finish arriving after a timeout, or a timeout
        // after a finish, is dropped.
        if (state == STATE_INIT && (status == STATUS_BEGIN || ended.compareAndSet(false, true))) {
            switch (status) {
            case STATUS_BEGIN:
                postTimeout();
                break;
            case STATUS_TIMEOUT:
                // The pending runnable is removed first, so a timeout reported by the work itself,
                // as reportError does, also stops the scheduled check.
                handler.removeCallbacks(timeoutRunnable);
                cancel();
                break;
            default:
                AppLog.info("TASK", "[" + getName() + "] Task Done.");
                state = STATE_DONE;
                handler.removeCallbacks(timeoutRunnable);
                // The stream learns of completion through listener, which TaskStream.addTask
                // installs when none is set.
                listener.onTaskDone(this);
                break;
            }
        }
    }

    protected void postTimeout() {
        if (!delayStarted) {
            delayStarted = true;
            // Example: with the default ten seconds, a task that has reported nothing ten seconds
            // after start is switched to STATUS_TIMEOUT on the main thread.
            handler.postDelayed(getTimeoutRunnable(), getTimeout());
        }
    }

    protected Runnable getTimeoutRunnable() {
        if (timeoutRunnable == null) {
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    // Fires only if nothing was reported yet; a task that has already finished
                    // keeps its outcome.
                    if (status == STATUS_BEGIN) {
                        AppLog.warn("TASK", "[" + getName() + "] Task time out.");
                        setStatus(STATUS_TIMEOUT);
                    }
                }
            };
        }
        return timeoutRunnable;
    }

    /**
     * Runs the subclass cleanup in onCancel first, then records the outcome and tells the
     * listener.
     */
    void cancel() {
        onCancel();
        // With skipCancel the cancellation is reported as completion
        if (skipCancel) {
            AppLog.info("TASK", "[" + getName() + "] Task cancel but skiped.");
            // Marked done so allTasksDone counts it and the stream can still finish.
            state = STATE_DONE;
            listener.onTaskDone(this);
        } else {
            // A cancelled task never counts as done, so the stream reports cancellation instead of
            // finishing.
            state = STATE_CANCELLED;
            if (listener != null) {
                listener.onTaskCancelled(this);
            }
        }
    }

    TaskListener getListener() {
        return listener;
    }

    public int getCurrentStatus() {
        return status;
    }

    public int getState() {
        return state;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getResult() {
        return result;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public String toString() {
        // Falls back to the default object string when no name is set.
        return name == null ? super.toString() : "Task<" + name + ">, initParams:" + initParams;
    }
}
