/*
 * Prints data on the connected terminal through checkMacAndPrint, using the "printData" and
 * "printMac" entries that earlier nodes placed in the shared map. onTaskRunning posts appNotice to
 * servHandler, then copies and checks both entries into fields. It registers an int listener on
 * the Bluetooth callback instance and only then sends the print command. The terminal's reply
 * state is stored under "printTask", and a reply of -1 shuts the node down. The task index is
 * fixed to "printList".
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

public class PrintTask extends FlowNode {
    private BTController btController;
    private Handler servHandler;
    /**
     * Set by initAndCheckDepParams on each run; these must be filled before checkMacAndPrint reads
     * them.
     */
    private String data;
    private String mac;
    private String appNotice;

    public PrintTask(Context context,
                     Handler servHandler,
                     String appNotice,
                     BTController btController) {
        super(context, "printList");
        this.btController = btController;
        // The timeout is 100000, larger than the 61000 used by the other nodes in this package.
        setTimeOutValue(100000L);

        this.servHandler = servHandler;
        this.appNotice = appNotice;
    }

    @Override
    protected void onTaskRunning(final Map<String, Object> initParams) {

        if (btController != null && btController.isConnected()) {
            sendMSG(servHandler, EnumBtCommand.CHECK_MAC_AND_PRINT.ordinal(), EnumCmdMsgType.CURRENT_DOING_MSG.ordinal(), 0, appNotice);
            // "printData" and "printMac" must both be present and pass checkString. Otherwise the
            // node ends with STATE_SHUTDOWN without calling the terminal, after the progress message has
            // already gone out.
            if (!initAndCheckDepParams(initParams)) {
                initParams.put("error", "not printData or not mac");
                setTaskResult(initParams);
                setCurrentStatus(STATE_SHUTDOWN);
            } else {
                try {
                    ((FyBaseBtCallback) btController.getBaseMethod().getCallbackInstance()).setOnPrintCompleteReceivedListener(new FyBaseBtCallback.IntReceivedListener() {

                        @Override
                        public void onReceived(int state) {


                            AppLog.info("talvatiaSDK", "打印状态  " + state);

                            // Only state -1 ends in STATE_SHUTDOWN; 0 and every other value end in
                            // STATE_FINISH. Each path stores the state under "printTask".
                            if (state != 0) {
                                if (state == -1) {
                                    initParams.put("printTask", state);
                                    setTaskResult(initParams);
                                    setCurrentStatus(STATE_SHUTDOWN);


                                } else {
                                    initParams.put("printTask", state);
                                    setTaskResult(initParams);
                                    setCurrentStatus(STATE_FINISH);
                                }
                            } else {
                                initParams.put("printTask", state);
                                setTaskResult(initParams);
                                setCurrentStatus(STATE_FINISH);
                            }
                        }
                    });
                    // Sent only after the listener is registered, with the values that
                    // initAndCheckDepParams just checked.
                    btController.checkMacAndPrint(data, mac);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike the other failure paths, the error text here is the exception's
                    // toString.
                    initParams.put("error", e.toString());
                    setTaskResult(initParams);
                    setCurrentStatus(STATE_SHUTDOWN);
                }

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
     * Both values are converted with + "", so any object becomes its string form. A key present
     * with a null value becomes the text "null" before checkString judges it. A null map or a
     * missing key gives false.
     */
    private boolean initAndCheckDepParams(final Map<String, Object> initParams) {
        String key = "printData";
        String MACKey = "printMac";
        if (initParams != null && initParams.containsKey(key) && initParams.containsKey(MACKey)) {
            this.data = initParams.get(key) + "";
            this.mac = initParams.get(MACKey) + "";
            if (SDKTools.checkString(data) && SDKTools.checkString(mac)) {
                return true;
            }
        }
        return false;
    }

}
