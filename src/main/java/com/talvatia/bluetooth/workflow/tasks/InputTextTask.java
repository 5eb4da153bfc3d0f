/*
 * Asks the connected terminal for a line of text and records the reply in the workflow's shared
 * map. onTaskRunning first posts the app-side notice to servHandler. It then registers a string
 * listener on the Bluetooth callback instance and sends inputText with the terminal notice, input
 * type and length limits. When the reply arrives, the listener writes either an "error" entry or
 * the text under this node's task index into initParams. It then stores that map as the task
 * result and sets STATE_FINISH or STATE_SHUTDOWN. A CheckResultListener, set before the node runs,
 * can reject the reply and turn it into a shutdown.
 */
package com.talvatia.bluetooth.workflow.tasks;

import android.content.Context;
import android.os.Handler;

import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.bluetooth.common.BTController;
import com.talvatia.bluetooth.common.FyBaseBtCallback;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.bluetooth.workflow.core.FlowNode;
import com.talvatia.merchant.platform.utils.AppLog;

import java.util.Map;

public class InputTextTask extends FlowNode {
    /**
     * Stays null until setOnCheckResultListener gets a non-null value. Because the setter ignores
     * null, a listener cannot be removed once it is set.
     */
    private CheckResultListener onCheckResultListener = null;
    private BTController btController;
    private Handler servHandler;

    private String appNotice;
    private String posNotice;
    private int minLength;
    private int maxLength;
    private String inputType;

    public InputTextTask(Context context,
                         Handler servHandler,
                         String taskIndex,
                         String appNotice, String posNotice,
                         int minLength, int maxLength, String inputType,
                         BTController btController) {
        super(context, taskIndex);
        this.btController = btController;
        setTimeOutValue(61000L);
        // When checkString rejects a notice, a fixed default text is used, so both notices always
        // hold some text.
        if (SDKTools.checkString(posNotice))
            this.posNotice = posNotice;
        else
            this.posNotice = "请输入";
        if (SDKTools.checkString(appNotice))
            this.appNotice = appNotice;
        else
            this.appNotice = "请在pos机上输入";
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.inputType = inputType;

        this.servHandler = servHandler;
    }

    public CheckResultListener getOnCheckResultListener() {
        return onCheckResultListener;
    }

    @Override
    protected void onTaskRunning(final Map<String, Object> initParams) {
        // Without a connection the node ends at once with a Bluetooth error and status STATE_SHUTDOWN.
        if (btController != null && btController.isConnected()) {
            // This progress message goes out before the listener is registered and before the
            // terminal is called.
            sendMSG(servHandler, EnumBtCommand.GET_INPUT_TEXT.ordinal(), EnumCmdMsgType.CURRENT_DOING_MSG.ordinal(), 0, appNotice);
            try {
                ((FyBaseBtCallback) btController.getBaseMethod().getCallbackInstance()).setOnInputTextCompleteReceivedListener(new FyBaseBtCallback.StringReceivedListener() {

                    @Override
                    public void onReceived(String receivedString) {
                        AppLog.info("talvatiaSDK", "inputText receivedString =  " + receivedString);
                        // A null reply is recorded as a cancellation error, and the node shuts
                        // down without a success message.
                        if (receivedString == null) {
                            initParams.put("error", "用户取消输入");
                            setTaskResult(initParams);
                            setCurrentStatus(STATE_SHUTDOWN);
                        } else {
                            // The text is stored under the task index given to the constructor,
                            // which is where later nodes look for it. SUCCESS is posted before the
                            // check runs, so the handler may see success for a reply that the
                            // check then rejects.
                            initParams.put(getTaskIndex(), receivedString);
                            setTaskResult(initParams);
                            sendMSG(servHandler, EnumBtCommand.GET_INPUT_TEXT.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), 0, initParams);
                            // With no check listener set, the final branch gives STATE_FINISH for any
                            // string, empty or not.
                            if (receivedString.length() == 0 && onCheckResultListener != null
                                    && onCheckResultListener.checkResult(receivedString, initParams)) {
                                setCurrentStatus(STATE_FINISH);
                            } else if (onCheckResultListener != null && !onCheckResultListener.checkResult(receivedString, initParams)) {
                                if (!initParams.containsKey("error")) {
                                    initParams.put("error", "操作失败，终端无返回");
                                }
                                setTaskResult(initParams);
                                setCurrentStatus(STATE_SHUTDOWN);
                            } else {
                                setCurrentStatus(STATE_FINISH);
                            }
                        }
                    }
                });
                // The limits are cast to short, so values above 32767 wrap around; for example,
                // 40000 becomes -25536.
                btController.inputText(posNotice, inputType, (short) minLength, (short) maxLength);
            } catch (Exception e) {
                e.printStackTrace();
                initParams.put("error", "操作失败，终端无返回");
                setTaskResult(initParams);
                setCurrentStatus(STATE_SHUTDOWN);
            }
        } else {
            initParams.put("error", "通讯失败，请检查蓝牙连接");
            setTaskResult(initParams);
            setCurrentStatus(STATE_SHUTDOWN);
        }
    }

    @Override
    protected void onTaskCancel() {

    }

    /**
     * A null argument is ignored and leaves the current listener in place.
     */
    public void setOnCheckResultListener(CheckResultListener onCheckResultListener) {
        if (onCheckResultListener != null)
            this.onCheckResultListener = onCheckResultListener;
    }

    /**
     * Returns true to accept the reply. The shared map is passed in so that an implementation can
     * put its own "error" text before returning false.
     */
    public interface CheckResultListener {
        boolean checkResult(String str, Map<String, Object> taskList);
    }
}
