/*
 * Downloads a master key into the reader through a chain of reader and KMS exchanges, unless the
 * key state from an earlier node says one is already present. onTaskRunning checks the connection
 * and finishes early when isTMK_Exist is true or the server URL lacks the expected host. Otherwise
 * it registers three listeners and starts the chain with getPosData(49). The listeners then drive
 * the chain. Reader data goes to kmsSocket, KMS replies are routed by command id to
 * issueKMSApproData or updateTMK, and reader responses either request getPosData(51) or, on
 * command id 52, finish the node. Any failed step sets an error and shuts down.
 */
package com.talvatia.bluetooth.workflow.tasks;

import android.content.Context;
import android.os.Handler;

import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.bluetooth.SDKApplicationData;
import com.talvatia.bluetooth.common.BTController;
import com.talvatia.bluetooth.common.FyBaseBtCallback;
import com.talvatia.bluetooth.workflow.core.FlowNode;

import java.util.Map;

/**
 * 更新主密钥
 *
 */
public class UpdateTMKTask extends FlowNode {
    private Handler servHandler;
    private BTController btController;

    public UpdateTMKTask(Context context, Handler servHandler, BTController btController,String mark) {
        super(context, "updateTMKTask");
        setTimeOutValue(61 * 1000);
        this.btController = btController;
        this.servHandler = servHandler;
    }

    /**
     * 获取主密钥状态是否为01
     *
     * @param params
     * @return 主密钥状态为01时返回true
     */
    protected boolean isTMK_Exist(Map<String, Object> params) {
        // Used when the map has no key state. Any value other than 1 makes the check false, so the
        // master key is then updated. Example: "01" parses in base 16 to 1 and returns true; "1F"
        // gives 31 and returns false.
        int status = 0x58;

        if (params != null && params.containsKey("result_TMK_state") && params.get("result_TMK_state") != null) {
            // The value is concatenated into a string first, so any object stored under the key is
            // parsed as hex text.
            status = Integer.valueOf("" + params.get("result_TMK_state"),
                    16).intValue();
        }

        return status == 1;
    }

    @Override
    protected void onTaskRunning(final Map<String, Object> initParams) {
        if (btController == null || !btController.isConnected()) // 通讯失败
        {

            if (initParams != null) {
                initParams.put("error", "通讯失败，请检查蓝牙连接");
            }

            setTaskResult(initParams);
            setCurrentStatus(STATE_SHUTDOWN);// 设置任务失败
            return;
        }

        // 状态为01或服务器不符时不更新主密钥
        if (isTMK_Exist(initParams) || !SDKApplicationData.getSERVER_URL().contains("btp.pay.example")) {
            setTaskResult(initParams);
            setCurrentStatus(STATE_FINISH);
            return;
        }
        sendMSG(servHandler, EnumBtCommand.UPDATE_MAIN_KEY.ordinal(),
                EnumCmdMsgType.CURRENT_DOING_MSG.ordinal(), 0, "正在更新主密钥");

        try {
            ((FyBaseBtCallback) btController.getBaseMethod()
                    .getCallbackInstance())
                    .setOnUpdateTMKReceivedListener(new FyBaseBtCallback.ByteArrayReceivedListener() {

                        @Override
                        public void onReceived(byte[] data) {

                            // A non-empty reply from the reader is forwarded through kmsSocket.
                            // The KMS answer then comes back through the KMS-data listener below.
                            if (data != null && data.length > 0) {
                                btController.kmsSocket(data);
                            } else {
                                initParams.put("error",
                                        "获取pos认证数据失败");

                                setTaskResult(initParams);
                                setCurrentStatus(STATE_SHUTDOWN);// 设置任务失败
                            }

                        }

                    });

            // Starts the exchange. The two listeners registered after this call handle the later
            // steps.
            btController.getPosData((short) 49);

            ((FyBaseBtCallback) btController.getBaseMethod()
                    .getCallbackInstance()).setOnGetKMSReturnDataReceivedListener(new FyBaseBtCallback.ByteArrayReceivedListener2() {

                @Override
                public void onReceived(byte[] data, byte commandID) {

                    try {

                        // Command ids 49 and 50 go to different controller calls. Other ids are
                        // ignored here.
                        if (commandID == 49) {
                            btController.issueKMSApproData(data);
                        } else if (commandID == 50) {
                            btController.updateTMK(data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        initParams.put("error", "获取KMS数据失败");

                        setTaskResult(initParams);
                        setCurrentStatus(STATE_SHUTDOWN);// 设置任务失败
                    }
                }

            });

            ((FyBaseBtCallback) btController.getBaseMethod()
                    .getCallbackInstance())
                    .setOnGetPosRespReceivedListener(new FyBaseBtCallback.BooleanReceivedListener2() {

                        @Override
                        public void onReceived(boolean success, byte commandID) {
                            // On success, only command ids 50 and 52 act. Other ids leave the node
                            // in its current state.
                            if (success) {
                                if (commandID == 50) {//pos返回认证响应，发送kms确认信息
                                    // 调用接口获取KMS确认信息
                                    try {
                                        btController
                                                .getPosData((short) 51);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        initParams
                                                .put("error",
                                                        "获取主密钥下载认证失败");
                                        setTaskResult(initParams);
                                        setCurrentStatus(STATE_SHUTDOWN);// 设置任务失败
                                    }

                                } else if (commandID == 52) {//更新密钥成功
                                    setTaskResult(initParams);
                                    setCurrentStatus(STATE_FINISH);
                                }

                            } else {
                                // A failed response ends the node, whatever its command id.
                                initParams.put("error",
                                        "更新主密钥失败");
                                setTaskResult(initParams);
                                setCurrentStatus(STATE_SHUTDOWN);// 设置任务失败
                            }

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions thrown while registering the listeners or by getPosData(49) end the node
            // here. The later steps have their own catch blocks.
            initParams.put("error", "更新密钥失败,请重新尝试");
            setTaskResult(initParams);
            setCurrentStatus(STATE_SHUTDOWN);// 设置任务失败
        }

    }

    @Override
    protected void onTaskCancel() {

    }

}
