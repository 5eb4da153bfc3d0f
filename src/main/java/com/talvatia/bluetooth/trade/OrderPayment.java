/*
 * Runs an order payment (business code PY55). It first initialises the card device, then asks for
 * the order amount, then reads the card and starts the payment request. execute records the
 * optional order number and amount, builds the task flow and starts it. When the flow finishes,
 * commit turns the collected result_* values into an OrderPaymentBean and sends it through
 * RequestOrderPayment. A handler then routes the server reply: plain success, an IC-card follow-up
 * flow, a failure, or a work-key, IC-data or login re-run that calls execute again with the same
 * first map.
 */
package com.talvatia.bluetooth.trade;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.bluetooth.SDKApplicationData;
import com.talvatia.bluetooth.SDKBtGloable;
import com.talvatia.bluetooth.bean.OrderPaymentBean;
import com.talvatia.bluetooth.common.BTController;
import com.talvatia.bluetooth.connection.SDKConnectionConfig;
import com.talvatia.bluetooth.connection.request.RequestOrderPayment;
import com.talvatia.bluetooth.entity.FyBaseJsonDataInteractEntity;
import com.talvatia.bluetooth.entity.FyLocation;
import com.talvatia.bluetooth.entity.SDKMemberEntity;
import com.talvatia.bluetooth.result.GetSrcSSNResult;
import com.talvatia.bluetooth.result.OrderPaymentResult;
import com.talvatia.bluetooth.util.FyLocationUtil;
import com.talvatia.bluetooth.util.MyHandler;
import com.talvatia.bluetooth.workflow.core.Flow;
import com.talvatia.bluetooth.workflow.core.FlowCallback;
import com.talvatia.bluetooth.workflow.core.FlowNode;
import com.talvatia.bluetooth.workflow.tasks.InitDeviceTask;
import com.talvatia.merchant.platform.utils.AppLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单支付
 */
public class OrderPayment extends TradeImp {
    /**
     * Sent as the order number in the request bean. It starts empty and is only overwritten when
     * the caller passes a non-null order_no, so a later call without one keeps the earlier value.
     */
    private String mOrderNo = "";

    public OrderPayment(Context mContext, BTController mBtControler,
                        Handler servHandler) {
        this.mContext = mContext;
        this.mBtControler = mBtControler;
        this.servHandler = servHandler;
    }

    @Override
    public void execute(final Map<String, Object> firstMapData) {

        super.execute(firstMapData);
        //先拿出订单信息，也可以不传
        if (firstMapData != null && firstMapData.containsKey("order_no") && firstMapData.get("order_no") != null) {
            mOrderNo = firstMapData.get("order_no").toString();
        }

        //金额订单信息
        if (firstMapData != null && firstMapData.containsKey("order_money") && firstMapData.get("order_money") != null) {
            mOrderMoney = firstMapData.get("order_money").toString();
        }

        // Kept so that flowCallback4Resp can restart the whole payment with the same caller input
        // after a work-key or IC-data update.
        this.firstMapData = firstMapData;

        Flow flow = this.createFullFlow();
        // The flow starts with no initial map. The tasks fill in the result_* keys, and the
        // resulting map arrives in onFinish as lastMapData.
        flow.startAllTask(null, new FlowCallback() {

            @Override
            public boolean onFinish(Map<String, Object> lastMapData) {
                // onFlowFinish reports the flow result before commit sends the network request
                // built from the same map.
                onFlowFinish(lastMapData, EnumBtCommand.ORDER_PAYMENT,"支付任务完成", true);
                commit(lastMapData);
                return true;
            }

            @Override
            public boolean onShutdown(FlowNode currentNode) {
                onFlowFail(currentNode, EnumBtCommand.ORDER_PAYMENT);
                return true;
            }
        });
    }

    /**
     * 构建完整的交易流程
     */
    private Flow createFullFlow() {
        Flow flow = new Flow();
        InitDeviceTask initTask = new InitDeviceTask(mContext, servHandler, mBtControler, false);
        flow.addTask(initTask);

        String money = "请输入订单金额";
        // Chains the steps in order: initialisation, then the amount prompt returned by
        // createInputFlow, then the commit steps for PY55, the same business code that
        // createRequBean puts into the bean.
        createCommitFlow(flow, createInputFlow(flow, initTask, money), "PY55");

        return flow;
    }

    /**
     * 根据各个环节存储的数据返回一个请求的实体类
     *
     * @return OrderPaymentBean
     */
    private OrderPaymentBean createRequBean(Map<String, Object> mapData) {
        // Each optional flow result defaults to an empty string, so a step that did not run sends
        // an empty field instead of failing on a null.
        String phnNumber = "";
        if (mapData.get("inputMobile") != null) {
            phnNumber = mapData.get("inputMobile").toString();
        }
        FyLocation location = FyLocationUtil.getLastSavedLocation(mContext);
        String macText = "";
        if (mapData.get("result_securityText") != null) {
            macText = mapData.get("result_securityText").toString();
        }
        String txnSsn = "";
        String ip = "";
        // result_getSSN holds a GetSrcSSNResult object, not a string, and supplies both the new
        // transaction serial number and the IP.
        if (mapData.get("result_getSSN") != null) {
            txnSsn = ((GetSrcSSNResult) mapData.get("result_getSSN")).getTxnSsn();
            ip = ((GetSrcSSNResult) mapData.get("result_getSSN")).getIp();
        }
        String cdtPwd = "";
        if (mapData.get("result_cipherText") != null) {
            cdtPwd = mapData.get("result_cipherText").toString();
        }
        String trkTx = "";
        if (mapData.get("result_trackInfo") != null) {
            trkTx = mapData.get("result_trackInfo").toString();
        }
        String icSerial = "";
        if (mapData.get("result_cardSequenceNumber") != null) {
            icSerial = mapData.get("result_cardSequenceNumber").toString();
        }
        String icReserved = "";
        if (mapData.get("result_icReserved") != null) {
            icReserved = mapData.get("result_icReserved").toString();
        }
        String icCardData = "";
        if (mapData.get("result_icCardData") != null) {
            icCardData = mapData.get("result_icCardData").toString();
        }
        // Merchant, user and terminal ids come from the stored member record, not from the flow
        // map.
        SDKMemberEntity sdkMember = SDKApplicationData.getInstance()
                .getMember(mContext);
        OrderPaymentBean bean = new OrderPaymentBean();
        bean.setUserCd(sdkMember.getUserCd());
        bean.setMchntCd(sdkMember.getMchntCd());
        bean.setTermId(sdkMember.getTermId());
        bean.setCdtTrack(trkTx);
        bean.setCdtPwd(cdtPwd);
        // mMoney is set in commit before this method runs. Parsing it to a long and back drops
        // leading zeros, so "001234" becomes "1234".
        bean.setAmt(String.valueOf(Long.parseLong(mMoney)));

        bean.setBusiCd("PY55");
        bean.setTxnCurrCd("");
        bean.setTxnCurrRmk("");
        bean.setPhnNo(phnNumber);
        bean.setMac(macText);
        bean.setRemak("");
        bean.setTxnSsn(txnSsn);
        bean.setIp(ip);
        bean.setLat(location.getLatitude());
        bean.setLnt(location.getLontitude());
        bean.setCityCd(location.getCityCode());
        bean.setOrderNo(mOrderNo);
        // The IC fields are only sent for chip cards. For other cards the bean keeps whatever
        // defaults it has.
        if (SDKBtGloable.isICCard()) {
            bean.setIcSerial(icSerial);
            bean.setIcReserved(icReserved);
            bean.setIcCardData(icCardData);
        }
        // On a fallback read only the reserved IC field is sent. The global fallback flag is then
        // cleared, so it applies to this one request only.
        if (SDKBtGloable.isFallback()) {
            bean.setIcReserved(icReserved);
            SDKBtGloable.setFallback(false);
        }
        return bean;

    }

    /**
     * 把响应的结果信息转化为UI线程需要的格式
     */
    @Override
    protected Map<String, Object> createMap4UI(FyBaseJsonDataInteractEntity baseEntity) {
        // Only the card number is passed to the UI.
        Map<String, Object> map = new HashMap<String, Object>();
        OrderPaymentResult result = (OrderPaymentResult) baseEntity;
        map.put("card_No", result.getCardNo());
        return map;
    }

    /**
     * 提交交易
     */
    protected void commit(final Map<String, Object> mapData) {
        // With a null map nothing is sent, and the allow-reverse flag is left untouched.
        if (mapData != null) {
            MyHandler handler = null;

            // Removes the fullwidth yen sign and the decimal point, so "￥12.34" becomes "1234",
            // which is the amount in minor units as digits.
            if (mapData.get("result_inputMoney") != null) {
                mMoney = mapData.get("result_inputMoney").toString();
                mMoney = mMoney.replace("\uffe5", "").replace(".", "");
            }

            if (handler == null) {
                // Bound to the context's main looper. Every server reply for this request is
                // routed through dispatchMessage below.
                handler = new MyHandler(mContext.getMainLooper()) {

                    @Override
                    public void dispatchMessage(Message msg) {
                        switch (msg.what) {
                            case SDKConnectionConfig.RETURN_SUCCESS:// 成功

                                OrderPaymentResult orderPaymentResult = (OrderPaymentResult) msg.obj;
                                Map<String, Object> retMap = createMap4UI(orderPaymentResult);
                                // For a non-IC card the device command is cancelled, success is
                                // reported at once, and reversal is allowed again.
                                if (!SDKBtGloable.isICCard()) {
                                    cancelCurrentCmdNoThrow();
                                    sendMSG(servHandler, EnumBtCommand.ORDER_PAYMENT
                                            .ordinal(), EnumCmdMsgType.SUCCESS
                                            .ordinal(), 0, retMap);
                                    SDKBtGloable.setAllowPosReverse(true);
                                } else {
                                    String icData = orderPaymentResult.getIcCardData();
                                    if (icData != null) {
                                        // The reply's IC data is searched as text for 71 or 72,
                                        // the EMV issuer-script tags. If either is found, the card
                                        // number is stored in the map and createTcFlow takes over
                                        // before success is reported. Otherwise success is
                                        // reported directly.
                                        if (icData.contains("71")
                                                || icData.contains("72")) {
                                            mapData.put("result_cardInfo", orderPaymentResult
                                                    .getCardNo());
                                            createTcFlow(mapData, icData,
                                                    EnumBtCommand.ORDER_PAYMENT,
                                                    retMap);
                                        } else {
                                            sendMSG(servHandler, EnumBtCommand.ORDER_PAYMENT
                                                    .ordinal(), EnumCmdMsgType.SUCCESS
                                                    .ordinal(), 0, retMap);
                                            AppLog.info("talvatiaSDK", "刷卡支付成功,没有发卡行脚本");
                                            SDKBtGloable.setAllowPosReverse(true);
                                        }
                                    } else {
                                        sendMSG(servHandler, EnumBtCommand.ORDER_PAYMENT
                                                .ordinal(), EnumCmdMsgType.SUCCESS
                                                .ordinal(), 0, retMap);
                                        AppLog.info("talvatiaSDK", "刷卡支付成功,没有IC卡数据域");
                                        SDKBtGloable.setAllowPosReverse(true);
                                    }
                                }
                                break;

                            case SDKConnectionConfig.CONNECT_FAILURE:
                            case SDKConnectionConfig.CONNECT_TIME_OUT:
                            case SDKConnectionConfig.RETURN_FAILURE:
                                // All three failure kinds share one report path through
                                // onConnectFail.
                                onConnectFail(msg, EnumBtCommand.ORDER_PAYMENT);

                                break;

                            default:
                                // Any other reply code re-enables reversal and falls through to
                                // MyHandler's own handling, which may call the on* hooks below.
                                SDKBtGloable.setAllowPosReverse(true);
                                super.dispatchMessage(msg);
                        }
                    }

                    @Override
                    public void onWorkKeyInvalid() {
                        // After the work key is updated, flowCallback4Resp.onFinish calls
                        // execute(firstMapData) and restarts the payment from device
                        // initialisation.
                        updateWorkKey(flowCallback4Resp);
                        super.onWorkKeyInvalid();
                    }

                    @Override
                    public void onForceUpdateICData() {
                        forceUpdateICData(flowCallback4Resp);
                        super.onForceUpdateICData();
                    }

                    @Override
                    public void onLoginTimeOut() {
                        loginTimeOut();
                        super.onLoginTimeOut();
                    }
                };

            }


            // Assigned before request.start, so the handler hooks above read this callback when a
            // reply arrives.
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

            OrderPaymentBean bean = createRequBean(mapData);
            RequestOrderPayment request = new RequestOrderPayment(handler, bean);
            request.start();
            // Reversal stays off while the request is in flight. The success and default branches
            // turn it back on.
            SDKBtGloable.setAllowPosReverse(false);
        }
    }
}
