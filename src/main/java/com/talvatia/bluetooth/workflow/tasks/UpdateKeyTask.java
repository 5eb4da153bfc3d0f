/*
 * Fetches new working keys from the server and loads them into the connected reader. onTaskRunning
 * checks the connection and the SSN left by an earlier node. It then cancels any earlier request,
 * builds a MyHandler bound to this run's map and starts RequestUpdateKey with the member's user,
 * merchant and terminal ids. On server success the handler slices the returned key string into
 * byte arrays, registers a listener and calls updateWorkingKeys. The listener finishes the node
 * only when the reader reports success, after saving the key update time. Any other server reply,
 * a login timeout or an exception shuts the node down.
 */
package com.talvatia.bluetooth.workflow.tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.bluetooth.SDKBtGloable;
import com.talvatia.bluetooth.bean.UpdateKeyBean;
import com.talvatia.bluetooth.common.BTController;
import com.talvatia.bluetooth.common.FyBaseBtCallback;
import com.talvatia.bluetooth.connection.SDKConnectionConfig;
import com.talvatia.bluetooth.connection.request.RequestUpdateKey;
import com.talvatia.bluetooth.entity.SDKMemberEntity;
import com.talvatia.bluetooth.result.GetSrcSSNResult;
import com.talvatia.bluetooth.result.UpdateKeyResult;
import com.talvatia.bluetooth.util.MyHandler;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.bluetooth.workflow.core.FlowNode;

import java.util.Map;

/**
 * 更新密钥节点
 *
 */
public class UpdateKeyTask extends FlowNode {
    /**
     * Holds the previous run's request. It is cancelled before a new one starts, so its reply
     * cannot reach the new handler.
     */
    private RequestUpdateKey mUpdateKeyRequest;
    /**
     * Set by initAndCheckDepParams and read when the request bean is built.
     */
    private GetSrcSSNResult ssnResult;
    private BTController btController;
    private Handler servHandler;

    public UpdateKeyTask(Context context, Handler servHandler, BTController btController,String mark) {
        super(context, "updateKey");
        // 61 * 1000 = 61000 is passed as this node's timeout value.
        setTimeOutValue(61 * 1000);
        this.btController = btController;
        this.servHandler = servHandler;
    }

    @Override
    protected void onTaskRunning(Map<String, Object> initParams) {
        boolean verify = true;
        if (btController == null || !btController.isConnected()) // 通讯失败
        {

            initParams.put("error", "通讯失败，请检查蓝牙连接");

            setTaskResult(initParams);
            setCurrentStatus(STATE_SHUTDOWN);// 设置任务失败
            return;
        }

        sendMSG(servHandler, EnumBtCommand.UPDATE_WORK_KEY.ordinal(),
                EnumCmdMsgType.CURRENT_DOING_MSG.ordinal(), 0, "正在更新工作密钥");

        // Must run before the bean is built, because the bean reads ssnResult.
        verify = initAndCheckDepParams(initParams);

        if (!verify) {
            // On invalid inputs the node shuts down without adding an error entry or setting a
            // task result.
            setCurrentStatus(STATE_SHUTDOWN);// 设置任务失败
            return;
        }


        if (mUpdateKeyRequest != null) {
            mUpdateKeyRequest.cancel(true);
        }

        // The handler is built anew on every run, bound to this run's parameter map.
        mUpdateKeyHandler = null;
        if (mUpdateKeyHandler == null) {
            mUpdateKeyHandler = new MyHandler() {
                @Override
                public void dispatchMessage(Message msg) {
                    switch (msg.what) {
                        // Any what value other than RETURN_SUCCESS counts as failure, and the
                        // server's message object is stored as the error.
                        default:
                            // 返回错误信息
                            initParams.put("error", msg.obj);
                            setTaskResult(initParams);
                            setCurrentStatus(STATE_SHUTDOWN);// 设置任务失败
                            super.dispatchMessage(msg);
                            break;
                        case SDKConnectionConfig.RETURN_SUCCESS:
                            // 需要下发密钥给设备
                            UpdateKeyResult updateKeyResult = (UpdateKeyResult) msg.obj;
                            // 调用sdk接口，更新密钥
                            String allKeys = updateKeyResult.getKey();
                            // The key string is cut at fixed offsets and needs at least 79
                            // characters. 7..39 gives 32 characters for the PIN key, 39..47 gives
                            // 8 for the MAC key and 47..63 gives 16 for the mag key. 47..79 gives
                            // 32 for the track key, which starts at the same offset as the mag
                            // key.
                            byte[] pinKey = SDKTools.hexStringToBytes(allKeys
                                    .substring(7, 39));
                            byte[] macKey = SDKTools.hexStringToBytes(allKeys
                                    .substring(39, 47));
                            byte[] magKey = SDKTools.hexStringToBytes(allKeys
                                    .substring(47, 63));
                            byte[] trackKey = SDKTools.hexStringToBytes(allKeys
                                    .substring(47, 79));

                            // The listener is set before updateWorkingKeys, so the reader's reply
                            // has a listener waiting for it.
                            try {
                                ((FyBaseBtCallback) btController.getBaseMethod()
                                        .getCallbackInstance())
                                        .setOnIssueReceivedListener(new FyBaseBtCallback.BooleanReceivedListener() {

                                            @Override
                                            public void onReceived(boolean success) {
                                                if (!success) {
                                                    initParams.put(
                                                            "error",
                                                            "下发工作密钥失败。");
                                                    setTaskResult(initParams);
                                                    setCurrentStatus(STATE_SHUTDOWN);// 设置任务失败
                                                } else {
                                                    // The update time is saved only when a member
                                                    // exists, but the node finishes either way.
                                                    SDKMemberEntity mSDKMemberEntity = SDKBtGloable.getMember();
                                                    if (mSDKMemberEntity != null)
                                                    {
                                                        // Stored per terminal id, with the current time in
                                                        // milliseconds.
                                                        SDKTools.saveKeyUpdateDate(context,mSDKMemberEntity.getTermId(),System.currentTimeMillis());
                                                    }
                                                    setTaskResult(initParams);
                                                    setCurrentStatus(STATE_FINISH);
                                                }

                                            }
                                        });

                                // The global version string is sent to the reader along with the
                                // keys.
                                String version = SDKBtGloable.getVersion();
                                btController.updateWorkingKeys(pinKey, magKey,
                                        magKey, trackKey, 0, macKey,version);

                            } catch (Exception e) {
                                e.printStackTrace();
                                initParams.put("error",
                                        "更新工作密钥失败。");
                                setTaskResult(initParams);
                                setCurrentStatus(STATE_SHUTDOWN);// 设置任务失败
                            }
                            break;
                    }
                }

                @Override
                public void onLoginTimeOut() {
                    // On login timeout the shared helper runs first, then the base handler, and
                    // the node is shut down last.
                    loginTimeOut(btController, servHandler);
                    super.onLoginTimeOut();
                    setCurrentStatus(STATE_SHUTDOWN);// 设置任务失败
                }
            };
        }

        // Without a member, the bean goes out with only the business code and SSN set.
        UpdateKeyBean mUpdateKeyBean = new UpdateKeyBean();

        SDKMemberEntity mSDKMemberEntity = SDKBtGloable.getMember();
        if (mSDKMemberEntity != null) {
            mUpdateKeyBean.setUserCd(mSDKMemberEntity.getUserCd());
            mUpdateKeyBean.setMchntCd(mSDKMemberEntity.getMchntCd());
            mUpdateKeyBean.setTermId(mSDKMemberEntity.getTermId());
        }

        // The business code for this request is fixed to MT01.
        mUpdateKeyBean.setBusiCd("MT01");
        mUpdateKeyBean.setTxnSsn(ssnResult.getTxnSsn());

        mUpdateKeyRequest = new RequestUpdateKey(mUpdateKeyHandler,
                mUpdateKeyBean);

        mUpdateKeyRequest.start();

    }

    /**
     * 检查前置节点参数
     *
     * @param params
     * @return 检查参数是否有效
     */
    private boolean initAndCheckDepParams(Map<String, Object> params) {
        // 检查参数有效
        boolean valid = true;

        // Valid only when the map has result_getSSN, its value is non-null and its SSN passes
        // SDKTools.checkString. A null map or a missing key gives false.
        if (params != null && params.containsKey("result_getSSN")) {
            ssnResult = (GetSrcSSNResult) params.get("result_getSSN");
            valid = ssnResult != null && SDKTools.checkString(ssnResult.getTxnSsn());
        } else {
            valid = false;
        }

        return valid;
    }
    /**
     * 更新工作密钥
     */
    private MyHandler mUpdateKeyHandler;

    @Override
    protected void onTaskCancel() {

    }

}
