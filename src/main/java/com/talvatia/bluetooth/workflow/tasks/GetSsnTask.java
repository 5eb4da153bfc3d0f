/*
 * Fetches an SSN from the server as one step of a task flow and stores the reply in initParams
 * under result_getSSN. onTaskRunning first checks the Bluetooth connection, unless the second
 * constructor turned that check off. It then skips the request when an earlier step recorded
 * result_trade_state as false. Otherwise it posts progress text and builds a main-looper MyHandler
 * that finishes or shuts the task down when the reply arrives. It then starts the request with the
 * user and merchant codes, and onTaskCancel cancels that request.
 */
package com.talvatia.bluetooth.workflow.tasks;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.bluetooth.SDKBtGloable;
import com.talvatia.bluetooth.bean.GetSrcSSNBean;
import com.talvatia.bluetooth.common.BTController;
import com.talvatia.bluetooth.connection.SDKConnectionConfig;
import com.talvatia.bluetooth.connection.request.RequestGetSrcSSN;
import com.talvatia.bluetooth.entity.SDKMemberEntity;
import com.talvatia.bluetooth.result.GetSrcSSNResult;
import com.talvatia.bluetooth.util.MyHandler;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.bluetooth.workflow.core.FlowNode;
import com.talvatia.merchant.platform.utils.AppLog;

import java.util.Map;

public class GetSsnTask extends FlowNode {
    private Handler servHandler;
    private BTController btController;
    //json请求
    private RequestGetSrcSSN mQuerySrcSSNRequest;
    //json请求的Handler
    private MyHandler mQuerySrcSSNHandler;
    /**
     * When false, the connection check is skipped and the server request goes out even with no
     * connected controller. Only the second constructor can set it.
     */
    private boolean isCheckBlueTooth = true;

    // 初始化需要获取ssn 值
    public GetSsnTask(Context context, Handler servHandler, String taskName, BTController btController) {
        super(context, taskName);
        this.btController = btController;
        this.servHandler = servHandler;
        this.setTimeOutValue(60000L);// 超时时间
    }

    // 获取ssn 值,可指定是否检测蓝牙连接
    public GetSsnTask(Context context, Handler servHandler, String taskName, BTController btController,boolean isCheckBlueTooth) {
        super(context, taskName);
        this.btController = btController;
        this.servHandler = servHandler;
        this.setTimeOutValue(60000L);// 超时时间
        this.isCheckBlueTooth = isCheckBlueTooth;
    }

    /**
     * @param initParams
     * @return true 表示无需获取ssn，false 表示需要获取ssn
     */
    private boolean checkSkipState(Map<String, Object> initParams) {
        // Returns true only when result_trade_state holds Boolean false. A missing key, null,
        // true, or a non-Boolean value such as the string "false" all lead to the request being
        // made.
        boolean state = false;
        if (initParams != null && initParams.containsKey("result_trade_state")) {
            state = new Boolean(false).equals(initParams.get("result_trade_state"));
        }
        return state;
    }

    @Override
    protected void onTaskCancel() {
        // Cancels the server request if one was started.
        if (mQuerySrcSSNRequest != null)
            mQuerySrcSSNRequest.cancel(true);
    }

    @Override
    protected void onTaskRunning(final Map<String, Object> initParams) {
        // With the check on, a null or disconnected controller shuts the task down before anything
        // else. With it off, a lost connection is not noticed here.
        if (isCheckBlueTooth && (btController == null || !btController.isConnected())) {
            initParams.put("error", "通讯失败，请检查蓝牙连接");
            // 初始化结果
            setTaskResult(initParams);
            setCurrentStatus(STATE_SHUTDOWN);
        } else if (checkSkipState(initParams)) {
            AppLog.debug("talvatiaSDK", "无需获取凭证号");
            setTaskResult(initParams);
            setCurrentStatus(STATE_FINISH);
        } else {
            sendMSG(servHandler, EnumBtCommand.GET_SSN.ordinal(), EnumCmdMsgType.CURRENT_DOING_MSG.ordinal(), 0,
                    "正在获取凭证号");
            // The same progress text goes to the service handler twice: once as a command message
            // and once through showTaskMessage.
            SDKTools.showTaskMessage(servHandler, "正在获取凭证号");

            try {
                // A request left from an earlier run is cancelled before a new handler and request
                // replace it.
                if (mQuerySrcSSNRequest != null) {
                    mQuerySrcSSNRequest.cancel(true);
                }
                mQuerySrcSSNHandler = null;
                if (mQuerySrcSSNHandler == null) {
                    // The handler is built for each run and dispatched on the main
                    // looper.
                    mQuerySrcSSNHandler = new MyHandler(context.getMainLooper()) {
                        @Override
                        public void dispatchMessage(android.os.Message msg) {
                            switch (msg.what) {
                                // Success stores the reply object as is and shows a success
                                // message before finishing. Any other code stores msg.obj as the
                                // error, shuts down, and then passes the message to MyHandler's
                                // own handling.
                                case SDKConnectionConfig.RETURN_SUCCESS:
                                    GetSrcSSNResult srcSsnResult = (GetSrcSSNResult) msg.obj;
                                    initParams.put("result_getSSN", srcSsnResult);
                                    // 初始化结果
                                    setTaskResult(initParams);
                                    SDKTools.showTaskMessage(servHandler, "成功获取凭证号");
                                    setCurrentStatus(STATE_FINISH);
                                    break;
                                default:
                                    initParams.put("error", msg.obj);
                                    // 初始化结果
                                    setTaskResult(initParams);
                                    setCurrentStatus(STATE_SHUTDOWN);
                                    super.dispatchMessage(msg);
                                    break;
                            }
                        }

                        @Override
                        public void onLoginTimeOut() {
                            // A login timeout runs loginTimeOut with the controller and service
                            // handler, then the base handling, then shuts the task down.
                            loginTimeOut(btController, servHandler);
                            super.onLoginTimeOut();
                            setCurrentStatus(STATE_SHUTDOWN);
                        }
                    };
                }
                GetSrcSSNBean srcSSNBean = new GetSrcSSNBean();
                SDKMemberEntity member = SDKBtGloable.getMember();
                // Codes come from the global member only when both codes are non-null; otherwise
                // param_member from initParams is used. If param_member is missing, the exception
                // is caught below.
                if (member != null && member.getUserCd()!=null&& member.getMchntCd()!=null) {
                    srcSSNBean.setUserCd(member.getUserCd());
                    srcSSNBean.setMchntCd(member.getMchntCd());
                    Log.i("ssnDebug", "########1" + member.getUserCd());
                    Log.i("ssnDebug", "########2" + member.getMchntCd());
                } else {
                    SDKMemberEntity memberEntity = (SDKMemberEntity) initParams.get("param_member");
                    Log.i("ssnDebug", "~~~~~~1" + memberEntity.getUserCd());
                    Log.i("ssnDebug", "~~~~~~2" + memberEntity.getMchntCd());
                    srcSSNBean.setMchntCd(memberEntity.getMchntCd());
                    srcSSNBean.setUserCd(memberEntity.getUserCd());
                }
                mQuerySrcSSNRequest = new RequestGetSrcSSN(mQuerySrcSSNHandler, srcSSNBean);
                mQuerySrcSSNRequest.start();
            } catch (Exception e) {
                // Any exception while building the handler or request, including a missing or
                // wrongly typed param_member, shuts the task down with a generic failure message.
                e.printStackTrace();
                initParams.put("error", "获取凭证号失败");
                // 初始化结果
                setTaskResult(initParams);
                setCurrentStatus(STATE_SHUTDOWN);
            }
        }
    }
}
