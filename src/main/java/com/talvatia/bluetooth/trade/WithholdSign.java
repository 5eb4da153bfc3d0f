/*
 * Runs a withhold-sign trade with business code "PA04". execute stores the caller's map, copies
 * the holder fields and starts a flow of device initialisation followed by the commit steps, with
 * no initial data. When that flow finishes, commit builds a WithholdSignRequestBean from its
 * results and sends it through RequestWithholdSign; the reply handler reports failures, passes
 * IC-card successes to a TC flow, and otherwise prints or reports success with no printer. The
 * shared POS-reverse flag is false while the request is outstanding. After a forced IC-data or
 * work-key refresh, the whole trade restarts from the stored map.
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
import com.talvatia.bluetooth.bean.WithholdSignRequestBean;
import com.talvatia.bluetooth.common.BTController;
import com.talvatia.bluetooth.connection.SDKConnectionConfig;
import com.talvatia.bluetooth.connection.request.RequestWithholdSign;
import com.talvatia.bluetooth.entity.FyBaseJsonDataInteractEntity;
import com.talvatia.bluetooth.entity.FyLocation;
import com.talvatia.bluetooth.entity.SDKMemberEntity;
import com.talvatia.bluetooth.result.GetSrcSSNResult;
import com.talvatia.bluetooth.result.WithholdSignResult;
import com.talvatia.bluetooth.util.FyLocationUtil;
import com.talvatia.bluetooth.util.MyHandler;
import com.talvatia.bluetooth.workflow.core.Flow;
import com.talvatia.bluetooth.workflow.core.FlowCallback;
import com.talvatia.bluetooth.workflow.core.FlowNode;
import com.talvatia.bluetooth.workflow.tasks.InitDeviceTask;
import com.talvatia.merchant.platform.utils.AppLog;

import java.util.HashMap;
import java.util.Map;

public class WithholdSign extends TradeImp {
    /**
     * Name and ID default to "", so omitted values are sent as empty text; mIdTypeCode 0 is only
     * sent when an ID number is set.
     */
    private String mCardName = "";
    private String mId = "";
    private int mIdTypeCode = 0;
    private Flow commitFlow = null;

    public WithholdSign(Context mContext, BTController mBtControler, Handler servHandler) {
        this.mContext = mContext;
        this.mBtControler = mBtControler;
        this.servHandler = servHandler;
    }

    /**
     * A null flow result returns before any request is sent; otherwise the map receives
     * "result_cardInfo" on an IC-card success so the TC flow sees the card number.
     */
    private void commit(Map<String, Object> result) {
        if (result == null)
            return;
        // A "result_printTest" entry replaces the inherited printerState, which decides below
        // whether a slip is printed.
        if (result != null && result.containsKey("result_printTest") && null != result.get("result_printTest"))
            this.printerState = (Integer) result.get("result_printTest");
        MyHandler commitHandler = null;
        if (null == commitHandler) {
            // The three failure codes go to onConnectFail, RETURN_SUCCESS completes the trade, and
            // other codes fall through to MyHandler, which may call the hooks overridden below.
            commitHandler = new MyHandler() {
                @Override
                public void dispatchMessage(Message msg) {
                    switch (msg.what) {
                        case SDKConnectionConfig.RETURN_FAILURE:
                        case SDKConnectionConfig.CONNECT_TIME_OUT:
                        case SDKConnectionConfig.CONNECT_FAILURE:
                            onConnectFail(msg, EnumBtCommand.WITHHOLD_SIGN);
                            break;
                        case SDKConnectionConfig.RETURN_SUCCESS:
                            WithholdSignResult respEntity = (WithholdSignResult) msg.obj;
                            Map<String, Object> map = createMap4UI(respEntity);
                            // IC-card results go to createTcFlow with the UI map, and this branch
                            // leaves the POS-reverse flag unchanged.
                            if (SDKBtGloable.isICCard()) {
                                String tags = respEntity.getIcCardData();
                                result.put("result_cardInfo", respEntity.getCardNo());
                                createTcFlow(result, tags, EnumBtCommand.WITHHOLD_SIGN, map);
                            } else {
                                // 4: no printer device
                                if (printerState == 4) {
                                    // With printerState 4 the device command is cancelled and
                                    // SUCCESS is still reported, tagged NO_PRINT_DEVICE.
                                    cancelCurrentCmdNoThrow();
                                    sendMSG(servHandler, EnumBtCommand.WITHHOLD_SIGN.ordinal(),
                                            EnumCmdMsgType.SUCCESS.ordinal(), EnumExtraCmdState.NO_PRINT_DEVICE.ordinal(), map);// 为了不影响流程，如交易成功
                                } else {
                                    printText(respEntity.getPrintData(), respEntity.getMac(), null,
                                            EnumBtCommand.WITHHOLD_SIGN, map);
                                }
                                // Re-enables reversal for both magstripe outcomes, undoing the
                                // block set before the request.
                                SDKBtGloable.setAllowPosReverse(true);
                            }
                            break;
                        default://如果是业务请求失败，重置允许操作pos的状态
                            // Every other code also re-enables reversal before MyHandler handles
                            // it.
                            SDKBtGloable.setAllowPosReverse(true);
                            super.dispatchMessage(msg);
                            break;
                    }
                }

                @Override
                public void onForceUpdateICData() {
                    // After a refresh, flowCallback4Resp restarts the signing from the stored
                    // caller map.
                    forceUpdateICData(flowCallback4Resp);
                    super.onForceUpdateICData();
                }

                @Override
                public void onLoginTimeOut() {
                    loginTimeOut();
                    super.onLoginTimeOut();
                }

                @Override
                public void onWorkKeyInvalid() {
                    updateWorkKey(flowCallback4Resp);
                    super.onWorkKeyInvalid();
                }
            };
        }
        // firstMapData is set in execute before the first commit, so a restart reruns device
        // initialisation, the commit steps and the request with the original caller data.
        flowCallback4Resp = new FlowCallback() {
            public boolean onFinish(Map<String, Object> map) {
                execute(firstMapData);
                return true;
            }

            public boolean onShutdown(FlowNode sender) {
                return false;
            }
        };

        WithholdSignRequestBean bean = createRequestBean(result);
        RequestWithholdSign work = new RequestWithholdSign(commitHandler, bean);
        // Reversal stays blocked until the success or default branch of the handler sets it to
        // true.
        SDKBtGloable.setAllowPosReverse(false);
        work.start();
    }

    /**
     * InitDeviceTask is added first and passed to createCommitFlow as the task the "PA04" steps
     * follow. The flow starts with null data, so caller data reaches the request only through the
     * fields set by initFromUIMap.
     */
    private void commitFlow() {
        commitFlow = new Flow();
        InitDeviceTask initDeviceTask = new InitDeviceTask(mContext, servHandler, mBtControler, false);
        commitFlow.addTask(initDeviceTask);
        createCommitFlow(commitFlow, initDeviceTask, "PA04");
        commitFlow.startAllTask(null, new FlowCallback() {
            @Override
            public boolean onFinish(Map<String, Object> map) {
                onFlowFinish(map, EnumBtCommand.WITHHOLD_SIGN, "协议签约任务完成", true);
                commit(map);
                return false;
            }

            @Override
            public boolean onShutdown(FlowNode sender) {
                // Failure is reported for WITHHOLD_SIGN, and false is returned to the flow.
                onFlowFail(sender, EnumBtCommand.WITHHOLD_SIGN);
                return false;
            }
        });
    }

    /**
     * Each of the four keys is copied only when present and non-null; otherwise the previous value
     * stays and the gap is logged. A non-numeric "idTypeCode" makes parseInt throw
     * NumberFormatException before any flow starts.
     */
    private void initFromUIMap(final Map<String, Object> map) {
        if (map != null) {
            AppLog.info("talvatiaSDK", "传进来的数据为 " + map.keySet().toString());
            if (map.containsKey("cardname") && null != map.get("cardname"))
                mCardName = map.get("cardname").toString();
            else AppLog.info("talvatiaSDK", "传进来的数据没有银行卡姓名 ");
            if (map.containsKey("idNum") && null != map.get("idNum"))
                mId = map.get("idNum").toString();
            else AppLog.info("talvatiaSDK", "传进来的数据没有身份证件ID");
            if (map.containsKey("inputMobile") && null != map.get("inputMobile"))
                mMobile = map.get("inputMobile").toString();
            else AppLog.info("talvatiaSDK", "传进来的数据没有手机号 ");
            if (map.containsKey("idTypeCode") && null != map.get("idTypeCode"))
                mIdTypeCode = Integer.parseInt(map.get("idTypeCode").toString());
            else AppLog.info("talvatiaSDK", "传进来的数据没有身份证件类型 ");
        } else AppLog.info("talvatiaSDK", "传进来的数据为空,请查验");
    }

    /**
     * Only the card number is returned, under "card_No".
     */
    @Override
    protected Map<String, Object> createMap4UI(FyBaseJsonDataInteractEntity bean) {
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("card_No", ((WithholdSignResult) bean).getCardNo());
        return result;
    }

    /**
     * Returns null for a null map. Otherwise absent result entries become "", the user type comes
     * from the member record, and the currency fields and remark are always empty; no amount is
     * set.
     */
    protected WithholdSignRequestBean createRequestBean(Map<String, Object> map) {
        if (map == null)
            return null;
        FyLocation location = FyLocationUtil.getLastSavedLocation(mContext);
        String card = null == map.get("result_trackInfo") ? "" : map.get(
                "result_trackInfo").toString();
        String pwd = null == map.get("result_cipherText") ? "" : map.get(
                "result_cipherText").toString();
        String txnSsn = "";
        String ip = "";
        if (null != map.get("result_getSSN")) {
            txnSsn = ((GetSrcSSNResult) map.get("result_getSSN")).getTxnSsn();
            ip = ((GetSrcSSNResult) map.get("result_getSSN")).getIp();
        }
        String mac = "";
        if (null != map.get("result_securityText")) {
            mac = map.get("result_securityText").toString();
        }
        String icSerial = "";
        if (null != map.get("result_cardSequenceNumber"))
            icSerial = map.get("result_cardSequenceNumber").toString();
        String icReserved = "";
        if (map.get("result_icReserved") != null)
            icReserved = map.get("result_icReserved").toString();
        String icCardData = "";
        if (map.get("result_icCardData") != null)
            icCardData = map.get("result_icCardData").toString();

        WithholdSignRequestBean bean = new WithholdSignRequestBean();
        SDKMemberEntity member = SDKApplicationData.getInstance().getMember(mContext);

        bean.setUserCd(member.getUserCd());
        bean.setUserTp(member.getUserTp());
        bean.setMchntCd(member.getMchntCd());
        bean.setTermId(member.getTermId());
        bean.setTrackInfo(card);
        bean.setCardPwd(pwd);
        bean.setBusiCd("PA04");
        bean.setTxnCurrCd("");
        bean.setTxnCurrRmk("");
        bean.setLatitude(location.getLatitude());
        bean.setLongitude(location.getLontitude());
        bean.setPhoneNo(mMobile);
        bean.setTxnSsn(txnSsn);
        bean.setIp(ip);
        bean.setCityCd(location.getCityCode());
        bean.setName(mCardName);
        bean.setIdNo(mId);
        // An empty ID number sends an empty ID type; otherwise the int code is sent as text, for
        // example 1 becomes "1".
        if (bean.getIdNo().equals("")) {
            bean.setIdType("");
        } else {
            bean.setIdType(String.valueOf(mIdTypeCode));
        }
        bean.setMac(mac);
        bean.setRemark("");
        // The three IC fields are sent only for IC-card trades.
        if (SDKBtGloable.isICCard()) {
            bean.setIcSerial(icSerial); // 55域交易相关银行卡序列号
            bean.setIcReserved(icReserved); // 55域交易相关银行卡系统输出信息
            bean.setIcCardData(icCardData); // 55域IC卡数据
        }
        // In fallback mode only the reserved field is set, and clearing the shared flag limits it
        // to this request.
        if (SDKBtGloable.isFallback()) {
            bean.setIcReserved(icReserved); // 55域交易相关银行卡系统输出信息
            SDKBtGloable.setFallback(false);
        }

        return bean;
    }

    /**
     * The map is stored before the flow starts so that later refresh restarts can call execute
     * with it again.
     */
    @Override
    public void execute(final Map<String, Object> map) {
        super.execute(map);
        this.firstMapData = map;
        initFromUIMap(map);
        commitFlow();
    }
}
