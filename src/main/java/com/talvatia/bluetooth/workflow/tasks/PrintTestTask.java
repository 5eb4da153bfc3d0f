/*
 * Queries the printer state of the connected terminal and records the raw integer reply.
 * onTaskRunning posts a progress message and a task message to servHandler. It then registers an
 * int listener on the Bluetooth callback instance and calls getPrinterStatus. The listener stores
 * the reply under "result_printTest", sets it as the task result and always finishes the node. A
 * missing connection or any exception shuts the node down with an error text instead.
 */
package com.talvatia.bluetooth.workflow.tasks;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.bluetooth.common.BTController;
import com.talvatia.bluetooth.common.FyBaseBtCallback;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.bluetooth.workflow.core.FlowNode;

import java.util.HashMap;
import java.util.Map;

public class PrintTestTask extends FlowNode {

    /**
     * Passed to the superclass as this node's task index.
     */
    public static final String DEFAULT_TASK_INDEX = "printTest";

    private BTController btController;
    private Handler servHandler;

    public PrintTestTask(Context context,
                         Handler servHandler,
                         BTController btController) {
        super(context, DEFAULT_TASK_INDEX);
        this.btController = btController;
        setTimeOutValue(61000L);

        this.servHandler = servHandler;
    }

    @Override
    protected void onTaskRunning(final Map<String, Object> initParams) {

        if (btController != null && btController.isConnected()) {

            // Two notices are sent: a CURRENT_DOING_MSG through sendMSG and a separate task
            // message through showTaskMessage.
            sendMSG(servHandler, EnumBtCommand.PRINT_STATE_TEST.ordinal(),
                    EnumCmdMsgType.CURRENT_DOING_MSG.ordinal(), 0, "正在检测打印机状态");
            SDKTools.showTaskMessage(servHandler, "正在检查打印机状态");

            try {
                ((FyBaseBtCallback) btController.getBaseMethod().getCallbackInstance()).setOnQueryPrinterStateReceivedListener(new FyBaseBtCallback.IntReceivedListener() {
                    @Override
                    public void onReceived(int receivedInt) {
                        Map<String, Object> resultParams;
                        // With a null initParams, the listener writes into a new map, so the
                        // result then holds only "result_printTest".
                        if (initParams == null) {
                            resultParams = new HashMap<>();
                        } else {
                            resultParams = initParams;
                        }
                        resultParams.put("result_printTest", receivedInt);
                        Log.i("zls", "d打印机状态:" + receivedInt);
                        setTaskResult(resultParams);
                        // Every reply value ends with STATE_FINISH; the integer is not judged here,
                        // callers read it from "result_printTest".
                        setCurrentStatus(STATE_FINISH);

                    }

                });
                // Called after the listener is set, so the reply is routed to the listener above.
                btController.getPrinterStatus();
            } catch (Exception e) {
                // Any exception, including the cast of the callback instance, ends with an error
                // and STATE_SHUTDOWN.
                e.printStackTrace();
                initParams.put("error", "打印状态检测失败，请重新尝试，多次尝试未果，请检查蓝牙连接。");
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
}
