/*
 * Runs a payment cancellation (business code CX02) for an earlier transaction. execute copies the
 * caller's map and reads the user password, amount and original voucher number from it. It then
 * runs device initialisation followed directly by the card-read and commit steps, with no amount
 * prompt. commit builds a PaymentRepealBean from the flow results and sends RequestPaymentRepeal.
 * The reply handler then either prints or reports success, starts a reversal flow for the new
 * serial number when the connection fails or no response arrives, or re-runs execute after a
 * work-key, IC-data or login event.
 */
package com.talvatia.bluetooth.trade;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.bluetooth.EnumExtraCmdState;
import com.talvatia.bluetooth.SDKApplicationData;
import com.talvatia.bluetooth.SDKBtGloable;
import com.talvatia.bluetooth.bean.PaymentRepealBean;
import com.talvatia.bluetooth.common.BTController;
import com.talvatia.bluetooth.connection.SDKConnectionConfig;
import com.talvatia.bluetooth.connection.request.RequestPaymentRepeal;
import com.talvatia.bluetooth.entity.FyBaseJsonDataInteractEntity;
import com.talvatia.bluetooth.entity.FyLocation;
import com.talvatia.bluetooth.entity.SDKMemberEntity;
import com.talvatia.bluetooth.result.GetSrcSSNResult;
import com.talvatia.bluetooth.result.PaymentRepealResult;
import com.talvatia.bluetooth.util.FyLocationUtil;
import com.talvatia.bluetooth.util.MyHandler;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.bluetooth.workflow.core.Flow;
import com.talvatia.bluetooth.workflow.core.FlowCallback;
import com.talvatia.bluetooth.workflow.core.FlowNode;
import com.talvatia.bluetooth.workflow.tasks.InitDeviceTask;
import com.talvatia.merchant.platform.utils.AppLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 交易撤销
 */
public class PaymentRepeal extends TradeImp {
    /**
     * Filled from the caller's password key and sent only after passing through
     * SDKTools.EncoderByMd5. It stays "" when no password is given.
     */
    private String mUserPwd = "";// 用户密码
    /**
     * The voucher number of the transaction being cancelled. It is sent as oldTxnSsn, separate
     * from the new serial number produced by the flow.
     */
    private String mTxtSsn = "";// 凭证号

    public PaymentRepeal(Context mContext, BTController mBtControler, Handler servHandler) {
        this.mContext = mContext;
        this.mBtControler = mBtControler;
        this.servHandler = servHandler;
    }

    /**
     * 构建完整的交易流程
     */
    private Flow createFullFlow() {
        Flow flow = new Flow();
        InitDeviceTask initTask = new InitDeviceTask(mContext, servHandler,
                mBtControler, false);

        flow.addTask(initTask);
        // The commit steps are attached straight to initTask, because the amount comes from the
        // caller rather than from an input step.
        createCommitFlow(flow, initTask, "CX02");
        return flow;
    }

    /**
     * Reads the caller's map before the flow runs. Each missing or null key is logged and leaves
     * that field at its earlier value, so values from a previous call can carry over.
     */
    private void initFromUIMap(Map<String, Object> mapData) {
        if (mapData != null) {
            // 只记录键名，避免把密码写进日志
            AppLog.info("talvatiaSDK", "传进来的数据为 " + mapData.keySet().toString());
            if (mapData.containsKey("password") && mapData.get("password") != null) {
                mUserPwd = mapData.get("password").toString();

            } else {
                AppLog.info("talvatiaSDK", "传进来的数据没有密码信息 ");
            }

            if (mapData.containsKey("result_inputMoney") && mapData.get("result_inputMoney") != null) {
                mMoney = mapData.get("result_inputMoney").toString();

            } else {
                AppLog.info("talvatiaSDK", "传进来的数据没有金额 ");
            }

            // Here result_getSSN is the caller's original voucher, read through toString. After
            // the flow, the same key holds a GetSrcSSNResult for the new transaction, so this read
            // has to happen before the flow starts.
            if (mapData.containsKey("result_getSSN") && mapData.get("result_getSSN") != null) {
                mTxtSsn = mapData.get("result_getSSN").toString();

            } else {
                AppLog.info("talvatiaSDK", "传进来的数据没有凭证号 ");
            }

        } else {
            AppLog.info("talvatiaSDK", "传进来的数据为空,请查验");
        }
    }

    /**
     * Builds the request from the finished flow map. Any missing result becomes an empty string,
     * and the amount, password and old voucher come from the fields set by initFromUIMap.
     */
    protected PaymentRepealBean createRequestBean(Map<String, Object> mapData) {

        FyLocation location = FyLocationUtil.getLastSavedLocation(mContext);
        String trkTx = "";
        if (mapData.get("result_trackInfo") != null) {
            trkTx = mapData.get("result_trackInfo").toString();
        }

        String cdtPwd = "";
        if (mapData.get("result_cipherText") != null) {
            cdtPwd = mapData.get("result_cipherText").toString();
        }

        String txnSsn = "";
        String ip = "";
        if (mapData.get("result_getSSN") != null) {
            txnSsn = ((GetSrcSSNResult) mapData.get("result_getSSN")).getTxnSsn();
            ip = ((GetSrcSSNResult) mapData.get("result_getSSN")).getIp();
        }
        String macText = "";
        if (mapData.get("result_securityText") != null) {
            macText = mapData.get("result_securityText").toString();
        }
        String icSerial = "";
        if (mapData.get("result_cardSequenceNumber") != null) {
            icSerial = mapData.get("result_cardSequenceNumber").toString();
        }
        String icReserved = "";
        if (mapData.get("result_icReserved") != null) {
            icReserved = mapData.get("result_icReserved").toString();
        }
        PaymentRepealBean bean = new PaymentRepealBean();
        SDKMemberEntity sdkMember = SDKApplicationData.getInstance()
                .getMember(mContext);

        bean.setUserCd(sdkMember.getUserCd());
        bean.setMchntCd(sdkMember.getMchntCd());
        bean.setTermId(sdkMember.getTermId());
        bean.setPhnNo("");
        bean.setTrack(trkTx);
        bean.setPwd(cdtPwd);
        bean.setUserPwd(SDKTools
                .EncoderByMd5(mUserPwd));
        // The amount is sent exactly as the caller gave it. Unlike OrderPayment, no currency sign
        // or decimal point is removed.
        bean.setAmt(mMoney);
        bean.setTxnSsn(txnSsn);
        bean.setIp(ip);
        bean.setOldTxnSsn(mTxtSsn);
        bean.setBusiCd("CX02");
        bean.setTxnCurrCd("");
        bean.setTxnCurrRmk("");
        bean.setLat(location.getLatitude());
        bean.setLnt(location.getLontitude());
        bean.setMac(macText);
        bean.setRemak("");
        bean.setCityCd(location.getCityCode());
        if (SDKBtGloable.isICCard()) {

            bean.setIcSerial(icSerial);
            bean.setIcReserved(icReserved);
        }
        // The fallback flag is not cleared here. The reply handler clears it on success, on an
        // unrecoverable connection failure and on unknown codes.
        if (SDKBtGloable.isFallback()) {
            bean.setIcReserved(icReserved);
        }
        return bean;
    }

    /**
     * 提交交易
     */
    private void commit(final Map<String, Object> mapData) {
        if (mapData != null) {
            MyHandler handler = null;


            // A print-test result of 4 later means no printer is present. The value is cast
            // directly to Integer.
            if (mapData != null && mapData.containsKey("result_printTest") && mapData.get("result_printTest") != null) {
                printerState = (Integer) mapData.get("result_printTest");
            }


            final String origSsn;


            String txnSsn = "";
            if (mapData.get("result_getSSN") != null) {
                txnSsn = ((GetSrcSSNResult) mapData.get("result_getSSN")).getTxnSsn();

            }
            // This is the new serial number from the flow, captured in a final local so the
            // handler can give it to the reversal flow.
            origSsn = txnSsn;
            // Writes the amount back into the map, so a reversal flow started from this map sees
            // it.
            mapData.put("result_inputMoney", mMoney);
            if (handler == null) {
                handler = new MyHandler() {

                    @Override
                    public void dispatchMessage(Message msg) {
                        switch (msg.what) {
                            case SDKConnectionConfig.RETURN_SUCCESS:// 成功


                                PaymentRepealResult paymentRepealResult = (PaymentRepealResult) msg.obj;
                                Map<String, Object> retMap = createMap4UI(paymentRepealResult);

                                // Without a printer, success is reported with the NO_PRINT_DEVICE
                                // state. Otherwise the receipt data and its MAC go to printText,
                                // which receives retMap.
                                if (printerState == 4) {// 没有打印设备
                                    cancelCurrentCmdNoThrow();//取消蓝牙命令不抛异常
                                    sendMSG(servHandler, EnumBtCommand.PAYMENT_REPEAL.ordinal()
                                            , EnumCmdMsgType.SUCCESS.ordinal(), EnumExtraCmdState.NO_PRINT_DEVICE.ordinal(), retMap);
                                    SDKBtGloable.setAllowPosReverse(true);
                                } else {
                                    String printData = paymentRepealResult.getPrintData();
                                    printText(printData, paymentRepealResult.getMac(), null
                                            , EnumBtCommand.PAYMENT_REPEAL, retMap);
                                }
                                SDKBtGloable.setFallback(false);
                                break;

                            case SDKConnectionConfig.CONNECT_FAILURE:
                            case SDKConnectionConfig.CONNECT_TIME_OUT:
                                // A connection failure or timeout starts a reversal of the new
                                // serial number, but only when the network is up and the card was
                                // not read in fallback mode. Otherwise a FLUSHES_FAIL failure is
                                // reported and the fallback flag is cleared.
                                if (SDKTools.isNetworkAvailable(mContext)
                                        && !SDKBtGloable.isFallback()) {
                                    createFlushesFlow(mapData, EnumBtCommand.PAYMENT_REPEAL
                                            , origSsn, null);
                                } else {
                                    sendMSG(servHandler, EnumBtCommand.PAYMENT_REPEAL.ordinal()
                                            , EnumCmdMsgType.FAILURE.ordinal()
                                            , EnumExtraCmdState.FLUSHES_FAIL.ordinal()
                                            , "由于网络问题或者其他原因导致无法交易成功,请联系客服人员进行手动检查");

                                    SDKBtGloable.setFallback(false);
                                }
                                break;
                            case SDKConnectionConfig.RETURN_FAILURE:
                                onConnectFail(msg, EnumBtCommand.PAYMENT_REPEAL);
                                break;

                            default:
                                SDKBtGloable.setAllowPosReverse(true);
                                SDKBtGloable.setFallback(false);
                                super.dispatchMessage(msg);
                        }
                    }

                    @Override
                    public void onWorkKeyInvalid() {
                        updateWorkKey(flowCallback4Resp);
                        super.onWorkKeyInvalid();
                    }

                    @Override
                    public void onForceUpdateICData() {
                        forceUpdateICData(flowCallback4Resp);
                        super.onForceUpdateICData();
                    }

                    @Override
                    public void onNoResp() {
                        // A missing response gets the same reversal check as a connection failure,
                        // before MyHandler's own handling runs.
                        if (SDKTools.isNetworkAvailable(mContext)
                                && !SDKBtGloable.isFallback()) {
                            createFlushesFlow(mapData, EnumBtCommand.PAYMENT_REPEAL
                                    , origSsn, null);
                        }
                        super.onNoResp();
                    }

                    @Override
                    public void onLoginTimeOut() {
                        loginTimeOut();
                        super.onLoginTimeOut();
                    }
                };


            }

            // Restarts the whole cancellation from the copied first map once a work-key or IC-data
            // update finishes.
            flowCallback4Resp = new FlowCallback() {

                @Override
                public boolean onFinish(Map<String, Object> lastMapData) {
                    execute(firstMapData);
                    return true;
                }

                @Override
                public boolean onShutdown(FlowNode currentNode) {
                    return false;
                }
            };

            PaymentRepealBean bean = createRequestBean(mapData);
            RequestPaymentRepeal request = new RequestPaymentRepeal(handler,
                    bean);
            // Reversal is disabled before the request starts. The success path only re-enables it
            // when there is no printer, and the default branch re-enables it too.
            SDKBtGloable.setAllowPosReverse(false);
            request.start();
        }
    }

    @Override
    protected Map<String, Object> createMap4UI(FyBaseJsonDataInteractEntity baseEntity) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Only the card number is returned to the UI.
        PaymentRepealResult result = (PaymentRepealResult) baseEntity;
        map.put("card_No", result.getCardNo());
        return map;
    }

    @Override
    public void execute(Map<String, Object> firstMapData) {
        // Calls the no-argument base execute, unlike OrderPayment, which passes the map to it.
        super.execute();
        // a copy: the flow fills result_getSSN of the map it runs on, and the retry needs the original SSN
        this.firstMapData = firstMapData == null ? null : new HashMap<String, Object>(firstMapData);
        // Reads the caller's map itself, not the copy. This happens before startAllTask, which
        // runs the flow on that same map.
        initFromUIMap(firstMapData);
        Flow flow = this.createFullFlow();
        flow.startAllTask(firstMapData, new FlowCallback() {

            @Override
            public boolean onFinish(Map<String, Object> lastMapData) {
                onFlowFinish(lastMapData, EnumBtCommand.PAYMENT_REPEAL, "交易撤销任务完成", true);
                commit(lastMapData);
                return false;
            }

            @Override
            public boolean onShutdown(FlowNode currentNode) {
                onFlowFail(currentNode, EnumBtCommand.PAYMENT_REPEAL);
                return false;
            }
        });
    }
}
