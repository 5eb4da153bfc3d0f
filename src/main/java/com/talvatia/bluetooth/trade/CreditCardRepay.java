/*
 * Runs a credit card repayment on a Bluetooth POS device in two phases, each built from `Flow`
 * task chains. `prepare` either asks the user to choose between reading and keying in the card
 * number, or goes straight to `beginOperation`. The chosen input flow collects the card, amount
 * and phone number and hands them to `onFlowFinish` under `CARD_REPAY_P`. `execute` then takes the
 * UI's map, fills the card, name, phone and amount fields, and runs a commit flow. On finish,
 * `commit` builds a `CardRepayBean` and sends `RequestCardRepay`, whose handler prints, reports,
 * or starts an IC follow-up flow. `setAllowPosReverse` is switched off when each phase starts and
 * switched back on at several outcome points.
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
import com.talvatia.bluetooth.bean.CardBinBean;
import com.talvatia.bluetooth.bean.CardRepayBean;
import com.talvatia.bluetooth.common.BTController;
import com.talvatia.bluetooth.connection.SDKConnectionConfig;
import com.talvatia.bluetooth.connection.request.RequestCardRepay;
import com.talvatia.bluetooth.entity.FyBaseJsonDataInteractEntity;
import com.talvatia.bluetooth.entity.FyLocation;
import com.talvatia.bluetooth.entity.SDKMemberEntity;
import com.talvatia.bluetooth.result.CardRepayResult;
import com.talvatia.bluetooth.result.GetSrcSSNResult;
import com.talvatia.bluetooth.util.BankCardUtils;
import com.talvatia.bluetooth.util.CardUtil;
import com.talvatia.bluetooth.util.FyLocationUtil;
import com.talvatia.bluetooth.util.MyHandler;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.bluetooth.workflow.core.Flow;
import com.talvatia.bluetooth.workflow.core.FlowCallback;
import com.talvatia.bluetooth.workflow.core.FlowNode;
import com.talvatia.bluetooth.workflow.tasks.GetCardInfoTask;
import com.talvatia.bluetooth.workflow.tasks.GetUserSelectionTask;
import com.talvatia.bluetooth.workflow.tasks.InitDeviceTask;
import com.talvatia.bluetooth.workflow.tasks.InputMoneyTask;
import com.talvatia.bluetooth.workflow.tasks.InputTextTask;
import com.talvatia.merchant.platform.utils.AppLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds state across the prepare and execute phases, so one instance is expected to serve both
 * calls of a single repayment.
 */
public class CreditCardRepay extends TradeImp {

    /**
     * Set only when the menu selection picks a mode; it holds the same code that is passed to
     * `beginOperation`.
     */
    private String get_cardno_model;
    /**
     * Filled from `creditCardName` in the UI map and sent as the debit account only when
     * `mIsNeedCardName` is true.
     */
    private String mCardName = "";
    /**
     * Written by both `initFromUIMap` and `mayNeedCardName`, which prefer `result_cardInfo` over
     * `inputCardNumber`; it becomes the request's debit card.
     */
    private String mCardNum = "";
    /**
     * Replaced on each `beginOperation` call with the swipe or manual-entry chain.
     */
    private Flow inputFlow;

    /**
     * Remembers the last mode given to `prepare`, so that `flowCallback4Resp` can restart the same
     * way after a work key update or a forced IC data update.
     */
    private String model;

    private boolean mIsNeedCardName;// 是否需要上送持卡人姓名


    /**
     * Stores the context, controller and service handler in inherited fields that every task and
     * request below reads.
     */
    public CreditCardRepay(Context mContext, BTController mBtControler, Handler servHandler) {
        this.mContext = mContext;
        this.mBtControler = mBtControler;
        this.servHandler = servHandler;
    }

    /**
     * Callers pass only `00001`, which reads the card on the device, or `00002`, which asks for
     * manual entry; reversal stays disabled while the input flow runs.
     */
    private void beginOperation(String model) {

        SDKBtGloable.setAllowPosReverse(false);

        if ("00001".equals(model)) {//获取卡号
            inputFlow = createUserInputTaskStream_swip();
        } else if ("00002".equals(model)) {//获取卡号
            inputFlow = createUserInputTaskStream_input();
        }

        inputFlow.startAllTask(null, new FlowCallback() {

            @Override
            public boolean onFinish(Map<String, Object> params) {
                // A completed input flow is reported under `CARD_REPAY_P` with no message, and the
                // final `false` differs from the commit phase, which passes `true`.
                onFlowFinish(params, EnumBtCommand.CARD_REPAY_P, null, false);
                return true;
            }

            @Override
            public boolean onShutdown(FlowNode node) {
                onFlowFail(node, EnumBtCommand.CARD_REPAY_P);
                return true;
            }
        });

    }



    /**
     * Sends the repayment request built from the commit flow's result map, and does nothing if
     * that map is null.
     */
    private void commit(final Map<String, Object> cmap) {

        if (cmap != null) {

            // Captures the printer check result in the inherited `printerState`, which the success
            // branch later tests; if the key is absent, the earlier value is kept.
            if (cmap != null && cmap.containsKey("result_printTest")) {
                if (cmap.get("result_printTest") != null) {
                    printerState = (int) cmap.get("result_printTest");
                }
            }

            // The handler receives the server reply. Its overrides let the base handler trigger a
            // work key update, a forced IC data update or a login timeout, and the first two reuse
            // `flowCallback4Resp`.
            MyHandler mgHandler = null;
            if (mgHandler == null) {// 设置一个回调，用来告诉执行者数据转入完成
                mgHandler = new MyHandler() {
                    public void dispatchMessage(Message msg) {
                        switch (msg.what) {
                            case SDKConnectionConfig.RETURN_SUCCESS:
                                CardRepayResult mt = (CardRepayResult) msg.obj;
                                Map<String, Object> uiMap = createMap4UI(mt);

                                // A magnetic-stripe card finishes here. It either reports success
                                // without printing, or prints the returned data with its MAC and
                                // passes `uiMap` along.
                                if (!SDKBtGloable.isICCard()) {

                                    // When `printerState` equals 4, the pending device command is
                                    // cancelled and success is sent with `NO_PRINT_DEVICE`, so
                                    // only this path re-enables reversal directly.
                                    if (printerState == 4) {

                                        cancelCurrentCmdNoThrow();
                                        sendMSG(servHandler, EnumBtCommand.CARD_REPAY.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), EnumExtraCmdState.NO_PRINT_DEVICE.ordinal(), uiMap);

                                        SDKBtGloable.setAllowPosReverse(true);
                                    } else {
                                        printText(mt.getPrintData(), mt.getMac(), null, EnumBtCommand.CARD_REPAY, uiMap);
                                    }

                                    break;
                                }

                                // For an IC card, the card number from the response replaces
                                // `result_cardInfo` in the shared map before the response's IC
                                // card data is passed to `createTcFlow`.
                                String upAmt = mt.getIcCardData();
                                cmap.put("result_cardInfo", mt.getCardNo());
                                createTcFlow(cmap, upAmt, EnumBtCommand.CARD_REPAY, uiMap);
                                break;
                            // Timeouts, connection failures and failure returns all go through the
                            // same `onConnectFail` path under `CARD_REPAY`.
                            case SDKConnectionConfig.CONNECT_TIME_OUT:
                            case SDKConnectionConfig.CONNECT_FAILURE:
                            case SDKConnectionConfig.RETURN_FAILURE:
                                //执行结果返回给API层，显示错误信息
                                onConnectFail(msg, EnumBtCommand.CARD_REPAY);
                                break;
                            // Any other message code re-enables reversal before the base handler
                            // processes it.
                            default:
                                SDKBtGloable.setAllowPosReverse(true);
                                //错误消息返回给API层
                                super.dispatchMessage(msg);
                                break;
                        }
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

                    @Override
                    public void onWorkKeyInvalid() {
                        updateWorkKey(flowCallback4Resp);
                        super.onWorkKeyInvalid();
                    }
                };
            }

            // Stored in the inherited field before the request starts, because the handler's key
            // update and IC update hooks read it when they fire.
            this.flowCallback4Resp = new FlowCallback() {

                @Override
                public boolean onShutdown(FlowNode shutDownCause) {
                    return false;
                }

                // After a key or IC data update, the whole transaction is restarted from `prepare`
                // with the saved `model` rather than resending this request.
                @Override
                public boolean onFinish(Map<String, Object> finallyResult) {
                    // 目前是重新开始
                    prepare(model);
                    return true;
                }

            };

            // The bean reads `mCardNum`, `mCardName`, `mMoney` and `mMobile`, so `execute` must
            // have filled them before the commit flow finishes.
            CardRepayBean cb = createRequestBean(cmap);
            RequestCardRepay rcb = new RequestCardRepay(mgHandler, cb);
            rcb.start();

            // Set again after `start()`, so reversal stays disabled while the reply is pending
            // until a handler branch turns it back on.
            SDKBtGloable.setAllowPosReverse(false);
        }
    }

    /**
     * Runs the commit tasks that `createCommitFlow` sets up for business code `PT01`, the same
     * code the request bean carries.
     */
    private void commitFlow(Map<String, Object> map) {
        SDKBtGloable.setAllowPosReverse(false);
        Flow commitFlow = new Flow();
        createCommitFlow(commitFlow, null, "PT01");

        commitFlow.startAllTask(map, new FlowCallback() {

            @Override
            public boolean onShutdown(FlowNode shutDownCause) {
                onFlowFail(shutDownCause, EnumBtCommand.CARD_REPAY);
                return true;
            }

            @Override
            public boolean onFinish(Map<String, Object> finallyResult) {
                // The flow result is reported first and then submitted; `commit` receives this
                // same map, so its `result_*` keys feed `createRequestBean`.
                onFlowFinish(finallyResult, EnumBtCommand.CARD_REPAY, "信用卡还款任务成功", true);
                commit(finallyResult);
                return true;
            }
        });
    }

    /**
     * Chains device init, manual card entry, amount and phone number, and each task's
     * `setAppendTaskIndex` links it to the previous task's index.
     */
    private Flow createUserInputTaskStream_input() {
        Flow readFlow = new Flow();

        // 初始化设备状态
        InitDeviceTask idt = new InitDeviceTask(mContext, servHandler, mBtControler, false);
        readFlow.addTask(idt);

        // 输入信用卡卡号
        InputTextTask ucn = new InputTextTask(mContext, servHandler, "inputCardNumber", "请手工在POS输入卡号", "请手工输入卡号:", 13, 19, "2", mBtControler);
        // The card number must be 13 to 19 characters long, and the listener below also rejects
        // empty or invalid input through `BankCardUtils.checkBankCard`.
        ucn.setAppendTaskIndex(idt.getTaskIndex());
        // Returning false with an `error` entry rejects the entry and supplies the message text.
        ucn.setOnCheckResultListener(new InputTextTask.CheckResultListener() {
            public boolean checkResult(String checkText, Map<String, Object> errorMap) {
                boolean flag = false;
                if (checkText.length() == 0) {
                    errorMap.put("error", "输入卡号为空");
                } else if (!BankCardUtils.checkBankCard(checkText)) {
                    errorMap.put("error", "卡号输入有误");
                } else {
                    flag = true;
                }
                return flag;
            }
        });
        readFlow.addTask(ucn);

        // 输入还款金额
        InputMoneyTask uimt = new InputMoneyTask(mContext, servHandler, mBtControler, "", "");
        // The amount task has empty title arguments, as in the swipe chain.
        uimt.setAppendTaskIndex(ucn.getTaskIndex());
        readFlow.addTask(uimt);

        // 输入手机号
        InputTextTask mobileTask = new InputTextTask(mContext, servHandler, "inputMobile", "请在POS机上输入手机号码", "请输入手机号码(直接点击确定可跳过)", 0, 11, "3", mBtControler);
        // The 0 to 11 length allows skipping: an empty entry passes, exactly 11 characters pass,
        // and lengths 1 to 10 are rejected.
        mobileTask.setOnCheckResultListener(new InputTextTask.CheckResultListener() {

            @Override
            public boolean checkResult(String checkText, Map<String, Object> errorMap) {
                boolean flag = false;
                if (checkText.length() == 0) {
                    flag = true;
                } else if (checkText.length() == 11) {
                    flag = true;
                } else {
                    errorMap.put("error", "输入手机号错误");
                }
                return flag;
            }
        });
        mobileTask.setAppendTaskIndex(uimt.getTaskIndex());
        readFlow.addTask(mobileTask);

        return readFlow;
    }

    /**
     * Same chain as manual entry, except a card read task takes the place of typed input, so the
     * card number later comes from `result_cardInfo`.
     */
    private Flow createUserInputTaskStream_swip() {
        Flow readFlow = new Flow();

        // 初始化设备状态
        InitDeviceTask idt = new InitDeviceTask(mContext, servHandler, mBtControler, false);
        readFlow.addTask(idt);

        // The prompts mention IC insertion only when `SDKTools.isICCardSupport()` is true;
        // otherwise they ask only for a swipe.
        String swip = "请在POS机上刷信用卡或插IC信用卡";
        String swip_show = "请刷信用卡或插IC信用卡";
        //修改刷卡提示语
        if (!SDKTools.isICCardSupport())
        {
            swip = "请在POS机上刷卡";
            swip_show = "请刷卡";
        }

        // 刷信用卡或插IC信用卡
        GetCardInfoTask gcit = new GetCardInfoTask(mContext, servHandler, swip, swip_show, "2", mBtControler);
        // Linked to the init task just as the manual entry task is.
        gcit.setAppendTaskIndex(idt.getTaskIndex());
        readFlow.addTask(gcit);

        // 输入还款金额
        InputMoneyTask uimt = new InputMoneyTask(mContext, servHandler, mBtControler, "", "");
        uimt.setAppendTaskIndex(gcit.getTaskIndex());
        readFlow.addTask(uimt);

        // 输入手机号
        InputTextTask mobileTask = new InputTextTask(mContext, servHandler, "inputMobile", "请在POS机上输入手机号码", "请输入手机号码(直接点击确定可跳过)", 0, 11, "3", mBtControler);
        mobileTask.setOnCheckResultListener(new InputTextTask.CheckResultListener() {

            @Override
            public boolean checkResult(String checkText, Map<String, Object> errorMap) {
                boolean flag = false;
                if (checkText.length() == 0) {
                    flag = true;
                } else if (checkText.length() == 11) {
                    flag = true;
                } else {
                    errorMap.put("error", "输入手机号错误");
                }
                return flag;
            }
        });
        mobileTask.setAppendTaskIndex(uimt.getTaskIndex());
        readFlow.addTask(mobileTask);

        return readFlow;
    }

    /**
     * The leaf codes match the mode strings that `prepare` and `beginOperation` compare against,
     * although the selection result is read as an index of 1 or 2.
     */
    private BtMenuGroup getModelMenu() {
        BtMenuGroup group = new BtMenuGroup("0", "root");

        BtMenuLeaf swip = new BtMenuLeaf("00001", "读取信用卡卡号");
        group.addItem(swip);
        BtMenuLeaf input = new BtMenuLeaf("00002", "输入信用卡卡号");
        group.addItem(input);

        return group;
    }

    /**
     * Copies UI values into fields and logs, rather than throws, for each missing one. A missing
     * amount leaves `mMoney` unchanged, which `Long.parseLong` later depends on.
     */
    private void initFromUIMap(Map<String, Object> uiMap) {
        if (uiMap != null) {

            AppLog.info("ExampleSDK", "传进来的数据为 " + uiMap.keySet());

            if (uiMap.containsKey("creditCardName") && uiMap.get("creditCardName") != null) {
                mCardName = uiMap.get("creditCardName").toString();
            } else {
                AppLog.info("ExampleSDK", "传进来的数据没有信用卡姓名 ");
            }

            // The read card number takes priority: if both keys are present, `result_cardInfo`
            // wins over `inputCardNumber`.
            if (uiMap.get("result_cardInfo") != null) {
                mCardNum = uiMap.get("result_cardInfo").toString();
            } else if (uiMap.get("inputCardNumber") != null) {
                mCardNum = uiMap.get("inputCardNumber").toString();
            } else {
                AppLog.info("ExampleSDK", "传进来的数据没有信用卡卡号 ");
            }

            if (uiMap.containsKey("inputMobile") && uiMap.get("inputMobile") != null) {
                mMobile = uiMap.get("inputMobile").toString();
            } else {
                AppLog.info("ExampleSDK", "传进来的数据没有手机号 ");
            }

            if (uiMap.containsKey("result_inputMoney") && uiMap.get("result_inputMoney") != null) {
                // Strips the currency sign and the dot to get minor units, so `￥12.50` becomes
                // `1250`.
                mMoney = uiMap.get("result_inputMoney").toString().replace("￥", "").replace(".", "");
            } else {
                AppLog.info("ExampleSDK", "传进来的数据没有金额 ");
            }

            // A non-null `IsNeedCardName` entry is removed from the caller's map, which `execute`
            // then passes on to the commit flow.
            if (uiMap.containsKey("IsNeedCardName")) {
                if (uiMap.get("IsNeedCardName") != null) {
                    uiMap.remove("IsNeedCardName");
                }
            }
        } else {
            AppLog.info("ExampleSDK", "传进来的数据为空,请查验");
        }
    }

    //判断信用卡是否需要姓名
    private boolean mayNeedCardName(Map<String, Object> map) {
        // Resolves the card number the same way as `initFromUIMap`, then looks up its BIN record.
        // It returns false when neither key is present or no record matches.
        boolean result = false;
        CardUtil mCardUtil = new CardUtil(mContext);
        if (map.get("result_cardInfo") != null) {
            mCardNum = map.get("result_cardInfo").toString();
        } else if (map.get("inputCardNumber") != null) {
            mCardNum = map.get("inputCardNumber").toString();
        } else {
            return result;
        }

        // `CardUtil` is rebuilt on each call from the context; a null record means the name
        // requirement stays unchanged.
        CardBinBean b = mCardUtil.getBinBeanByCardNo(mCardNum);
        if (b == null) {
            return result;
        }
        // A match on any of six issuer code prefixes from `getIss_ins_cd` marks the card as
        // needing the holder's name. The field is only ever set to true here and is not cleared by
        // this method.
        if (b.getIss_ins_cd().startsWith("080301") || b.getIss_ins_cd().startsWith("080102") || b.getIss_ins_cd().startsWith("080403") || b.getIss_ins_cd().startsWith("086403") || b.getIss_ins_cd().startsWith("086100") || b.getIss_ins_cd().startsWith("080100")) {
            result = true;
            mIsNeedCardName = true;
        }
        return result;
    }

    /**
     * The UI only receives the card number echoed in the response, under the key `card_No`.
     */
    @Override
    protected Map<String, Object> createMap4UI(FyBaseJsonDataInteractEntity res) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("card_No", ((CardRepayResult) res).getCardNo());

        return map;
    }


    /**
     * 从参数map中解析数据并封装成Bean
     *
     * @param mParams 任务执行后的结果信息
     * @return CardRepayBean
     */
    protected CardRepayBean createRequestBean(Map<String, Object> mParams) {
        // Each absent `result_*` key becomes an empty string rather than null, so the bean setters
        // always get a string.
        FyLocation location = FyLocationUtil.getLastSavedLocation(mContext);

        String track = "";
        if (mParams.get("result_trackInfo") != null) {
            track = mParams.get("result_trackInfo").toString();
        }

        String password = "";
        if (mParams.get("result_cipherText") != null) {
            password = mParams.get("result_cipherText").toString();
        }

        String ssn = "";
        String ip = "";
        // Both the transaction serial number and the IP come from the same `GetSrcSSNResult`
        // object.
        if (mParams.get("result_getSSN") != null) {
            ssn = ((GetSrcSSNResult) mParams.get("result_getSSN")).getTxnSsn();
            ip = ((GetSrcSSNResult) mParams.get("result_getSSN")).getIp();
        }

        String mac = "";
        if (mParams.get("result_securityText") != null) {
            mac = mParams.get("result_securityText").toString();
        }

        String serialNumber = "";
        if (mParams.get("result_cardSequenceNumber") != null) {
            serialNumber = mParams.get("result_cardSequenceNumber").toString();
        }

        String iccReserve = "";
        if (mParams.get("result_icReserved") != null) {
            iccReserve = mParams.get("result_icReserved").toString();
        }

        String IcCardData = "";
        if (mParams.get("result_icCardData") != null) {
            IcCardData = mParams.get("result_icCardData").toString();
        }


        CardRepayBean cb = new CardRepayBean();
        SDKMemberEntity user = SDKApplicationData.getInstance().getMember(mContext);

        cb.setUserCd(user.getUserCd());
        cb.setMchntCd(user.getMchntCd());
        cb.setTermId(user.getTermId());
        cb.setDbtCard(mCardNum);
        // Without the name requirement, the debit account is a fixed literal instead of the
        // holder's name.
        if (mIsNeedCardName) {
            cb.setDbtAcc(mCardName.toString());
        } else {
            cb.setDbtAcc("示例公司");
        }
        cb.setCdtTrack(track);
        cb.setCdtPwd(password);
        // Parsing and printing again drops leading zeros, so `￥0.50` leaves `050` in `mMoney` and
        // is sent as `50`; non-digit text would throw `NumberFormatException`.
        cb.setAmt(String.valueOf(Long.parseLong(mMoney)));
        cb.setBusiCd("PT01");
        cb.setLat(location.getLatitude());
        cb.setLnt(location.getLontitude());
        cb.setPhnNo(mMobile);
        cb.setMac(mac);
        cb.setTxnSsn(ssn);
        cb.setIp(ip);
        cb.setCityCd(location.getCityCode());

        // IC serial, reserved data and card data are sent only for an IC read.
        if (SDKBtGloable.isICCard()) {
            cb.setIcSerial(serialNumber);
            cb.setIcReserved(iccReserve);
            cb.setIcCardData(IcCardData);
        }

        // A fallback read still sends the reserved field, and the flag is cleared so later
        // requests do not carry it.
        if (SDKBtGloable.isFallback()) {
            cb.setIcReserved(iccReserve);
            SDKBtGloable.setFallback(false);
        }

        return cb;
    }

    @Override
    public void execute(Map<String, Object> map) {
        // 只记录键名，不输出卡号、磁道等敏感数据
        AppLog.info("ExampleSDK", "界面UI传进来的数据map = " + (map != null ? map.keySet() : null));
        // Must run before `commitFlow`, because `createRequestBean` reads the fields this fills.
        initFromUIMap(map);
        if (map != null) {
            // Sets `mCardNum` with the same precedence a second time and may set
            // `mIsNeedCardName`; its return value is not used.
            mayNeedCardName(map);
        }
        // Called even when `map` is null, in which case the commit flow starts with no input map.
        commitFlow(map);
    }

    @Override
    public void prepare(String model) {
        SDKBtGloable.setAllowPosReverse(false);
        // Saved before branching, so a later restart through `flowCallback4Resp` repeats the same
        // choice, including `00000`, which shows the menu again.
        this.model = model;
        if (model != null) {
            if (model.equals("00001")) {
                beginOperation("00001");
            } else if (model.equals("00002")) {
                beginOperation("00002");
            } else if (model.equals("00000")) {

                // Mode `00000` first shows the two-item menu on the device through a selection
                // task that reads `param_menu`.
                Flow f1 = new Flow();
                GetUserSelectionTask gust = new GetUserSelectionTask(mContext, servHandler, mBtControler);

                HashMap<String, Object> map = new HashMap<String, Object>();
                BtMenuGroup group = getModelMenu();
                map.put("param_menu", group);

                f1.addTask(gust);

                f1.startAllTask(map, new FlowCallback() {

                    @Override
                    public boolean onFinish(Map<String, Object> finallyResult) {
                        // This runs before any beginOperation call below, so the false set there
                        // keeps reversal disabled while the started input flow runs.
                        SDKBtGloable.setAllowPosReverse(true);
                        if (finallyResult != null && finallyResult.containsKey("result_getUserSelection")) {
                            // The selection arrives as a numeric string, so `"1"` leads to `00001`
                            // (card read) and `"2"` to `00002` (manual entry).
                            int index = Integer.valueOf((String) finallyResult.get("result_getUserSelection"));

                            // Any other index starts no input flow, and reversal stays enabled
                            // from the line above.
                            switch (index) {
                                case 1:
                                    get_cardno_model = "00001";
                                    beginOperation(get_cardno_model);
                                    break;
                                case 2:
                                    get_cardno_model = "00002";
                                    beginOperation(get_cardno_model);
                                    break;
                            }

                        }
                        return true;
                    }

                    @Override
                    public boolean onShutdown(FlowNode shutDownCause) {
                        onFlowFail(shutDownCause, EnumBtCommand.CARD_REPAY_P);
                        return true;
                    }
                });

            }
        }
    }

}
