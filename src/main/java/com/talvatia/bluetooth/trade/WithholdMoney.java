/*
 * Runs a withhold-money trade with business code "AC02" over a Bluetooth card device. execute
 * copies the holder fields from the caller's map, then runs a commit flow seeded with that map;
 * when the flow finishes, commit builds a WithholdMoneyBean from the flow's results and sends it
 * through RequestWithholdMoney. The reply handler passes IC-card successes to a TC flow, and
 * otherwise prints the slip or reports success with no printer. The shared POS-reverse flag is
 * false while the request is outstanding and is set again on a magstripe success or on a code
 * handled by the default branch. prepare separately runs device initialisation followed by amount
 * entry.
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
import com.talvatia.bluetooth.bean.WithholdMoneyBean;
import com.talvatia.bluetooth.common.BTController;
import com.talvatia.bluetooth.connection.SDKConnectionConfig;
import com.talvatia.bluetooth.connection.request.RequestWithholdMoney;
import com.talvatia.bluetooth.entity.FyBaseJsonDataInteractEntity;
import com.talvatia.bluetooth.entity.FyLocation;
import com.talvatia.bluetooth.entity.SDKMemberEntity;
import com.talvatia.bluetooth.result.GetSrcSSNResult;
import com.talvatia.bluetooth.result.WithholdMoneyResult;
import com.talvatia.bluetooth.util.FyLocationUtil;
import com.talvatia.bluetooth.util.MyHandler;
import com.talvatia.bluetooth.workflow.core.Flow;
import com.talvatia.bluetooth.workflow.core.FlowCallback;
import com.talvatia.bluetooth.workflow.core.FlowNode;
import com.talvatia.bluetooth.workflow.tasks.InitDeviceTask;
import com.talvatia.bluetooth.workflow.tasks.InputMoneyTask;
import com.talvatia.merchant.platform.utils.AppLog;

import java.util.HashMap;
import java.util.Map;

public class WithholdMoney extends TradeImp {
    /**
     * Name, ID number and remark default to "" so the request carries empty text when the caller
     * map omits them; mIdTypeCode starts null but is only sent when an ID number is present.
     */
    private String mCardName = "";
    private String mId = "";
    private String mIdTypeCode;
    private String mRemark = "";

    /**
     * inputFlow is rebuilt on each prepare call and commitFlow on each execute call; neither is
     * reused.
     */
    private Flow inputFlow = null;
    private Flow commitFlow = null;

    public WithholdMoney(Context mContext, BTController mBtControler, Handler servHandler) {
        this.mContext = mContext;
        this.mBtControler = mBtControler;
        this.servHandler = servHandler;
    }

    /**
     * Precondition: result is the output map of the commit flow, and a null map returns before any
     * request is sent. On an IC-card success the same map also receives "result_cardInfo", so the
     * TC flow sees the card number next to the flow's own results.
     */
    private void commit(Map<String, Object> result) {
        if (result == null)
            return;
        // A "result_printTest" entry overwrites the inherited printerState; without one, the
        // earlier value stays and still decides below whether to print.
        if (result != null && result.containsKey("result_printTest") && null != result.get("result_printTest"))
            this.printerState = (Integer) result.get("result_printTest");
        MyHandler commitHandler = null;
        if (null == commitHandler) {
            // Routes replies from the request: the three failure codes go to onConnectFail,
            // RETURN_SUCCESS completes the trade, and any other code goes to MyHandler's own
            // handling, which may call the three hooks overridden below.
            commitHandler = new MyHandler() {
                @Override
                public void dispatchMessage(Message msg) {
                    switch (msg.what) {
                        case SDKConnectionConfig.RETURN_FAILURE:
                        case SDKConnectionConfig.CONNECT_TIME_OUT:
                        case SDKConnectionConfig.CONNECT_FAILURE:
                            onConnectFail(msg, EnumBtCommand.WITHHOLD_MONEY);
                            break;
                        case SDKConnectionConfig.RETURN_SUCCESS:
                            WithholdMoneyResult respEntity = (WithholdMoneyResult) msg.obj;
                            Map<String, Object> map = createMap4UI(respEntity);
                            // On an IC-card trade the response's IC data goes to createTcFlow
                            // together with the UI map, and this branch does not set the
                            // POS-reverse flag again.
                            if (SDKBtGloable.isICCard()) {
                                String tags = respEntity.getIcCardData();
                                result.put("result_cardInfo", respEntity.getCardNo());
                                createTcFlow(result, tags, EnumBtCommand.WITHHOLD_MONEY, map);
                            } else {
                                // 4: no printer device
                                if (printerState == 4) {
                                    // With printerState 4 the current device command is cancelled
                                    // and the caller still gets SUCCESS, tagged NO_PRINT_DEVICE,
                                    // along with the card-number map.
                                    cancelCurrentCmdNoThrow();
                                    sendMSG(servHandler, EnumBtCommand.WITHHOLD_MONEY.ordinal(),
                                            EnumCmdMsgType.SUCCESS.ordinal(), EnumExtraCmdState.NO_PRINT_DEVICE.ordinal(), map);// 为了不影响流程，如交易成功
                                } else {
                                    printText(respEntity.getPrintData(), respEntity.getMac(), null, EnumBtCommand.WITHHOLD_MONEY, map);
                                }
                                // Both magstripe branches allow POS reversal again, undoing the
                                // false set before the request started.
                                SDKBtGloable.setAllowPosReverse(true);
                            }
                            break;
                        // Every other code also re-enables reversal before MyHandler handles it.
                        default://如果是业务请求失败，重置允许操作pos的状态
                            SDKBtGloable.setAllowPosReverse(true);
                            super.dispatchMessage(msg);
                            break;
                    }
                }

                @Override
                public void onForceUpdateICData() {
                    // Both refresh hooks pass flowCallback4Resp, so once the IC data or work key
                    // has been refreshed the trade goes back to prepare and amount entry.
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
        // Assigned before work.start, so the hooks above, which fire only on replies, already find
        // it set; onFinish reruns prepare and onShutdown returns false.
        flowCallback4Resp = new FlowCallback() {
            public boolean onFinish(Map<String, Object> map) {
                prepare();
                return true;
            }

            public boolean onShutdown(FlowNode sender) {
                return false;
            }
        };

        WithholdMoneyBean bean = createRequestBean(result);
        RequestWithholdMoney work = new RequestWithholdMoney(commitHandler, bean);
        // Reversal stays blocked until the handler's success or default branch sets it back to
        // true.
        SDKBtGloable.setAllowPosReverse(false);
        work.start();
    }

    /**
     * Adds the "AC02" commit steps with no preceding task and starts them with the caller's map as
     * initial data; on finish the caller is notified and commit sends the request, and on shutdown
     * the failure is reported for WITHHOLD_MONEY.
     */
    private void commitFlow(final Map<String, Object> firstMapData) {
        commitFlow = new Flow();
        createCommitFlow(commitFlow, null, "AC02");
        commitFlow.startAllTask(firstMapData, new FlowCallback() {
            @Override
            public boolean onFinish(Map<String, Object> map) {
                onFlowFinish(map, EnumBtCommand.WITHHOLD_MONEY, "协议支付任务完成", true);
                commit(map);
                return false;
            }

            @Override
            public boolean onShutdown(FlowNode sender) {
                onFlowFail(sender, EnumBtCommand.WITHHOLD_MONEY);
                return true;
            }
        });
    }

    /**
     * Each of the six keys is copied only when it is present and non-null; otherwise the field
     * keeps its previous value and a log line names what is missing, so a later execute with a
     * partial map reuses earlier values. A null map changes nothing.
     */
    private void initFromUIMap(Map<String, Object> map) {
        if (map != null) {
            AppLog.info("talvatiaSDK", "传进来的数据为 " + map.keySet().toString());
            if (map.containsKey("result_inputMoney") && null != map.get("result_inputMoney"))
                mMoney = map.get("result_inputMoney").toString();
            else AppLog.info("talvatiaSDK", "传进来的数据没有金额 ");
            if (map.containsKey("cardname") && null != map.get("cardname"))
                mCardName = map.get("cardname").toString();
            else AppLog.info("talvatiaSDK", "传进来的数据没有银行卡名字 ");
            if (map.containsKey("idNum") && null != map.get("idNum"))
                mId = map.get("idNum").toString();
            else AppLog.info("talvatiaSDK", "传进来的数据没有身份证件的ID ");
            if (map.containsKey("inputMobile") && null != map.get("inputMobile"))
                mMobile = map.get("inputMobile").toString();
            else AppLog.info("talvatiaSDK", "传进来的数据没有手机号 ");
            // Concatenating with "" gives the same text as toString for the non-null value checked
            // here.
            if (map.containsKey("idTypeCode") && null != map.get("idTypeCode"))
                mIdTypeCode = map.get("idTypeCode") + "";
            else AppLog.info("talvatiaSDK", "传进来的数据没有身份证件类型 ");
            if (map.containsKey("remark") && null != map.get("remark"))
                mRemark = map.get("remark").toString();
            else AppLog.info("talvatiaSDK", "传进来的数据没有备注 ");
        } else AppLog.info("talvatiaSDK", "传进来的数据为空,请查验");
    }

    /**
     * The map sent to the caller holds only the card number, under "card_No".
     */
    @Override
    protected Map<String, Object> createMap4UI(FyBaseJsonDataInteractEntity bean) {
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("card_No", ((WithholdMoneyResult) bean).getCardNo());
        return result;
    }

    /**
     * Fills the request from the flow results, the member record and the last saved location, and
     * any missing result entry becomes "". The amount drops the currency sign and the decimal
     * point and parses what remains, so "12.50" becomes "1250" and "8.00" becomes "800"; an empty
     * remainder or any other non-digit throws NumberFormatException.
     */
    protected WithholdMoneyBean createRequestBean(Map<String, Object> map) {
        FyLocation location = FyLocationUtil.getLastSavedLocation(mContext);
        String card = null == map.get("result_trackInfo") ? "" : map.get(
                "result_trackInfo").toString();
        String pwd = null == map.get("result_cipherText") ? "" : map.get(
                "result_cipherText").toString();
        String txnSsn = "";
        String ip = "";
        // The serial number and the IP both come from the one GetSrcSSNResult entry, and without
        // it both stay "".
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

        WithholdMoneyBean bean = new WithholdMoneyBean();
        SDKMemberEntity member = SDKApplicationData.getInstance().getMember(mContext);
        bean.setUserCd(member.getUserCd());
        bean.setMchntCd(member.getMchntCd());
        bean.setTermId(member.getTermId());
        bean.setCdtTrack(card);
        bean.setCdtPwd(pwd);
        // 金额转换成“分”
        bean.setAmt(String.valueOf(Long.parseLong(mMoney.replace("\uffe5", "").replace(".", ""))));
        bean.setBusiCd("AC02");
        bean.setLat(location.getLatitude());
        bean.setLnt(location.getLontitude());
        bean.setPhoneNo(mMobile);
        bean.setRemak(mRemark);
        bean.setTxnSsn(txnSsn);
        bean.setIp(ip);
        bean.setCityCd(location.getCityCode());
        bean.setName(mCardName);
        bean.setIdCard(mId);
        // An empty ID number forces an empty ID type, so a type is never sent without a number.
        if(bean.getIdCard().equals("")){
            bean.setIdType("");
        }else{
            bean.setIdType(mIdTypeCode);
        }
        bean.setMac(mac);
        // The three IC fields are sent only for IC-card trades.
        if (SDKBtGloable.isICCard()) {
            bean.setIcSerial(icSerial); // 55域交易相关银行卡序列号
            bean.setIcReserved(icReserved); // 55域交易相关银行卡系统输出信息
            bean.setIcCardData(icCardData); // 55域IC卡数据
        }
        // In fallback mode only the reserved field is set, and the shared flag is cleared so it
        // affects just this one request.
        if (SDKBtGloable.isFallback()) {
            bean.setIcReserved(icReserved); // 55域交易相关银行卡系统输出信息
            SDKBtGloable.setFallback(false);
        }

        return bean;
    }

    /**
     * The fields are loaded before the flow starts because createRequestBean, reached later
     * through commit, reads them.
     */
    @Override
    public void execute(final Map<String, Object> map) {
        super.execute();
        initFromUIMap(map);
        commitFlow(map);
    }

    /**
     * Runs device initialisation, then amount entry appended after the init task's index, with no
     * initial data; the result or failure is reported under WITHHOLD_MONEY_P.
     */
    @Override
    public void prepare() {
        super.prepare();
        inputFlow = new Flow();
        InitDeviceTask initDeviceTask = new InitDeviceTask(mContext, servHandler, mBtControler,
                false);
        inputFlow.addTask(initDeviceTask);
        InputMoneyTask inputMoneyTask = new InputMoneyTask(mContext, servHandler, mBtControler, "",
                "");
        inputMoneyTask.setAppendTaskIndex(initDeviceTask.getTaskIndex());
        inputFlow.addTask(inputMoneyTask);
        inputFlow.startAllTask(null, new FlowCallback() {
            @Override
            public boolean onFinish(Map<String, Object> map) {
                onFlowFinish(map, EnumBtCommand.WITHHOLD_MONEY_P, "协议支付准备工作成功", false);
                return true;
            }

            @Override
            public boolean onShutdown(FlowNode sender) {
                onFlowFail(sender, EnumBtCommand.WITHHOLD_MONEY_P);
                return true;
            }
        });
    }
}
