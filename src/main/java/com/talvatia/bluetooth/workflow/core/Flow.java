/*
 * Runs a set of FlowNode tasks as one stream. Tasks are registered with addTask, then startAllTask
 * copies them into execTasks and walks them in insertion order. Synchronous trunk tasks run on the
 * caller's thread, and each one's result becomes the next one's input. Branch tasks and tasks tied
 * to a predecessor go to a thread pool shared by all Flow instances. A task whose predecessor has
 * not finished is parked in waitTasks until that predecessor reports done through defaultLis. The
 * stream's callback fires once when every registered task is done, or once on the first cancel;
 * reset() must be called before the same Flow runs again.
 */
package com.talvatia.bluetooth.workflow.core;

import com.talvatia.bluetooth.threadpool.TaskObject;
import com.talvatia.bluetooth.threadpool.TaskQueue;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.merchant.platform.utils.AppLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class Flow {

    /**
     * Passed to the TaskQueue constructor for the static pool that every Flow instance shares.
     */
    private static final int MAX_COUNT = 10;

    /**
     * Default per-task timeout in milliseconds, because FlowNode hands it to Handler.postDelayed;
     * 61000 gives 61 seconds.
     */
    public static final long DEFAULT_TIMEOUT_VALUE = 61000;

    public static final long PWD_TIMEOUT_VALUE = 60000;

    public static final long NO_TIMEOUT = 999000;

    private static final TaskQueue taskThreadPool = new TaskQueue(MAX_COUNT);

    /**
     * Registered tasks keyed by task index. The LinkedHashMap keeps insertion order, which sets
     * the execution order, and a duplicate index replaces the earlier task.
     */
    private final Map<String, FlowNode> initedTasks = new LinkedHashMap<String, FlowNode>();

    /**
     * Tasks not yet dispatched in the current run. Each entry is removed once its task is started
     * or handed to the pool.
     */
    private final Map<String, FlowNode> execTasks = new LinkedHashMap<String, FlowNode>();

    /**
     * Tasks held back because their predecessor was not done when they were reached.
     * notifyWaitItem starts them later.
     */
    private final Set<FlowNode> waitTasks = new HashSet<FlowNode>();

    private boolean isFinished;

    private boolean isCanceled;

    /**
     * No-op default so the finish and cancel hooks never need a callback from the caller;
     * startAllTask replaces it only with a non-null callback.
     */
    private FlowCallback finishCallBack = new FlowCallback() {

        @Override
        public boolean onFinish(Map<String, Object> resultObject) {
            return true;
        }

        @Override
        public boolean onShutdown(FlowNode canceledTask) {
            return true;
        }
    };

    /**
     * Installed on every task that has no listener of its own. Both methods lock this same object,
     * so the finish and cancel notices each fire at most once per run, even when tasks complete on
     * pool threads.
     */
    private FlowNode.OnTaskOperationLis defaultLis = new FlowNode.OnTaskOperationLis() {

        @Override
        public void cancel(FlowNode task) {
            synchronized (defaultLis) {
                if (!isCanceled) {
                    onTaskStreamCanceled(task);
                    isCanceled = true;
                }
            }
        }

        @Override
        public void done(FlowNode task) {

            synchronized (defaultLis) {
                // The finish notice carries the result of the task that completed last. Any other
                // completion only releases the tasks waiting on this one.
                if (isFinishAll() && !isFinished) {
                    isFinished = true;
                    onTaskStreamFinished(task.getTaskResult());
                } else {
                    if (!isFinished) {
                        // 通知所有唤醒了该任务的，可以开始任务
                        notifyWaitItem(task);
                    }
                }
            }
        }
    };

    private Map<String, Object> trunkParam;


    /**
     * ANDs the done state of every registered task, so an empty stream counts as finished.
     */
    private boolean isFinishAll() {
        boolean isFinish = true;
        for (Map.Entry<String, FlowNode> entry : initedTasks
                .entrySet()) {
            isFinish = isFinish
                    && entry.getValue().getExecutResult() == FlowNode.RESULT_DONE;
        }
        return isFinish;
    }

    private void resetStreamStatus() {
        isFinished = false;
        isCanceled = false;
    }

    /**
     * 添加任务
     */
    public void addTask(FlowNode task) {
        if (task == null) {
            return;
        }
        if (task.getOperationLis() == null) {
            task.setOperationLis(defaultLis);
        }
        // Duplicates are only logged; the put below still overwrites the earlier entry.
        if (initedTasks.containsKey(task.getTaskIndex())) {
            AppLog.warn("TASK", "waring! insert task index is exist. <"
                    + task.getTaskIndex() + ">");
        }
        initedTasks.put(task.getTaskIndex(), task);
    }

    /**
     * 清理任务
     */
    public void clearItem() {
        initedTasks.clear();
        waitTasks.clear();
        execTasks.clear();
    }

    /**
     * 执行任务
     *
     * @param param 主干任务的执行参数
     */
    protected void execTrunkStream(Map<String, Object> param) {
        // Iterates a snapshot because entries are removed from execTasks inside the loop.
        Map<String, FlowNode> tmpTaskToExec = new LinkedHashMap<String, FlowNode>();
        tmpTaskToExec.putAll(execTasks);
        Iterator<Map.Entry<String, FlowNode>> execIte = tmpTaskToExec.entrySet()
                .iterator();
        while (execIte.hasNext()) {
            // Set by the first task cancel; tasks not yet dispatched are then skipped.
            if (isCanceled) {
                break;
            }
            final Map.Entry<String, FlowNode> item = execIte
                    .next();
            // 如果为需要等待其他线程通知才开始的线程
            String appendIndex = item.getValue().getAppendTaskIndex();
            // A task tied to a registered predecessor takes that predecessor's result as input, or
            // an empty map when that result is null, instead of the trunk parameter.
            if (SDKTools.checkString(appendIndex)
                    && initedTasks.containsKey(appendIndex)) {
                FlowNode preTask = initedTasks
                        .get(appendIndex);
                if (preTask != null) {
                    // 如果上一环任务还未开始或者未完成,等待线程需要等待
                    synchronized (this) {
                        if (preTask.getExecutResult() != FlowNode.RESULT_DONE) {
                            waitTasks.add(item.getValue());
                            continue;
                        } else {
                            // 如果上一环任务已完成
                            trunkParam = preTask.getTaskResult() == null ? new HashMap<String, Object>()
                                    : preTask.getTaskResult();
                        }
                    }
                } else {
                    trunkParam = param;
                }
            } else {
                trunkParam = param;
            }
            if (item.getValue().needAsynExecut()) {
                // Captures the parameter now, because trunkParam is overwritten for the next task
                // before the pool runs this one.
                final Map<String, Object> tmpP = trunkParam;
                taskThreadPool.addTask(new TaskObject() {

                    @Override
                    public void runTask() throws InterruptedException {
                        AppLog.info("TASK", "BranchTask Start["
                                + item.getValue().getTaskIndex() + "]");
                        item.getValue().onAction(tmpP);
                    }

                    @Override
                    public void onCancelTask() {
                    }
                });
                execTasks.remove(item.getKey());
            } else {
                // Runs on the calling thread. The result is read as soon as onAction returns, so
                // with tasks A then B both synchronous, B receives whatever A set through
                // setTaskResult by then.
                item.getValue().onAction(trunkParam);
                // --------------同步线程的结果赋值-------------
                param = item.getValue().getTaskResult();
                trunkParam = null;
                // 全部完成，移除当前线程，释放内存资源
                execTasks.remove(item.getKey());
            }
        }
    }

    /**
     * Scans a copy because started tasks are removed from waitTasks during the loop. Only waiters
     * tied to this predecessor that have not started are run, on the notifying thread, with the
     * predecessor's result as input.
     */
    protected synchronized void notifyWaitItem(FlowNode preTask) {
        Set<FlowNode> tWaitLis = new HashSet<FlowNode>();
        tWaitLis.addAll(waitTasks);
        for (FlowNode pendTask : tWaitLis) {
            if (preTask.getTaskIndex().equals(pendTask.getAppendTaskIndex())
                    && pendTask.getExecutResult() == FlowNode.RESULT_NOT_START) {
                AppLog.info("TASK", ">>>>>>>Waited task["
                        + pendTask.getTaskIndex() + "] noticed to start by["
                        + preTask.getTaskIndex() + "]");
                pendTask.onAction(preTask.getTaskResult());
                waitTasks.remove(pendTask);
            }
        }
    }

    /**
     * 任务取消时触发回调
     */
    protected void onTaskStreamCanceled(FlowNode task) {
        if (finishCallBack != null) {
            finishCallBack.onShutdown(task);
        }
        AppLog.info("TASK", ">>>>>>>>>>>>>>  Tasks canceled  <<<<<<<<<<<<<");
        AppLog.info("TASK", " ");
    }

    /**
     * 任务全部完成时触发回调
     *
     * @param resultObject 最后一个完成的任务的结果，供回调接口使用。
     */
    protected void onTaskStreamFinished(Map<String, Object> resultObject) {
        AppLog.info("TASK", ">>>>>>>>>>>>>>  All tasks finished  <<<<<<<<<<<<<");
        AppLog.info("TASK", " ");
        if (finishCallBack != null) {
            finishCallBack.onFinish(resultObject);
        }
    }

    /**
     * 重置所有任务状态，释放引用资源。需要再次执行同一任务时需调用此方法。
     */
    public void reset() {
        // Clears both flags and all three task maps, so tasks must be added again before the next
        // startAllTask.
        resetStreamStatus();
        clearItem();
    }

    /**
     * 开始执行所有任务
     *
     * @param savedParam 任务执行参数
     */
    public void startAllTask(Map<String, Object> savedParam,
                             FlowCallback callback) {
        // Guards against running a finished stream twice; a canceled but unfinished stream may be
        // started again.
        if (isFinished) {
            throw new RuntimeException(
                    "TaskStream is already executed, reset stream state first.");
        }
        AppLog.info("TASK", " ");
        AppLog.info("TASK", ">>>>>>>>>>>>>>  Start tasks  <<<<<<<<<<<<<");
        resetStreamStatus();
        if (callback != null) {
            finishCallBack = callback;
        }
        execTasks.putAll(initedTasks);
        Map<String, Object> p;
        // A null parameter becomes an empty map, so the first trunk task never receives null from
        // here.
        if (savedParam == null) {
            p = new HashMap<String, Object>();
        } else {
            p = savedParam;
        }
        execTrunkStream(p);
    }
}
