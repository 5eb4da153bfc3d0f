/*
 * Downloads device parameters for the terminal from the server and writes them to the connected
 * reader. onTaskRunning checks the connection and the inputs left by earlier nodes (the SSN result
 * and the device init array). It then cancels any request still running, builds a fresh MyHandler
 * bound to this run's map and starts RequestGetDeviceInfo. On a server success the handler
 * registers a listener and calls updateDeviceParams. Only when the reader confirms does the
 * listener save the device, version, merchant and terminal info and finish the node. Server
 * failures, login timeouts and exceptions end in STATE_SHUTDOWN.
 */
package com.talvatia.bluetooth.workflow.tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.bluetooth.SDKBtGloable;
import com.talvatia.bluetooth.bean.GetDeviceBean;
import com.talvatia.bluetooth.common.BTController;
import com.talvatia.bluetooth.common.FyBaseBtCallback;
import com.talvatia.bluetooth.connection.SDKConnectionConfig;
import com.talvatia.bluetooth.connection.request.RequestGetDeviceInfo;
import com.talvatia.bluetooth.entity.SDKMemberEntity;
import com.talvatia.bluetooth.result.GetDeviceResult;
import com.talvatia.bluetooth.result.GetSrcSSNResult;
import com.talvatia.bluetooth.util.MyHandler;
import com.talvatia.bluetooth.util.SDKBtDevice;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.bluetooth.workflow.core.FlowNode;

import java.util.Map;

/**
 * 更新pos参数节点
 *
 */
public class UpdateDeviceParamsTask extends FlowNode {
    /**
     * Holds the previous run's server request, so a new run can cancel it before starting another.
     */
    private RequestGetDeviceInfo mDownloadRequest;
    /**
     * Filled by initAndCheckDepParams. The SSN result supplies the transaction serial number and
     * termNo the terminal serial number for the request bean.
     */
    private GetSrcSSNResult ssnResult;
    private String termNo;
    /**
     * Optional device record taken from the map. When present, the reader version is stored on it
     * and the record is saved; otherwise only the version is saved.
     */
    private SDKBtDevice targetBD;
    private Handler servHandler;
    private BTController btController;

    public UpdateDeviceParamsTask(Context context, Handler servHandler, BTController btController) {
        super(context, "updateDeviceParams");
        this.btController = btController;
        // 61 * 1000 = 61000 is passed as this node's timeout value.
        setTimeOutValue(61 * 1000);
        this.servHandler = servHandler;
    }

    @Override
    protected void onTaskRunning(final Map<String, Object> initParams) {

        boolean verify = true;
        if (btController == null || !btController.isConnected()) // 通讯失败
        {

            initParams.put("error", "通讯失败，请检查蓝牙连接");
            setTaskResult(initParams);
            setCurrentStatus(STATE_SHUTDOWN);// 设置任务失败
            return;
        }

        sendMSG(servHandler, EnumBtCommand.UPDATE_DEV_PARAMS.ordinal(),
                EnumCmdMsgType.CURRENT_DOING_MSG.ordinal(), 0, "正在更新参数");
        SDKTools.showTaskMessage(servHandler, "正在更新参数");

        try{
            // Must run before the bean is built, because it fills ssnResult and termNo, which the
            // bean reads.
            verify = initAndCheckDepParams(initParams);
            if (!verify) {
                initParams.put("error", "更新设备参数失败");
                setTaskResult(initParams);
                setCurrentStatus(STATE_SHUTDOWN);// 设置任务失败
                return;
            }

            // Cancelling the earlier request keeps its reply from reaching this run's handler.
            if (mDownloadRequest != null) {
                mDownloadRequest.cancel(true);
            }

            // The handler is built anew on each run so it writes into the current run's map.
            mDownloadHandler = null;
            if (mDownloadHandler == null) {
                mDownloadHandler = new MyHandler() {
                    @Override
                    public void dispatchMessage(Message msg) {
                        switch (msg.what)
                        {
                            // RETURN_FAILURE has no break. After storing the server's message it
                            // falls through into default, which may disconnect and then shuts the
                            // node down.
                            case SDKConnectionConfig.RETURN_FAILURE:
                                initParams.put("error", msg.obj);
                                SDKTools.showTaskMessage(servHandler, "下载参数failure");
                            default:
                                //设备地址为空时断开连接
                                SDKBtDevice device = SDKTools.getBluetoothDevice(context);
                                if (device != null && device.getAddress().equals("") && btController != null && btController.isConnected())
                                {
                                    btController.disConnect(true);
                                }

                                // Keeps the message stored by RETURN_FAILURE. Any other
                                // non-success code gets the generic download error.
                                if(!initParams.containsKey("error"))
                                {
                                    initParams.put("error","下载参数失败");
                                }
                                setTaskResult(initParams);
                                setCurrentStatus(STATE_SHUTDOWN);// 设置任务失败
                                super.dispatchMessage(msg);
                                break;
                            // The success path does not finish the node itself. It hands the
                            // server data to the reader and waits for the update listener to do
                            // so.
                            case SDKConnectionConfig.RETURN_SUCCESS:
                                final GetDeviceResult mGetDeviceResult = (GetDeviceResult)msg.obj;

                                try{
                                    SDKTools.showTaskMessage(servHandler, "下载参数成功");

                                    ((FyBaseBtCallback) btController.getBaseMethod().getCallbackInstance()).setOnUpdateReceivedListener(new FyBaseBtCallback.VoidReceivedListener() {

                                        @Override
                                        public void onReceived() {
                                            //设置当前 pos型号
                                            if (targetBD != null)
                                            {
                                                targetBD.setVersion(SDKBtGloable.getVersion());
                                                SDKTools.saveBluetoothDevice(context,targetBD);
                                            }else {
                                                SDKTools.saveBluetoothVersion(context, SDKBtGloable.getVersion());
                                            }
                                            // Merchant code and terminal id from the server reply
                                            // are persisted before the global member is updated.
                                            SDKTools.savePOSInfo(context,mGetDeviceResult.getMchntCd(),mGetDeviceResult.getTermId());

                                            SDKMemberEntity mSDKMemberEntity = SDKBtGloable.getMember();
                                            if (mSDKMemberEntity != null)
                                            {
                                                mSDKMemberEntity.setTermId(mGetDeviceResult.getTermId());
                                                mSDKMemberEntity.setMchntCd(mGetDeviceResult.getMchntCd());
                                                mSDKMemberEntity.setTermSeriNo(mGetDeviceResult.getTermSeriNo());
                                                mSDKMemberEntity.setMchntName(mGetDeviceResult.getMchntName());

                                            }
                                            // setMember is called even when getMember returned
                                            // null, in which case null is stored back.
                                            SDKBtGloable.setMember(mSDKMemberEntity);

                                            // Replaces the String[] read on entry under this key
                                            // with the server result, so nodes after this one find
                                            // a GetDeviceResult there.
                                            initParams.put("result_deviceInit", mGetDeviceResult);
                                            setTaskResult(initParams);
                                            setCurrentStatus(STATE_FINISH);
                                        }
                                    });


                                    //设置时间
                                    String amt = SDKTools.getSystemDateTime();
                                    //更新商户信息
                                    btController.updateDeviceParams(amt, mGetDeviceResult.getMchntCd(), mGetDeviceResult.getTermId(), mGetDeviceResult.getMchntName());

                                }catch (Exception e)
                                {
                                    // An exception here is logged and fails the node.
                                    e.printStackTrace();
                                    initParams.put("error", "更新参数失败。请重新尝试");
                                    setTaskResult(initParams);
                                    setCurrentStatus(STATE_SHUTDOWN);// 设置任务失败
                                }
                        }
                    }
                    @Override
                    public void onLoginTimeOut() {
                        // On login timeout the shared helper runs first, then the base handler,
                        // and the node is shut down last.
                        loginTimeOut(btController, servHandler);
                        super.onLoginTimeOut();
                        setCurrentStatus(STATE_SHUTDOWN);// 设置任务失败
                    }
                };
            }

            // Clears the global member's terminal id before the request; the success listener sets
            // it again from the server reply. A null member throws here and is caught by the outer
            // catch.
            SDKBtGloable.getMember().setTermId("");

            GetDeviceBean mGetDeviceBean = new GetDeviceBean();
            mGetDeviceBean.setTermSeriNo(termNo);
            // The business code for this request is fixed to MT04.
            mGetDeviceBean.setBusiCd("MT04");
            mGetDeviceBean.setTxnSsn(ssnResult.getTxnSsn());

            // Replies to this request are delivered to the handler built above.
            mDownloadRequest = new RequestGetDeviceInfo(mDownloadHandler, mGetDeviceBean);
            mDownloadRequest.start();

        }catch (Exception e)
        {
            e.printStackTrace();
            initParams.put("error", "更新参数失败。请重新尝试");
            setTaskResult(initParams);
            setCurrentStatus(STATE_SHUTDOWN);// 设置任务失败
        }
    }

    /**
     * Returns false when the map is null, or lacks result_getSSN or result_deviceInit, or when the
     * SSN or terminal serial fails SDKTools.checkString. The terminal serial is element 2 of the
     * device init array, so that array needs at least three elements. targetBD is assigned only
     * when the map holds that key.
     */
    private boolean initAndCheckDepParams(Map<String, Object> params) {
        //检查参数有效
        if (params != null &&
                params.containsKey("result_getSSN") && params.containsKey("result_deviceInit")) {
            String[] result = (String[]) params
                    .get("result_deviceInit");
            ssnResult = (GetSrcSSNResult) params.get("result_getSSN");
            termNo = result[2];

            if (params.containsKey("targetBD"))
            {
                targetBD = (SDKBtDevice)params.get("targetBD");
            }
        } else {
            return false;
        }
        //检查参数合法性
        if(ssnResult == null || !SDKTools.checkString(ssnResult.getTxnSsn()) || !SDKTools.checkString(termNo))
        {
            return false;
        }
        return true;
    }

    /**
     * 下载参数请求回调
     */
    private MyHandler mDownloadHandler;

    @Override
    protected void onTaskCancel() {

    }

}
