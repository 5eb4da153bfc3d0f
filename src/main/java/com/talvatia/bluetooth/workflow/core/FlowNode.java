/*
 * Base class for one step of a Flow. A subclass does its work in onTaskRunning and reports
 * progress by calling setCurrentStatus. Each status change goes through onTaskStatusChanged, which
 * arms or clears a main-thread timeout and, on finish or shutdown, settles executResult and
 * notifies the Flow's listener. executResult leaves RESULT_NOT_START at most once, so later status
 * changes cannot report the task twice. The class also has helpers that derive payment amounts
 * from a task's result map, build an IC reserved-field string and post handler messages.
 */
package com.talvatia.bluetooth.workflow.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.bluetooth.EnumExtraCmdState;
import com.talvatia.bluetooth.common.BTController;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.bluetooth.util.TradeCode;
import com.talvatia.merchant.platform.utils.AppLog;

import java.util.Map;

/**
 * 流程任务抽象类
 */
public abstract class FlowNode {
    /**
     * Status, type and result values are distinct int codes, compared only by equality.
     */
    public static final int STATE_DOING = 16449539;
    public static final int STATE_SHUTDOWN = 16449540;
    public static final int STATE_FINISH = 16449541;
    public static final int STATE_PAUSE = 16449542;
    public static final int TYPE_TRUNK = 44544;
    public static final int TYPE_BRANCH = 44545;
    public static final int RESULT_NOT_START = 16384000;
    public static final int RESULT_UNDO = 16384001;
    public static final int RESULT_DONE = 16384002;

    // ==========任务状态==========
    private int currentStatus = STATE_DOING;
    private String taskIndex;// 该任务的唯一标示
    private String appendTaskIndex;// 附加该等待线程的唯一标示
    private int type;// 指定该任务为同步任务或异步任务
    /**
     * Stays RESULT_NOT_START until the task is finished or canceled; onTaskStatusChanged ignores
     * every change after that.
     */
    private int executResult = RESULT_NOT_START;// 任务结束状态
    protected Context context;// 上下文
    private OnTaskOperationLis operationLis;// 由任务自己在执行结束时调用，返回给任务流程，让他知道该干甚么了
    private long timeOutValue = Flow.DEFAULT_TIMEOUT_VALUE;
    private boolean isCheckingTimeOut;
    /**
     * Bound to the main looper, so the timeout runnable always runs on the main thread, whatever
     * thread the task runs on.
     */
    protected Handler handler;
    private Map<String, Object> savedParams;// 放着传进来的各种参数
    private Map<String, Object> taskResult;// 任务执行返回的结果对象
    private Runnable tmOutRunnable;
    /**
     * When true, a cancel counts as done, and the stream can still finish without this task.
     */
    private boolean canSkipIfNotDone;

    /**
     * Every constructor rejects a null context, since the main-thread handler is built from it.
     * Where no type or skip flag is given, the task is a trunk task that cannot be skipped.
     */
    public FlowNode(Context context, String taskIndex) {
        if (context == null) {
            throw new RuntimeException("Create Task need a context object.");
        }
        setTaskIndex(taskIndex);
        this.context = context;
        this.type = TYPE_TRUNK;
        this.canSkipIfNotDone = false;
        handler = new Handler(context.getMainLooper());
    }

    public FlowNode(Context context, String taskIndex, int type, boolean canSkipIfNotDone) {
        if (context == null) {
            throw new RuntimeException("Create Task need a context object.");
        }
        setTaskIndex(taskIndex);
        this.context = context;
        this.type = type;
        this.canSkipIfNotDone = canSkipIfNotDone;
        handler = new Handler(context.getMainLooper());
    }

    public FlowNode(Context context, String taskIndex, String appendTaskIndex) {
        if (context == null) {
            throw new RuntimeException("Create Task need a context object.");
        }
        setTaskIndex(taskIndex);
        this.context = context;
        this.type = TYPE_TRUNK;
        this.canSkipIfNotDone = false;
        this.appendTaskIndex = appendTaskIndex;
        handler = new Handler(context.getMainLooper());
    }

    public FlowNode(Context context, String taskIndex, String appendTaskIndex, int type, boolean canSkipIfNotDone) {
        if (context == null) {
            throw new RuntimeException("Create Task need a context object.");
        }
        setTaskIndex(taskIndex);
        this.context = context;
        this.type = type;
        this.canSkipIfNotDone = canSkipIfNotDone;
        this.appendTaskIndex = appendTaskIndex;
        handler = new Handler(context.getMainLooper());
    }

    public interface OnTaskOperationLis {
        void cancel(FlowNode task);

        void done(FlowNode task);
    }

    private long getTimeOutValue() {
        return timeOutValue;
    }

    /**
     * Arms the timeout only once. The flag is cleared only when the task pauses, so resumeTask
     * re-arms it after a pause.
     */
    protected void checkTimeOut() {
        if (!isCheckingTimeOut) {
            isCheckingTimeOut = true;
            handler.postDelayed(getTimeOutRunnable(), getTimeOutValue());
        }
    }

    public String getAppendTaskIndex() {
        return appendTaskIndex;
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    public int getExecutResult() {
        return executResult;
    }

    /**
     * 获取应付（应还）金额
     *
     * @param result 任务结果
     * @param tradeCode 交易码
     * @return 金额，参数为空时返回null
     */
    protected String getMoneyNum(final Map<String, Object> result, final String tradeCode) {
        // Null when either argument is null, and an empty string when neither result key is
        // present.
        String moneyNum = null;
        if (result != null && tradeCode != null) {
            moneyNum = "";
            if (result.containsKey("result_inputMoney")) {
                // Typed amounts win over selections. A reversal's amount goes through
                // SDKTools.formatAmt; for any other code, a fixed character is stripped from the
                // text.
                moneyNum = tradeCode.equals(TradeCode.PAYMENT_REPEAL) ? SDKTools
                        .formatAmt(result.get(
                                "result_inputMoney")
                                .toString())
                        : result.get(
                                "result_inputMoney")
                        .toString().replace("\uffe5", "");
            } else if (result
                    .containsKey("result_getUserSelection")) {
                String selection = result.get(
                        "result_getUserSelection").toString();
                if (tradeCode.equals(TradeCode.QQ_RECHARGE)) {
                    // Maps the option number, in either padded or short form, to a face value: 1
                    // gives 10, 2 gives 30, 3 gives 50, 4 gives 100, and anything else gives 10.
                    moneyNum = selection.equals("00001")
                            || selection.equals("1") ? "10" : selection
                            .equals("00002") || selection.equals("2") ? "30"
                            : selection.equals("00003")
                            || selection.equals("3") ? "50"
                            : selection.equals("00004")
                            || selection.equals("4") ? "100" : "10";
                } else if (tradeCode.equals(TradeCode.PHONE_RECHARGE)) {
                    // 1 gives 50, 2 gives 100 and 3 gives 300, with 50 for anything else. For
                    // example, the selection 00003 yields 300. Other trade codes with a selection
                    // stay empty.
                    moneyNum = selection.equals("00001")
                            || selection.equals("1") ? "50" : selection
                            .equals("00002") || selection.equals("2") ? "100"
                            : selection.equals("00003")
                            || selection.equals("3") ? "300" : "50";
                }
            }
        }
        return moneyNum;
    }

    OnTaskOperationLis getOperationLis() {
        return operationLis;
    }

    public String getTaskIndex() {
        return taskIndex;
    }

    public Map<String, Object> getTaskResult() {
        return taskResult;
    }

    public int getTaskState() {
        return currentStatus;
    }

    protected Runnable getTimeOutRunnable() {
        if (tmOutRunnable == null) {
            // A single cached instance is used, so removeCallbacks removes the same runnable that
            // checkTimeOut posted.
            tmOutRunnable = new Runnable() {
                @Override
                public void run() {
                    // A paused task only logs its timeout and keeps running. A running task is
                    // shut down, which leads through onTaskStatusChanged into onCancel; other
                    // states are left alone.
                    switch (currentStatus) {
                        case STATE_PAUSE:
                            AppLog.warn("TASK", "["
                                    + getTaskIndex()
                                    + "] Task time out and state pause. wait notify command");
                            break;
                        case STATE_DOING:
                            AppLog.warn("TASK", "["
                                    + getTaskIndex()
                                    + "] Task time out. Auto shutdown.");
                            setCurrentStatus(STATE_SHUTDOWN);
                            break;
                        default:
                            break;
                    }
                }
            };
        }
        return tmOutRunnable;
    }

    protected void loginTimeOut(BTController controller, Handler handler) {
        try {
            // A failure while showing the message on the device is logged and does not stop the
            // failure message from being sent below.
            if (controller != null && controller.isConnected()) {
                controller.showMessage(5000,
                        "\u767b\u5f55\u8d85\u65f6");
            }
        } catch (Exception e) {
            AppLog.error("terminalSDK", "Send message to pos failed, cause by ["
                    + e.getMessage() + "]");
        }
        // The handler parameter here hides the field, so the message goes to the caller's handler;
        // a null handler means nothing is sent.
        sendMSG(handler, EnumBtCommand.LOGIN_TIMEOUT.ordinal(),
                EnumCmdMsgType.FAILURE.ordinal(),
                EnumExtraCmdState.FLOW_FAIL.ordinal(),
                "\u767b\u5f55\u8d85\u65f6");
    }

    boolean needAsynExecut() {
        // Any task tied to a predecessor is dispatched asynchronously, even when its type is
        // TYPE_TRUNK.
        return TYPE_BRANCH == type || SDKTools.checkString(appendTaskIndex);
    }

    void onAction(Map<String, Object> param) {
        this.savedParams = param;
        // Set directly, not through setCurrentStatus, so no change event fires before the subclass
        // runs.
        currentStatus = STATE_DOING;
        AppLog.info("TASK", "[" + getTaskIndex() + "]Task Begin from param: [" + param + "]");
        onTaskRunning(param);
        // If onTaskRunning already finished or canceled the task, this call does nothing, because
        // executResult has left RESULT_NOT_START; if the task is still running, the timeout is
        // armed.
        onTaskStatusChanged();
    }

    void onCancel() {
        onTaskCancel();
        if (canSkipIfNotDone) {
            AppLog.info("TASK", "[" + getTaskIndex()
                    + "] Task cancel but skiped.");
            // A skippable task is reported to the listener as done, so it counts toward
            // isFinishAll.
            executResult = RESULT_DONE;
            operationLis.done(this);
        } else {
            executResult = RESULT_UNDO;
            if (operationLis != null) {
                operationLis.cancel(this);
            }
        }
    }

    protected abstract void onTaskCancel();

    protected abstract void onTaskRunning(Map<String, Object> param);

    protected void onTaskStatusChanged() {
        // The default branch covers STATE_FINISH and any other unlisted code. It marks the task
        // done before calling the listener, which is what Flow's done-check and waiter check read.
        if (executResult == RESULT_NOT_START) {
            switch (currentStatus) {
                case STATE_PAUSE:
                    isCheckingTimeOut = false;
                    handler.removeCallbacks(getTimeOutRunnable());
                    break;
                case STATE_DOING:
                    checkTimeOut();
                    break;
                case STATE_SHUTDOWN:
                    handler.removeCallbacks(getTimeOutRunnable());
                    onCancel();
                    break;
                default:
                    AppLog.info("TASK", "[" + getTaskIndex()
                            + "] Task Done.");
                    executResult = RESULT_DONE;
                    handler.removeCallbacks(getTimeOutRunnable());
                    operationLis.done(this);
                    break;
            }
        }
    }

    protected void resumeTask() {
        // Moving from pause back to running re-arms the timeout through onTaskStatusChanged.
        setCurrentStatus(STATE_DOING);
    }

    protected void sendMSG(Handler h, int type, int code, int state, Object obj) {
        if (h != null) {
            // The type, code and state become the message's what, arg1 and arg2 fields.
            Message.obtain(h, type, code, state, obj).sendToTarget();
        }
    }

    public void setAppendTaskIndex(String appendTaskIndex) {
        this.appendTaskIndex = appendTaskIndex;
    }

    public void setCurrentStatus(int currentStatus) {
        // Setting the same status again fires no change event, so repeated calls are harmless.
        if (this.currentStatus != currentStatus) {
            this.currentStatus = currentStatus;
            onTaskStatusChanged();
        }
    }

    void setOperationLis(OnTaskOperationLis operationLis) {
        this.operationLis = operationLis;
    }

    public void setTaskIndex(String taskIndex) {
        this.taskIndex = taskIndex;
    }

    public void setTaskResult(Map<String, Object> taskResult) {
        this.taskResult = taskResult;
    }

    public void setTimeOutValue(long timeOutValue) {
        this.timeOutValue = timeOutValue;
    }

    /**
     * 生成IC卡保留域字符串
     */
    protected String toIcReserved(byte[] issuerData, boolean isStripped) {
        StringBuilder sb = new StringBuilder();
        // The prefix is 052 when the issuer data is empty or its hex form is the all-zero string,
        // and 051 otherwise.
        if (issuerData.length == 0
                || "0000000000000000"
                .equals(SDKTools.bytesToHexString(issuerData))) {
            sb.append("052");
        } else {
            sb.append("051");
        }
        sb.append("000");
        // The result is always eight characters: for non-zero issuer data with isStripped true, it
        // is 05100052.
        if (isStripped) {
            sb.append("5");
            sb.append("2");
        } else {
            sb.append("5");
            sb.append("0");
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return taskIndex == null ? super.toString() : "Task<" + taskIndex
                + ">, initParams:" + savedParams;
    }
}
