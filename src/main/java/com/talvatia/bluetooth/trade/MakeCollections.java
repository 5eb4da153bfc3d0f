/*
 * Runs a card payment (collection) transaction and reports its outcome to servHandler. When the
 * input map already holds a hand signature, execute goes straight to commit. Otherwise it runs a
 * flow that initialises the device, then the input steps, then the TX02 commit step. commit turns
 * the collected results into a MakeCollectionsBean, sends it, and routes the reply through a
 * handler: IC cards go on to a TC flow, other cards print or return data directly, and timeouts or
 * no response can start a reversal. The class shares mBean, mMoney, printerState, firstMapData and
 * flowCallback4Resp between these steps, and it sets the global reversal and fallback flags in
 * SDKBtGloable.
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
import com.talvatia.bluetooth.bean.MakeCollectionsBean;
import com.talvatia.bluetooth.common.BTController;
import com.talvatia.bluetooth.connection.SDKConnectionConfig;
import com.talvatia.bluetooth.connection.request.RequestMakeCollections;
import com.talvatia.bluetooth.entity.FyBaseJsonDataInteractEntity;
import com.talvatia.bluetooth.entity.FyLocation;
import com.talvatia.bluetooth.entity.SDKMemberEntity;
import com.talvatia.bluetooth.result.GetSrcSSNResult;
import com.talvatia.bluetooth.result.MakeCollectionsResult;
import com.talvatia.bluetooth.util.FyGloable;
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
 * 收款交易
 */
public class MakeCollections extends TradeImp
{
    /**
     * Holds the last bean built by createRequBean; createMap4UI reads the amount, phone, terminal,
     * SSN and business code from it, so a request must be built before its reply is mapped.
     */
    private MakeCollectionsBean mBean;
    /**
     * Holds the amount shown on the POS for a fast collection; execute fills it from
     * "fastMakeCollections" and it stays empty when that key is missing.
     */
    private String posShow4InputMoney = "";

    /**
     * Stores the context, Bluetooth controller and service handler in fields inherited from
     * TradeImp, which the flows and callbacks below use.
     */
    public MakeCollections(Context mContext, BTController mBtControler, Handler servHandler)
    {
        super();
        this.mContext = mContext;
        this.mBtControler = mBtControler;
        this.servHandler = servHandler;
    }

    // 初始化设备-->输入-->提交后台
    private Flow createFullFlow(String mMoney)
    {
        // The parameter mMoney here hides the field of the same name, so the input flow gets the
        // POS display amount passed in by execute.
        Flow one = new Flow();
        InitDeviceTask initTask = new InitDeviceTask(mContext, servHandler, mBtControler, false);
        one.addTask(initTask);
        // The input flow is chained after initTask, and its last node is handed to the commit flow
        // with business code TX02, the same code createRequBean puts in the bean.
        createCommitFlow(one, createInputFlow(one, initTask, mMoney), "TX02");
        return one;
    }

    /**
     * Reads each optional result key from the flow map and uses an empty string when a key is
     * missing, then fills a new bean with the member identity, the last saved location and the
     * card data; it also replaces the mBean field.
     */
    private MakeCollectionsBean createRequBean(final Map<String, Object> map)
    {
        String inputMobile = "";
        if (map.get("inputMobile") != null)
        {
            inputMobile = map.get("inputMobile").toString();
        }
        final FyLocation mLoc = FyLocationUtil.getLastSavedLocation(mContext);
        String mac = "";
        if (map.get("result_securityText") != null)
        {
            mac = map.get("result_securityText").toString();
        }
        String traceKey = "";
        String ip = "";
        if (map.get("result_getSSN") != null)
        {
            // The SSN result supplies both the transaction serial and the client IP, so the two
            // are either both set or both left empty.
            traceKey = ((GetSrcSSNResult) map.get("result_getSSN")).getTxnSsn();
            ip = ((GetSrcSSNResult) map.get("result_getSSN")).getIp();
        }

        String pin = "";
        if (map.get("result_cipherText") != null)
        {
            pin = map.get("result_cipherText").toString();
        }

        String mksdk_mTrackInfo = "";
        if (map.get("result_trackInfo") != null)
        {
            mksdk_mTrackInfo = map.get("result_trackInfo").toString();
        }

        String cardSerialNum = "";
        if (map.get("result_cardSequenceNumber") != null)
        {
            cardSerialNum = map.get("result_cardSequenceNumber").toString();
        }
        String cardReserved = "";
        if (map.get("result_icReserved") != null)
        {
            cardReserved = map.get("result_icReserved").toString();
        }
        String icCardData = "";
        if (map.get("result_icCardData") != null)
        {
            icCardData = map.get("result_icCardData").toString();
        }

        String hands_sign = "";
        if (map.get("hand_sign") != null)
        {
            hands_sign = map.get("hand_sign").toString();
        }
        SDKMemberEntity mMemberEntity = SDKApplicationData.getInstance().getMember(mContext);
        mBean = new MakeCollectionsBean();
        mBean.setUserCd(mMemberEntity.getUserCd());
        mBean.setMchntCd(mMemberEntity.getMchntCd());
        mBean.setTermId(mMemberEntity.getTermId());
        mBean.setCdtTrack(mksdk_mTrackInfo);
        mBean.setCdtPwd(pin);
        // Requires mMoney to be a plain digit string, or Long.parseLong throws
        // NumberFormatException; the round trip drops leading zeros, for example "050" becomes
        // "50".
        mBean.setAmt(String.valueOf(Long.parseLong(mMoney)));
        mBean.setBusiCd("TX02");
        mBean.setTxnCurrCd("");
        mBean.setTxnCurrRmk("");
        mBean.setPhnNo(inputMobile);
        mBean.setMac(mac);
        mBean.setRemak("");
        mBean.setTxnSsn(traceKey);
        mBean.setIp(ip);
        mBean.setLat(mLoc.getLatitude());
        mBean.setLnt(mLoc.getLontitude());
        mBean.setCityCd(mLoc.getCityCode());
        mBean.setSign(hands_sign);
        // 如果是IC卡
        if (SDKBtGloable.isICCard())
        {
            // IC-specific fields are sent only when the global IC-card flag is set; for a
            // magnetic-stripe card they stay unset.
            mBean.setIcSerial(cardSerialNum);
            mBean.setIcReserved(cardReserved);
            mBean.setIcCardData(icCardData);
        }
        // 如果是Fallback,55域中的icReserved字段
        if (SDKBtGloable.isFallback())
        {
            // For a fallback transaction only the reserved field is sent; if both flags are set it
            // simply writes the same value again.
            mBean.setIcReserved(cardReserved);
        }

        return mBean;
    }

    /**
     * Builds the response handler and the retry callback, then sends the request; the caller's map
     * stays captured by the handler, so the reversal and TC flows later read the same entries.
     */
    @SuppressWarnings("deprecation")
    protected void commit(final Map<String, Object> map)
    {
        // This starts as null, so the check below creates a new handler on every commit.
        MyHandler handler = null;
        if (map != null)
        {
            if (map.get("result_inputMoney") != null)
            {
                mMoney = map.get("result_inputMoney").toString();
                mMoney = mMoney.replace("\uffe5", "");
                // Strips the fullwidth currency sign and the decimal point so the amount becomes a
                // digit string, for example "￥12.50" becomes "1250".
                mMoney = mMoney.replace(".", "");
            }

            if (map != null && map.containsKey("result_printTest") && map.get("result_printTest") != null)
            {
                // Records the printer test result; the value 4 later selects the path that returns
                // data without printing.
                printerState = (Integer) map.get("result_printTest");
            }

            String traceKey = "";
            if (map.get("result_getSSN") != null)
            {
                traceKey = ((GetSrcSSNResult) map.get("result_getSSN")).getTxnSsn();
            }

            // 55域
            String flush_iccarddata = null;
            // Stays null when the flow produced no field-55 data for reversal, and is passed on to
            // createFlushesFlow as is.
            if (map.get("result_iccarddata_4_flushes") != null)
            {
                flush_iccarddata = map.get("result_iccarddata_4_flushes").toString();
            }
            // Final copies, so the anonymous handler can capture them for a reversal started
            // later.
            final String traceSsn = traceKey;
            final String iccFlush = flush_iccarddata;
            if (null == handler)
            {
                // Bound to the main looper, so dispatchMessage and the recovery callbacks run on
                // the main thread.
                handler = new MyHandler(mContext.getMainLooper())
                {
                    @Override
                    public void dispatchMessage(Message msg)
                    {
                        switch (msg.what)
                        {
                            case SDKConnectionConfig.RETURN_FAILURE:
                                // 连接失败
                                onConnectFail(msg, EnumBtCommand.MAKE_COLLECTIONS);
                                SDKTools.showTaskMessage(servHandler, "收款返回错误");
                                break;
                            case SDKConnectionConfig.CONNECT_TIME_OUT:
                            // A timeout or connection failure starts a reversal only when the
                            // network is up and the card was not read as fallback; otherwise it
                            // reports FLUSHES_FAIL and clears the fallback flag.
                            case SDKConnectionConfig.CONNECT_FAILURE:
                                // 如果是Fallback，则不需要冲正
                                if (SDKTools.isNetworkAvailable(mContext) && !SDKBtGloable.isFallback())
                                {
                                    // 冲正的话，需要带参数
                                    createFlushesFlow(map, EnumBtCommand.MAKE_COLLECTIONS, traceSsn, iccFlush);
                                    break;
                                }
                                sendMSG(servHandler, EnumBtCommand.MAKE_COLLECTIONS.ordinal(), EnumCmdMsgType.FAILURE.ordinal(),
                                        EnumExtraCmdState.FLUSHES_FAIL.ordinal(), "由于网络问题或者其他原因导致无法交易成功,请联系客服人员进行处理");
                                // 给后台发完交易需要重置该标志
                                SDKBtGloable.setFallback(false);
                                SDKTools.showTaskMessage(servHandler, "收款failure|time out");
                                break;
                            case SDKConnectionConfig.RETURN_SUCCESS:
                                MakeCollectionsResult result = (MakeCollectionsResult) msg.obj;
                                final Map<String, Object> pntMap = createMap4UI(result);

                                // 区分银行卡和IC卡
                                if (SDKBtGloable.isICCard())
                                {
                                    // IC卡需要走TC流程
                                    String icCardData = result.getIcCardData();

                                    // Adds the card number to the shared map so the TC flow can
                                    // use it; this branch leaves the reversal and fallback flags
                                    // as they are.
                                    map.put("result_cardInfo", result.getCardNo());

                                    createTcFlow(map, icCardData, EnumBtCommand.MAKE_COLLECTIONS, pntMap);
                                } else
                                {
                                    // 银行卡
                                    if (printerState == 4)
                                    {
                                        // 不带打印，直接返回服务端数据
                                        cancelCurrentCmdNoThrow();
                                        // Printer state 4 cancels the current device command and
                                        // returns the mapped data at once, flagged
                                        // NO_PRINT_DEVICE.
                                        sendMSG(servHandler, EnumBtCommand.MAKE_COLLECTIONS.ordinal(),
                                                EnumCmdMsgType.SUCCESS.ordinal(), EnumExtraCmdState.NO_PRINT_DEVICE.ordinal(),
                                                pntMap);
                                    } else
                                    {
                                        printText(result.getPrintData(), result.getMac(), null, EnumBtCommand.MAKE_COLLECTIONS,
                                                pntMap);
                                    }
                                    // 允许冲正
                                    SDKBtGloable.setAllowPosReverse(true);
                                    // 给后台发完交易需要重置该标志
                                    SDKBtGloable.setFallback(false);
                                }
                                break;
                            // Any other code re-enables reversal and clears fallback before
                            // MyHandler's own dispatch handles it.
                            default:
                                // 允许冲正
                                SDKBtGloable.setAllowPosReverse(true);
                                // 给后台发完交易需要重置该标志
                                SDKBtGloable.setFallback(false);
                                super.dispatchMessage(msg);
                                break;
                        }
                    }

                    // Refreshes the merchant IC data with flowCallback4Resp, whose onFinish
                    // re-runs execute with firstMapData.
                    @Override
                    public void onForceUpdateICData()
                    {
                        // 强制更新商户ic数据
                        forceUpdateICData(flowCallback4Resp);
                        super.onForceUpdateICData();
                    }

                    @Override
                    public void onLoginTimeOut()
                    {
                        // 登录超时
                        loginTimeOut();
                        super.onLoginTimeOut();
                    }

                    // When no response arrives, the same network and fallback rule decides whether
                    // a reversal starts; no failure message is sent here.
                    @Override
                    public void onNoResp()
                    {
                        if (SDKTools.isNetworkAvailable(mContext) && !SDKBtGloable.isFallback())
                        {
                            createFlushesFlow(map, EnumBtCommand.MAKE_COLLECTIONS, traceSsn, iccFlush);
                        }
                        super.onNoResp();
                    }

                    @Override
                    public void onWorkKeyInvalid()
                    {
                        // 更新WorkKey
                        updateWorkKey(flowCallback4Resp);
                        super.onWorkKeyInvalid();
                    }
                };
            }

            // Assigned before the request starts, so it is ready when the recovery callbacks pass
            // it on. firstMapData is set only on the flow path of execute, so a retry after a
            // hand-signed commit reuses the data saved by the last flow run.
            flowCallback4Resp = new FlowCallback()
            {
                @Override
                public boolean onFinish(Map<String, Object> map)
                {
                    // 更新工作密钥之后，立刻重试
                    execute(firstMapData);
                    return true;
                }

                @Override
                public boolean onShutdown(FlowNode task)
                {
                    return false;
                }

            };

            // This local hides the field, but createRequBean has already assigned the field, so
            // createMap4UI sees the same bean.
            final MakeCollectionsBean mBean = createRequBean(map);
            new RequestMakeCollections(handler, mBean).start();
            // 禁止冲正
            SDKBtGloable.setAllowPosReverse(false);
        }
    }

    /**
     * Merges bean values with the server result into the map used for display and printing.
     */
    @Override
    protected Map<String, Object> createMap4UI(FyBaseJsonDataInteractEntity json)
    {
        Map<String, Object> pntMap = new HashMap<String, Object>();
        MakeCollectionsResult result = (MakeCollectionsResult) json;
        pntMap.put("amt", mBean.getAmt());
        pntMap.put("card_No", result.getCardNo());
        pntMap.put("cusMob", mBean.getPhnNo());
        pntMap.put("termId", mBean.getTermId());
        pntMap.put("traceNo", result.getTraceNo());

        String date = FyGloable.getDateFormat("yyyy-MM-dd HH:mm:ss").format(SDKTools.inspectionDate());

        pntMap.put("txnDt", date);
        pntMap.put("txnSsn", mBean.getTxnSsn());
        // Formats the current time a second time and keeps the text after the space. Because the
        // pattern has a fixed width, the index taken from date (10) is also the space in this
        // string, which leaves "HH:mm:ss".
        pntMap.put("txnTm", FyGloable.getDateFormat("yyyy-MM-dd HH:mm:ss").format(SDKTools.inspectionDate()).substring(date.indexOf(' ') + 1));
        pntMap.put("txnTp", mBean.getBusiCd());
        return pntMap;
    }

    /**
     * Runs super.execute, then picks the path: a map with a "hand_sign" key commits directly, even
     * if its value is null; any other map, or null, starts the full flow. The flow callbacks
     * report completion or failure for MAKE_COLLECTIONS.
     */
    @Override
    public void execute(Map<String, Object> map)
    {
        super.execute(map);
        // 快速收款时POS上显示的金额
        if (map != null && map.containsKey("fastMakeCollections") && map.get("fastMakeCollections") != null)
        {
            posShow4InputMoney = map.get("fastMakeCollections").toString();
        }

        if (map != null && map.containsKey("hand_sign"))
        {
            AppLog.info("talvatiaSDK", "包括手写签名,直接提交后台进行交易");
            commit(map);
        } else
        {
            // 保存首次传入的数据，用于重试
            firstMapData = map;
            createFullFlow(posShow4InputMoney).startAllTask(null, new FlowCallback()
            {

                @Override
                public boolean onFinish(Map<String, Object> map)
                {
                    onFlowFinish(map, EnumBtCommand.MAKE_COLLECTIONS, "收款任务完成", true);
                    SDKTools.showTaskMessage(servHandler, "收款任务成功");
                    return true;
                }

                @Override
                public boolean onShutdown(FlowNode task)
                {
                    onFlowFail(task, EnumBtCommand.MAKE_COLLECTIONS);
                    SDKTools.showTaskMessage(servHandler, "收款任务失败");
                    return true;
                }

            });
        }

    }

}
