/*
 * Runs a mobile top-up through the card reader. execute starts a flow of device initialisation,
 * phone number input, amount selection from a three-item menu and the PY41 commit step, and commit
 * runs when that flow finishes. commit builds a PhoneRechargeBean from the collected results and
 * sends it; its handler routes the reply to the TC flow for IC cards, to printing, or to a direct
 * no-print result. Recovery callbacks refresh IC data or the work key and then restart the whole
 * flow through execute. The class sets the global reversal and fallback flags in SDKBtGloable as
 * the request goes out and as replies come back.
 */
package com.talvatia.bluetooth.trade;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talvatia.bluetooth.BtMenuGroup;
import com.talvatia.bluetooth.BtMenuLeaf;
import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.bluetooth.EnumExtraCmdState;
import com.talvatia.bluetooth.SDKApplicationData;
import com.talvatia.bluetooth.SDKBtGloable;
import com.talvatia.bluetooth.bean.PhoneRechargeBean;
import com.talvatia.bluetooth.common.BTController;
import com.talvatia.bluetooth.connection.SDKConnectionConfig;
import com.talvatia.bluetooth.connection.request.RequestPhoneRecharge;
import com.talvatia.bluetooth.entity.FyBaseJsonDataInteractEntity;
import com.talvatia.bluetooth.entity.FyLocation;
import com.talvatia.bluetooth.entity.SDKMemberEntity;
import com.talvatia.bluetooth.result.GetSrcSSNResult;
import com.talvatia.bluetooth.result.PhoneRechargeResult;
import com.talvatia.bluetooth.util.FyLocationUtil;
import com.talvatia.bluetooth.util.MyHandler;
import com.talvatia.bluetooth.workflow.core.Flow;
import com.talvatia.bluetooth.workflow.core.FlowCallback;
import com.talvatia.bluetooth.workflow.core.FlowNode;
import com.talvatia.bluetooth.workflow.tasks.GetUserSelectionTask;
import com.talvatia.bluetooth.workflow.tasks.InitDeviceTask;
import com.talvatia.bluetooth.workflow.tasks.InputTextTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机充值，流程是这样的，输入手机号码-->选择金额-->提交后台
 * 
 */
public class MobileRecharge extends TradeImp
{

    /**
     * Stores the context, Bluetooth controller and service handler in the inherited fields used by
     * the flow and the callbacks.
     */
    public MobileRecharge(Context mContext, BTController mBtControler, Handler servHandler)
    {
        super();
        this.mContext = mContext;
        this.mBtControler = mBtControler;
        this.servHandler = servHandler;
    }

    /**
     * Called from the flow's onFinish with the flow's result map; a null map sends nothing.
     */
    @SuppressWarnings("deprecation")
    private void commit(final Map<String, Object> map)
    {
        MyHandler handler = null;
        if (map != null)
        {
            // Records the printer test result; the value 4 selects the path that returns data
            // without printing.
            if (map != null && map.containsKey("result_printTest") && map.get("result_printTest") != null)
            {
                printerState = (Integer) map.get("result_printTest");
            }

            // The handler starts as null, so a new one is built on every commit.
            if (null == handler)
            {
                handler = new MyHandler()
                {
                    @Override
                    public void dispatchMessage(Message msg)
                    {
                        switch (msg.what)
                        {
                            case SDKConnectionConfig.RETURN_FAILURE:
                            case SDKConnectionConfig.CONNECT_TIME_OUT:
                            // Server errors, timeouts and connection failures are all passed to
                            // onConnectFail; this handler starts no reversal flow.
                            case SDKConnectionConfig.CONNECT_FAILURE:
                                // 连接失败或无响应
                                onConnectFail(msg, EnumBtCommand.MOBILE_RECHARGE);
                                break;
                            case SDKConnectionConfig.RETURN_SUCCESS:
                                PhoneRechargeResult result = (PhoneRechargeResult) msg.obj;
                                final Map<String, Object> pntMap = createMap4UI(result);

                                // 区分银行卡和IC卡
                                if (SDKBtGloable.isICCard())
                                {
                                    // IC卡需要走TC流程
                                    String icCardData = result.getIcCardData();

                                    // Puts the card number in the shared flow map for the TC flow;
                                    // reversal stays disabled in this branch.
                                    map.put("result_cardInfo", result.getCardNo());

                                    createTcFlow(map, icCardData, EnumBtCommand.MOBILE_RECHARGE, pntMap);
                                } else
                                {
                                    // 银行卡
                                    if (printerState == 4)
                                    {
                                        // 不带打印，直接返回服务端数据
                                        cancelCurrentCmdNoThrow();
                                        // Printer state 4 cancels the current device command and
                                        // returns the mapped data flagged NO_PRINT_DEVICE.
                                        sendMSG(servHandler, EnumBtCommand.MOBILE_RECHARGE.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(),
                                                EnumExtraCmdState.NO_PRINT_DEVICE.ordinal(), pntMap);
                                    } else
                                    {
                                        printText(result.getPrintData(), result.getMac(), null, EnumBtCommand.MOBILE_RECHARGE, pntMap);
                                    }
                                    // 允许冲正
                                    SDKBtGloable.setAllowPosReverse(true);
                                }
                                break;
                            // Any other code re-enables reversal before MyHandler's own dispatch
                            // handles it.
                            default:
                                // 允许冲正
                                SDKBtGloable.setAllowPosReverse(true);
                                super.dispatchMessage(msg);
                                break;
                        }
                    }

                    // After the IC data refresh, flowCallback4Resp restarts the whole top-up
                    // through execute.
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

                    @Override
                    public void onWorkKeyInvalid()
                    {
                        // 更新WorkKey
                        updateWorkKey(flowCallback4Resp);
                        super.onWorkKeyInvalid();
                    }
                };
            }

            // The retry calls execute() with no arguments, so it rebuilds the menu and prompts
            // again for the phone number and amount instead of resending the old request.
            flowCallback4Resp = new FlowCallback()
            {
                @Override
                public boolean onFinish(Map<String, Object> map)
                {
                    // 更新工作密钥之后，立刻重试
                    execute();
                    return true;
                }

                @Override
                public boolean onShutdown(FlowNode task)
                {
                    return false;
                }

            };

            // Never null here, because createRequestBean returns null only for a null map, which
            // the check above excludes.
            PhoneRechargeBean mBean = createRequestBean(map);
            new RequestPhoneRecharge(handler, mBean).start();
            // 禁止冲正
            SDKBtGloable.setAllowPosReverse(false);
        }

    }

    /**
     * Menu item ids 00001, 00002 and 00003 match the ids that createRequestBean turns into the
     * amounts 50, 100 and 300.
     */
    private BtMenuGroup createChooseMenu()
    {
        BtMenuGroup chooseMenu = new BtMenuGroup("0", "root");
        chooseMenu.addItem(new BtMenuLeaf("00001", "50元"));
        chooseMenu.addItem(new BtMenuLeaf("00002", "100元"));
        chooseMenu.addItem(new BtMenuLeaf("00003", "300元"));
        return chooseMenu;
    }

    private Flow createFullFlow()
    {
        Flow one = new Flow();
        InitDeviceTask initTask = new InitDeviceTask(mContext, servHandler, mBtControler, false);
        one.addTask(initTask);

        // 1.输入手机号码
        InputTextTask two = new InputTextTask(mContext, servHandler, "inputMobile", "请在POS机上输入手机号码", "请输入手机号码", 0, 11,
                "2", mBtControler);
        // Chains the phone input after device initialisation; the selection task below is chained
        // after the input the same way, and the PY41 commit flow comes last.
        two.setAppendTaskIndex(initTask.getTaskIndex());
        two.setOnCheckResultListener(new InputTextTask.CheckResultListener()
        {
            @Override
            public boolean checkResult(String resultMsg, Map<String, Object> resultMap)
            {
                boolean isCheckOk = false;
                // Accepts exactly 11 characters. Any other length puts an error text in the result
                // map and returns false, for example 10 characters fail.
                if (resultMsg.length() == 11)
                {
                    isCheckOk = true;
                } else
                {
                    isCheckOk = false;
                    resultMap.put("error", "输入手机号码失败");
                }
                return isCheckOk;
            }
        });
        one.addTask(two);

        // 2.选择充值金额
        GetUserSelectionTask three = new GetUserSelectionTask(mContext, servHandler, mBtControler);
        three.setAppendTaskIndex(two.getTaskIndex());
        one.addTask(three);

        // 3.执行提交后台的操作
        createCommitFlow(one, three, "PY41");

        return one;
    }

    @Override
    protected Map<String, Object> createMap4UI(FyBaseJsonDataInteractEntity json)
    {
        Map<String, Object> pntMap = new HashMap<String, Object>();
        // Only the card number is returned for display; the amount and the other bean values are
        // not included.
        PhoneRechargeResult result = (PhoneRechargeResult) json;
        pntMap.put("card_No", result.getCardNo());
        return pntMap;
    }

    /**
     * Converts the flow's result map into the request. Missing keys become empty strings, and the
     * member identity and last saved location are always filled in.
     */
    protected PhoneRechargeBean createRequestBean(final Map<String, Object> map)
    {
        if (map == null)
            return null;

        final FyLocation mLoc = FyLocationUtil.getLastSavedLocation(mContext);

        String mobile = "";
        if (map != null && map.get("inputMobile") != null)
        {
            mobile = map.get("inputMobile").toString();
        }

        String amt = "";
        if (map != null && map.containsKey("result_getUserSelection") && map.get("result_getUserSelection") != null)
        {
            String result_getUserSelection = map.get("result_getUserSelection").toString();
            // Accepts either the full menu id or the single digit, so both "00002" and "2" give
            // 100. Any other value falls back to 50, but a missing key leaves amt empty.
            if (result_getUserSelection.equals("00001") || result_getUserSelection.equals("1"))
            {
                amt = "50";
            } else if (result_getUserSelection.equals("00002") || result_getUserSelection.equals("2"))
            {
                amt = "100";
            } else if (result_getUserSelection.equals("00003") || result_getUserSelection.equals("3"))
            {
                amt = "300";
            } else
            {
                // 默认的
                amt = "50";
            }
        }

        String pinBlock = "";
        if (map != null && map.get("result_trackInfo") != null)
        {
            // Despite the variable's name, this holds the track info and is sent as cdtTrack.
            pinBlock = map.get("result_trackInfo").toString();
        }

        String cdtPwd = "";
        if (map.get("result_cipherText") != null)
        {
            cdtPwd = map.get("result_cipherText").toString();
        }

        String traceKey = "";
        String ip = "";
        if (map.get("result_getSSN") != null)
        {
            traceKey = ((GetSrcSSNResult) map.get("result_getSSN")).getTxnSsn();
            ip = ((GetSrcSSNResult) map.get("result_getSSN")).getIp();
        }

        String mkacsdk_mac = "";
        if (map.get("result_securityText") != null)
        {
            mkacsdk_mac = map.get("result_securityText").toString();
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

        PhoneRechargeBean mBean = new PhoneRechargeBean();
        SDKMemberEntity mMemberEntity = SDKApplicationData.getInstance().getMember(mContext);
        mBean.setUserCd(mMemberEntity.getUserCd());
        mBean.setMchntCd(mMemberEntity.getMchntCd());
        mBean.setTermId(mMemberEntity.getTermId());
        mBean.setMobile(mobile);
        mBean.setCdtTrack(pinBlock);
        mBean.setCdtPwd(cdtPwd);
        // Appends two zeros to the whole amount, so "100" becomes "10000"; with no selection
        // recorded the result is just "00".
        mBean.setAmt(amt + "00");
        mBean.setBusiCd("PY41");
        mBean.setLat(mLoc.getLatitude());
        mBean.setLnt(mLoc.getLontitude());
        mBean.setCityCd(mLoc.getCityCode());
        mBean.setMac(mkacsdk_mac);
        mBean.setTxnSsn(traceKey);
        mBean.setIp(ip);
        // 如果是IC卡
        if (SDKBtGloable.isICCard())
        {
            mBean.setIcSerial(cardSerialNum);
            mBean.setIcReserved(cardReserved);
            mBean.setIcCardData(icCardData);
        }
        // 如果是Fallback,55域中的icReserved字段
        if (SDKBtGloable.isFallback())
        {
            // Here the fallback flag is cleared while the request bean is being built, before the
            // request is sent.
            mBean.setIcReserved(cardReserved);
            // 给后台发完交易需要重置该标志
            SDKBtGloable.setFallback(false);
        }
        return mBean;
    }

    /**
     * 启动手机充值流程，完成后提交后台
     * 
     * @see #commit(Map)
     */
    @Override
    public void execute()
    {
        super.execute();

        HashMap<String, Object> menuMap = new HashMap<String, Object>();
        menuMap.put("param_menu", createChooseMenu());
        // onShutdown reports failure for MOBILE_RECHARGE and never reaches commit, so no request
        // is sent when any step stops the flow.
        createFullFlow().startAllTask(menuMap, new FlowCallback()
        {

            @Override
            public boolean onFinish(Map<String, Object> map)
            {
                onFlowFinish(map, EnumBtCommand.MOBILE_RECHARGE, "手机充值任务完成", true);
                commit(map);
                return true;
            }

            @Override
            public boolean onShutdown(FlowNode task)
            {
                // 打成Failure
                onFlowFail(task, EnumBtCommand.MOBILE_RECHARGE);
                return true;
            }

        });
    }
}
