/*
 * Sends a data string to the connected terminal for security processing and records the reply as
 * hex. onTaskRunning posts progress messages and registers a byte-array listener on the Bluetooth
 * callback instance. It then asks ProcessDataListener to build the source string from initParams
 * and sends its bytes with processDataSecurity("1", ...). The reply, converted to hex, is stored
 * under "result_securityText", where ProcessTCTask later reads it as the mac value. The task index
 * is fixed to "security".
 */
package com.talvatia.bluetooth.workflow.tasks;

import android.content.Context;
import android.os.Handler;

import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.bluetooth.common.BTController;
import com.talvatia.bluetooth.common.FyBaseBtCallback;
import com.talvatia.bluetooth.util.ByteTools;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.bluetooth.workflow.core.FlowNode;

import java.util.Map;

public class ProcessSecurityDataTask extends FlowNode {

    /**
     * The default listener returns an empty string, so without a supplied listener an empty byte
     * array is sent rather than the error path.
     */
    private ProcessDataListener processDataListener = new ProcessDataListener() {
        @Override
        public String process(Map<String, Object> task) {

            return "";
        }
    };
    private BTController btController;
    private Handler servHandler;


    public ProcessSecurityDataTask(Context context,
                                   Handler servHandler,
                                   String taskIndex,
                                   BTController btController,
                                   ProcessDataListener processDataListener) {
        super(context, "security");
        this.btController = btController;
        setTimeOutValue(61000L);
        // A null argument keeps the default listener.
        if (processDataListener != null)
            this.processDataListener = processDataListener;

        this.servHandler = servHandler;
    }

    @Override
    protected void onTaskRunning(final Map<String, Object> initParams) {
        if (btController != null && btController.isConnected()) {
            sendMSG(servHandler, EnumBtCommand.PROCESS_SECURITY_DATA.ordinal(),
                    EnumCmdMsgType.CURRENT_DOING_MSG.ordinal(), 0, "正在安全处理数据");
            SDKTools.showTaskMessage(servHandler, "正在安全处理数据");
            try {
                ((FyBaseBtCallback) btController.getBaseMethod().getCallbackInstance()).setOnSecurityReceivedListener(new FyBaseBtCallback.ByteArrayReceivedListener() {
                    @Override
                    public void onReceived(byte[] receivedByteArr) {
                        // The received bytes are stored only in their hex string form.
                        String hexStr = ByteTools.bytesToHexString(receivedByteArr);
                        // A null hex string ends in STATE_SHUTDOWN without storing an error text or task
                        // result.
                        if (hexStr != null) {
                            initParams.put("result_securityText", hexStr);
                            setTaskResult(initParams);
                            setCurrentStatus(STATE_FINISH);
                        } else {
                            setCurrentStatus(STATE_SHUTDOWN);
                        }
                    }
                });

                // process runs after the listener is registered. Only a null result is rejected;
                // an empty string is still sent.
                String data = processDataListener.process(initParams);
                if (data != null) {
                    // String.getBytes() uses the platform default charset, which is UTF-8 on
                    // Android.
                    btController.processDataSecurity("1", data.getBytes());
                } else {
                    initParams.put("error", "组MAC数据源为空");
                    setTaskResult(initParams);
                    setCurrentStatus(STATE_SHUTDOWN);
                }
            } catch (Exception e) {
                // This path sets no "error" text and no task result, only STATE_SHUTDOWN.
                e.printStackTrace();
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
     * Builds the text to be processed from the values earlier nodes put into the shared map.
     */
    public interface ProcessDataListener {
        String process(Map<String, Object> task);
    }

}
