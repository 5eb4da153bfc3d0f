/*
 * Queries the connected card reader for its master key state and IC parameter versions, and stores
 * them in the shared workflow map for later nodes. onTaskRunning fails the node at once when there
 * is no live connection. Otherwise it posts progress messages, registers a listener on the
 * controller's callback object and only then calls queryKeyInfo, so the reply has a listener
 * waiting for it. The listener, not onTaskRunning, ends the node by setting the result and
 * STATE_FINISH.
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

import java.util.Map;

/**
 * 查询主密钥状态节点
 *
 */
public class QueryKeyInfoTask extends FlowNode {
    private Handler servHandler;
    private BTController btController;

    public QueryKeyInfoTask(Context context, Handler servHandler, BTController btController,String mark) {
        super(context, "queryKeyInfoTask");
        // 15 * 1000 = 15000 is passed as this node's timeout value.
        setTimeOutValue(15 * 1000);
        this.btController = btController;
        this.servHandler = servHandler;
    }

    @Override
    protected void onTaskRunning(final Map<String, Object> initParams) {
        if (btController == null || !btController.isConnected()) {// 通讯失败
            if (initParams != null) {
                initParams.put("error", "通讯失败，请检查蓝牙连接");
            }

            setTaskResult(initParams);
            setCurrentStatus(STATE_SHUTDOWN);// 设置任务失败
            return;
        }

        sendMSG(servHandler, EnumBtCommand.GET_MAIN_KEY_INFO.ordinal(),
                EnumCmdMsgType.CURRENT_DOING_MSG.ordinal(), 0, "正在查询主密钥状态");
        SDKTools.showTaskMessage(servHandler, "查询主密钥状态");

        try {
            ((FyBaseBtCallback) btController.getBaseMethod().getCallbackInstance()).setOnQueryKeyInfoReceivedListener(new FyBaseBtCallback.InitReceivedListener() {

                @Override
                public void onReceived(String[] result, boolean isSuccess) {
                    Log.i("wyl", "result =" + isSuccess);
                    if (isSuccess) {
                        // Fields are read from the end of the reply. For a five-element array,
                        // index 4 holds the master key state, index 3 the IC public key version
                        // and index 2 the IC parameter version.
                        String result_TMK_state = result[result.length - 1];//主密钥下载状态
                        // 保存主密钥状态
                        if (result_TMK_state != null
                                && result_TMK_state.length() > 0) {
                            initParams.put("result_TMK_state", result_TMK_state);
                        }
                        //ic卡参数版本
                        String result_ic_param_ver = result[result.length - 3];
                        String result_ic_public_key_ver = result[result.length - 2];
                        // Both versions are stored together or not at all. An empty string passes
                        // this check, unlike the key state above, which needs length > 0.
                        if (result_ic_param_ver != null && result_ic_public_key_ver != null ){

                            initParams.put("ic_public_key_ver", result_ic_public_key_ver);
                            initParams.put("ic_param_ver", result_ic_param_ver );
                        }

                        SDKTools.showTaskMessage(servHandler, "新pos要根据主密钥下载状态DFE0的值判断");
                    } else {   //老pos是不需要更新主密钥的,所以设置成01
                        // A failed query stores "01", which UpdateTMKTask.isTMK_Exist parses as 1,
                        // so the later master key download is skipped.
                        initParams.put("result_TMK_state", "01");
                        SDKTools.showTaskMessage(servHandler, "老pos是不需要更新主密钥的,所以设置成01");
                    }

                    setTaskResult(initParams);
                    setCurrentStatus(STATE_FINISH);

                }
            });

            btController.queryKeyInfo();
        } catch (Exception e) {
            e.printStackTrace();
            // An exception while registering the listener or sending the query ends the node with
            // an error.
            initParams.put("error", "更新密钥失败,请重新尝试");
            setTaskResult(initParams);
            setCurrentStatus(STATE_SHUTDOWN);// 设置任务失败
        }
    }

    @Override
    protected void onTaskCancel() {

    }
}
