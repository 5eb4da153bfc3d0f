/*
 * Drives card trades on a point-of-sale device through mBtControler. It builds chains of workflow
 * tasks for IC key and parameter download, work-key update, card read with PIN and MAC, amount and
 * mobile input, IC TC upload, reversal with retries, and receipt printing. It then turns each
 * chain's finish or shutdown into a Message posted to servHandler, where what is the command
 * ordinal and arg1/arg2 carry the outcome type and detail state. State is shared through instance
 * fields (controller, handler, context, amount, retry counter) and through SDKBtGloable flags such
 * as allow-reverse, flushes and cancel-command. The start hooks clear allow-reverse, and the
 * failure and end paths set it back. Steps that need the device idle first cancel its current
 * command and then post the next flow 500 ms later on servHandler.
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
import com.talvatia.bluetooth.common.BTController;
import com.talvatia.bluetooth.entity.FyBaseJsonDataInteractEntity;
import com.talvatia.bluetooth.entity.FyLocation;
import com.talvatia.bluetooth.entity.MACEntity;
import com.talvatia.bluetooth.entity.SDKMemberEntity;
import com.talvatia.bluetooth.result.GetSrcSSNResult;
import com.talvatia.bluetooth.result.UploadICTradeMsgResult;
import com.talvatia.bluetooth.util.FyLocationUtil;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.bluetooth.workflow.core.Flow;
import com.talvatia.bluetooth.workflow.core.FlowCallback;
import com.talvatia.bluetooth.workflow.core.FlowNode;
import com.talvatia.bluetooth.workflow.tasks.FlushesTask;
import com.talvatia.bluetooth.workflow.tasks.GetCipherTextTask;
import com.talvatia.bluetooth.workflow.tasks.GetICDataTask;
import com.talvatia.bluetooth.workflow.tasks.GetSsnTask;
import com.talvatia.bluetooth.workflow.tasks.GetTrackInfoTask;
import com.talvatia.bluetooth.workflow.tasks.InputMoneyTask;
import com.talvatia.bluetooth.workflow.tasks.InputTextTask;
import com.talvatia.bluetooth.workflow.tasks.PrintTask;
import com.talvatia.bluetooth.workflow.tasks.PrintTestTask;
import com.talvatia.bluetooth.workflow.tasks.ProcessSecurityDataTask;
import com.talvatia.bluetooth.workflow.tasks.ProcessTCTask;
import com.talvatia.bluetooth.workflow.tasks.QueryKeyInfoTask;
import com.talvatia.bluetooth.workflow.tasks.UpdateKeyTask;
import com.talvatia.bluetooth.workflow.tasks.UpdateTMKTask;
import com.talvatia.merchant.platform.utils.AppLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the trade classes: its methods only build and start flows and report results, and the
 * execute/prepare hooks are the entry points that clear the allow-reverse flag.
 */
public class TradeImp {
    protected final String GET_CARDNO_MODEL_ALL = "00000";//获取卡号的方式
    protected final String GET_CARDNO_MODEL_SWIP = "00001";
    protected final String GET_CARDNO_MODEL_INPUT = "00002";

    /**
     * Device link used by every task and display call; null or disconnected is tolerated by the
     * NoThrow helpers, which then skip the device.
     */
    protected BTController mBtControler;
    /**
     * Receives every result Message and runs every delayed Runnable, so flows started from
     * postDelayed run on this handler's thread.
     */
    protected Handler servHandler;
    protected Context mContext;

    protected FlowCallback flowCallback4Resp;
    protected Map<String, Object> firstMapData;

    /**
     * Number of reversal retries already made for the current reversal; it is read and bumped
     * inside the shutdown callback and reset to 0 on success, on giving up and on no network.
     */
    private int flushesCount;

    /**
     * Amount from the last IC print step with the currency sign and decimal point stripped, so
     * "￥1000.00" becomes "100000"; printText compares it against 100000 for MAKE_COLLECTIONS.
     */
    protected String mMoney = "";
    protected String mMobile = "";
    protected String mOrderMoney = "";

    protected int printerState;

    /**
     * Runs two GetICDataTask steps, the second chained to the first's index. Success or failure is
     * reported under FORCE_UPDATE_ICDATA unless the caller's callback returns true to claim the
     * event.
     */
    private void createForceUpdateICDataFlow(final FlowCallback callback) {
        final Flow flow = new Flow();
        GetICDataTask publicKey = new GetICDataTask(mContext, servHandler, mBtControler, "ICpublickey", "MT16");
        flow.addTask(publicKey);
        GetICDataTask icParams = new GetICDataTask(mContext, servHandler, mBtControler, "ICparams", "MT18");
        // Chaining by task index makes the parameter download follow the key download in the same
        // flow.
        icParams.setAppendTaskIndex(publicKey.getTaskIndex());
        flow.addTask(icParams);
        flow.startAllTask(null, new FlowCallback() {
            @Override
            public boolean onFinish(Map<String, Object> result) {
                // The caller's callback runs first; only when it is null or returns false does
                // this default success message go out, so a caller can suppress it.
                if (callback == null || !callback.onFinish(result)) {
                    AppLog.info("TASK", "Task Stream finished. result:[" + result + "]");
                    sendMSG(servHandler, EnumBtCommand.FORCE_UPDATE_ICDATA.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), EnumExtraCmdState.FLOW_SUCC.ordinal(), "更新IC卡公钥和AID参数成功");
                }
                return true;
            }

            @Override
            public boolean onShutdown(FlowNode node) {
                AppLog.warn("TASK", "Task Stream ended. result object:[" + node + "]");
                if (callback == null || !callback.onShutdown(node)) {
                    // Prefers the failing task's own "error" value as the message text and falls
                    // back to a fixed text when the node, its result map or the entry is absent.
                    if (node != null && node.getTaskResult() != null && node.getTaskResult().containsKey("error") && node.getTaskResult().get("error") != null) {
                        sendMSG(servHandler, EnumBtCommand.FORCE_UPDATE_ICDATA.ordinal(), EnumCmdMsgType.FAILURE.ordinal(), EnumExtraCmdState.FLOW_FAIL.ordinal(), node.getTaskResult().get("error"));
                    } else {
                        sendMSG(servHandler, EnumBtCommand.FORCE_UPDATE_ICDATA.ordinal(), EnumCmdMsgType.FAILURE.ordinal(), EnumExtraCmdState.FLOW_FAIL.ordinal(), "更新IC卡公钥或AID参数失败");
                    }
                }
                return true;
            }
        });
    }

    /**
     * Chains four steps: query key info, update the master key, fetch a serial number stored under
     * "keySsn", and update the work key. The outcome is reported under UPDATE_INVALID_KEY unless
     * the caller's callback claims it.
     */
    private void createUpdateWorkKeyFlow(final FlowCallback callback) {
        final Flow flow = new Flow();
        QueryKeyInfoTask queryMainKeyTask = new QueryKeyInfoTask(mContext, servHandler, mBtControler, "正在查询密钥信息");
        flow.addTask(queryMainKeyTask);
        UpdateTMKTask updateTMKTask = new UpdateTMKTask(mContext, servHandler, mBtControler, "正在更新主密钥");
        // Each task is linked to the previous task's index, so the order of the four addTask calls
        // is the run order.
        updateTMKTask.setAppendTaskIndex(queryMainKeyTask.getTaskIndex());
        flow.addTask(updateTMKTask);
        GetSsnTask getSsnTask = new GetSsnTask(mContext, servHandler, "keySsn", mBtControler);
        getSsnTask.setAppendTaskIndex(updateTMKTask.getTaskIndex());
        flow.addTask(getSsnTask);
        UpdateKeyTask updateKeyTask = new UpdateKeyTask(mContext, servHandler, mBtControler, "正在更新工作密钥");
        updateKeyTask.setAppendTaskIndex(getSsnTask.getTaskIndex());
        flow.addTask(updateKeyTask);
        flow.startAllTask(null, new FlowCallback() {
            @Override
            public boolean onFinish(Map<String, Object> result) {
                if (callback == null || !callback.onFinish(result)) {
                    AppLog.info("TASK", "Task Stream finished. result:[" + result + "]");
                    sendMSG(servHandler, EnumBtCommand.UPDATE_INVALID_KEY.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), EnumExtraCmdState.FLOW_SUCC.ordinal(), "更新无效密钥成功");
                }
                return true;
            }

            @Override
            public boolean onShutdown(FlowNode node) {
                // Unlike the IC-data flow, the log lines here run only when the caller's callback
                // does not claim the shutdown.
                if (callback == null || !callback.onShutdown(node)) {
                    AppLog.warn("TASK", "Task Stream ended. result object:[" + node + "]");
                    if (node != null && node.getTaskResult() != null && node.getTaskResult().containsKey("error") && node.getTaskResult().get("error") != null) {
                        AppLog.warn("TASK", node.getTaskResult().get("error") + "");
                        sendMSG(servHandler, EnumBtCommand.UPDATE_INVALID_KEY.ordinal(), EnumCmdMsgType.FAILURE.ordinal(), EnumExtraCmdState.FLOW_FAIL.ordinal(), node.getTaskResult().get("error"));
                    } else {
                        AppLog.warn("TASK", "更新工作密钥失败,请手动更新");
                        sendMSG(servHandler, EnumBtCommand.UPDATE_INVALID_KEY.ordinal(), EnumCmdMsgType.FAILURE.ordinal(), EnumExtraCmdState.FLOW_FAIL.ordinal(), "更新无效密钥失败,请手动更新");
                    }
                }
                return true;
            }
        });
    }

    //---------------flow ----------------------
    protected void createCommitFlow(final Flow flow, FlowNode currentNode, final String busiCode) {
        // Adds the commit chain without starting it: read track, get PIN cipher text, get serial
        // number, sign with processMac, then optionally check the printer; the caller starts the
        // flow. posMsg4getTrack is passed as read at this moment.
        GetTrackInfoTask getTrackInfoTask = new GetTrackInfoTask(mContext, servHandler, busiCode, posMsg4getTrack, "", mBtControler);
        // With a null currentNode the track task becomes the first link; otherwise it is chained
        // after the caller's last task, such as the mobile-input task from createInputFlow.
        if (null != currentNode)
            getTrackInfoTask.setAppendTaskIndex(currentNode.getTaskIndex());
        flow.addTask(getTrackInfoTask);

        GetCipherTextTask getCipherTextTask = new GetCipherTextTask(mContext, servHandler, "请在pos机上输入密码", "请输入密码:", null, busiCode, mBtControler);
        getCipherTextTask.setAppendTaskIndex(getTrackInfoTask.getTaskIndex());
        flow.addTask(getCipherTextTask);


        GetSsnTask getSsnTask = new GetSsnTask(mContext, servHandler, "tradeSsn", mBtControler);
        getSsnTask.setAppendTaskIndex(getCipherTextTask.getTaskIndex());
        flow.addTask(getSsnTask);
        // The security task asks the listener for the MAC source text; processMac builds it from
        // location, member ids and the serial number found in the running result map.
        ProcessSecurityDataTask processSecurityDataTask = new ProcessSecurityDataTask(mContext, servHandler, null, mBtControler, new ProcessSecurityDataTask.ProcessDataListener() {
            @Override
            public String process(Map<String, Object> result) {
                return processMac(result, busiCode);
            }
        });
        processSecurityDataTask.setAppendTaskIndex(getSsnTask.getTaskIndex());
        flow.addTask(processSecurityDataTask);
        // The printer check is appended for every business code except these three, so those flows
        // end at the security step.
        if (!"PQ01".equals(busiCode) && !"PT42".equals(busiCode) && !"PY55".equals(busiCode)) {
            PrintTestTask printTestTask = new PrintTestTask(mContext, servHandler, mBtControler);
            printTestTask.setAppendTaskIndex(processSecurityDataTask.getTaskIndex());
            flow.addTask(printTestTask);
        }
    }


    /**
     * Builds and starts a reversal: new serial number under "flushesSsn", MAC over the reversal
     * trade code, then FlushesTask with the original serial number and IC data. The start map is
     * the given result. Failure retries itself recursively, using flushesCount as the counter.
     */
    protected void createFlushesFlow(final Map<String, Object> result, final EnumBtCommand cmd, final String origSsn, final String icCardData4Flushes) {
        // Marks a reversal as running; onFlowFinish(cmd, message), onFlowFail and the no-network
        // branch clear it again.
        SDKBtGloable.setFlushes(true);

        // The MAC uses the reversal code chosen from the command, while FlushesTask gets the trade
        // code of the command being reversed.
        String busiCd = cmd == EnumBtCommand.PAYMENT_REPEAL ? "RC02" : "RX02";

        Flow flow = new Flow();

        GetSsnTask getSsnTask = new GetSsnTask(mContext, servHandler, "flushesSsn", mBtControler);
        flow.addTask(getSsnTask);
        // A final copy so the anonymous listener can capture the chosen code.
        final String tradeCode4Reverse = busiCd;
        ProcessSecurityDataTask processSecurityDataTask = new ProcessSecurityDataTask(mContext, servHandler, null, mBtControler, new ProcessSecurityDataTask.ProcessDataListener() {
            @Override
            public String process(Map<String, Object> result) {
                return processMac(result, tradeCode4Reverse);
            }
        });
        processSecurityDataTask.setAppendTaskIndex(getSsnTask.getTaskIndex());
        flow.addTask(processSecurityDataTask);
        FlushesTask flushesTask = new FlushesTask(mContext, servHandler, mBtControler, origSsn, SDKTools.enumBtCommand2tradeCode(cmd), icCardData4Flushes);
        flushesTask.setAppendTaskIndex(processSecurityDataTask.getTaskIndex());
        flow.addTask(flushesTask);

        AppLog.info("tradeSDK", result.toString());
        // The same result map is passed to each retry, so every attempt starts from the data of
        // the failed trade.
        flow.startAllTask(result, new FlowCallback() {
            @Override
            public boolean onFinish(Map<String, Object> result) {
                onFlowFinish(cmd, "冲正成功");
                flushesCount = 0;
                return true;
            }

            @Override
            public boolean onShutdown(FlowNode node) {
                // Retry only when the network is up; offline, the user is told to contact support,
                // and reversal state and allow-reverse are reset without further tries.
                if (SDKTools.isNetworkAvailable(mContext)) {
                    AppLog.info("tradeSDK", "flushesCount = " + flushesCount);
                    // Worked count: the first failure sends FAILURE with obj 0 and retries, and
                    // the second sends obj 1 and retries. At the third failure flushesCount is 2,
                    // so onFlowFail reports FLOW_FAIL (FLUSHES_FAIL when the failed task is
                    // "flushesTask"), which makes three attempts in all.
                    if (flushesCount < 2) {
                        sendMSG(servHandler, cmd.ordinal(), EnumCmdMsgType.FAILURE.ordinal(), EnumExtraCmdState.FLOW_FAIL.ordinal(), flushesCount);
                        flushesCount++;
                        createFlushesFlow(result, cmd, origSsn, icCardData4Flushes);
                    } else {
                        onFlowFail(node, cmd);
                        flushesCount = 0;
                    }
                } else {
                    // Unlike the other failures here, arg1 and arg2 are sent as raw 0, not FAILURE
                    // or FLOW_FAIL ordinals.
                    sendMSG(servHandler, cmd.ordinal(), 0, 0, "可能由于网络问题导致无法交易成功,请联系客服人员进行手动检查");
                    flushesCount = 0;
                    SDKBtGloable.setAllowPosReverse(true);
                    SDKBtGloable.setFlushes(false);
                }
                return true;
            }
        });
    }

    //输入金额,输入手机号
    protected InputTextTask createInputFlow(final Flow flow, final FlowNode currentNode, String message) {
        // Adds amount then mobile input after currentNode, which must be non-null because its
        // index is read here. The amount task is seeded with mOrderMoney.
        InputMoneyTask getInputTextTask = new InputMoneyTask(mContext, servHandler, mBtControler, message, mOrderMoney);//成功输入金额后自动触发下一任务
        getInputTextTask.setAppendTaskIndex(currentNode.getTaskIndex());
        flow.addTask(getInputTextTask);
        // Result key "inputMobile", length bounds 0 to 11; the listener below narrows this to
        // empty or exactly eleven characters.
        InputTextTask inputTextTask = new InputTextTask(mContext, servHandler, "inputMobile", "请在pos机上输入手机号", "请输入手机号(直接点击确定可跳过)", 0, 11, "3", mBtControler);
        inputTextTask.setAppendTaskIndex(getInputTextTask.getTaskIndex());
        inputTextTask.setOnCheckResultListener(new InputTextTask.CheckResultListener() {
            @Override
            public boolean checkResult(String data, Map<String, Object> currentResult) {
                // An empty entry is accepted, so skipping is allowed. A length like 5 for "12345"
                // fails, puts "手机号输入有误" into the task result under "error" and returns false.
                if (data.length() == 0 || data.length() == 11) {
                    return true;
                } else {
                    currentResult.put("error", "手机号输入有误");
                    return false;
                }
            }
        });
        flow.addTask(inputTextTask);
        return inputTextTask;
    }


    //上送IC卡TC数据
    protected void createTcFlow(final Map<String, Object> mapData, String odd, final EnumBtCommand cmd, final Map<String, Object> map4UI) {
        // Without MAC source data (odd) no TC flow is built and no message is sent; the caller
        // must report the outcome itself.
        if (odd == null) return;
        String ssn = "";
        // The original trade's serial number from the "result_getSSN" entry, or "" if absent. It
        // is also kept as origSsn for a reversal started from the shutdown path.
        if (null != mapData.get("result_getSSN")) {
            ssn = (((GetSrcSSNResult) mapData.get("result_getSSN")).getTxnSsn());
        }
        final Flow flow = new Flow();

        GetSsnTask getSsnTask = new GetSsnTask(mContext, servHandler, "tcSsn", mBtControler);

        flow.addTask(getSsnTask);

        ProcessTCTask processTCTask = new ProcessTCTask(mContext, mBtControler, servHandler, odd, ssn, SDKTools.enumBtCommand2tradeCode(cmd));
        processTCTask.setAppendTaskIndex(getSsnTask.getTaskIndex());

        flow.addTask(processTCTask);

        // Captured so the shutdown callback can pass the original serial number to
        // createFlushesFlow.
        final String origSsn = ssn;

        // Starts from the trade's result map, so the TC tasks see the data gathered by the earlier
        // flow.
        flow.startAllTask(mapData, new FlowCallback() {
            @Override
            public boolean onFinish(Map<String, Object> mapData) {
                // On success, balance queries show the balance, payments and repayments report
                // success with map4UI directly, and every other command goes on to receipt
                // printing via printData4IC with this flow's result map.
                switch (cmd) {
                    case CARD_BALANCE:
                        showCardBanlance(map4UI);
                        break;
                    case ORDER_PAYMENT:
                        sendMSG(servHandler, cmd.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), 0, map4UI);
                        AppLog.info("tradeSDK", "IC卡刷卡支付成功");
                        SDKBtGloable.setAllowPosReverse(true);
                        break;
                    case FINANCE_REPAY:
                        sendMSG(servHandler, cmd.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), 0, map4UI);
                        AppLog.info("tradeSDK", "IC卡保理还款成功");
                        SDKBtGloable.setAllowPosReverse(true);
                        break;
                    default:
                        printData4IC(mapData, cmd, map4UI);
                        break;
                }
                return true;
            }

            @Override
            public boolean onShutdown(FlowNode node) {
                AppLog.warn("tradeSDK", "Task Stream ended. result object:[" + node + "]");
                // A failed TC upload is still success for payment and repayment, with a note that
                // the script upload failed. Collections and repeals are reversed instead, and
                // other commands report an IC authentication failure.
                switch (cmd) {
                    case CARD_BALANCE:
                        showCardBanlance(map4UI);
                        break;
                    case ORDER_PAYMENT:
                        sendMSG(servHandler, cmd.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), 0, "IC卡刷卡支付成功, 上送脚本失败");
                        SDKBtGloable.setAllowPosReverse(true);
                        break;
                    case FINANCE_REPAY:
                        sendMSG(servHandler, cmd.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), 0, "IC卡保理还款成功, 上送脚本失败");
                        SDKBtGloable.setAllowPosReverse(true);
                        break;
                    case MAKE_COLLECTIONS:
                    case PAYMENT_REPEAL:
                        // For collections and repeals the reversal needs the network; the IC data
                        // saved under "result_iccarddata_4_flushes" goes with it when present.
                        if (SDKTools.isNetworkAvailable(mContext)) {
                            String forusFlushData = null;
                            if (mapData.get("result_iccarddata_4_flushes") != null) {
                                forusFlushData = mapData.get("result_iccarddata_4_flushes").toString();
                            }
                            createFlushesFlow(mapData, cmd, origSsn, forusFlushData);
                        } else {
                            sendMSG(servHandler, cmd.ordinal(), EnumCmdMsgType.FAILURE.ordinal(), EnumExtraCmdState.FLUSHES_FAIL.ordinal(), "可能由于网络问题导致无法冲正,请联系客服人员进行处理");
                            SDKBtGloable.setAllowPosReverse(true);
                        }
                        break;
                    default:
                        sendMSG(servHandler, cmd.ordinal(), EnumCmdMsgType.FAILURE.ordinal(), EnumExtraCmdState.FLOW_FAIL.ordinal(), "IC卡认证失败");
                        SDKBtGloable.setAllowPosReverse(true);
                        break;
                }
                return true;
            }
        });
    }


    //--------------end flow----------------------------

    protected void execute() {
        // Base hook: only disallows reversal, so a trade starts non-reversible until one of the
        // end paths sets the flag back to true.
        SDKBtGloable.setAllowPosReverse(false);
    }

    /**
     * Same as execute(): only clears the allow-reverse flag; the message argument is not read
     * here.
     */
    protected void execute(String message) {
        SDKBtGloable.setAllowPosReverse(false);
    }

    /**
     * Same as execute(): the map argument is not read; only the allow-reverse flag is cleared.
     */
    protected void execute(Map<String, Object> d) {
        SDKBtGloable.setAllowPosReverse(false);
    }

    /**
     * Base prepare step: clears the allow-reverse flag, like the execute overloads.
     */
    protected void prepare() {
        SDKBtGloable.setAllowPosReverse(false);
    }

    /**
     * The model argument is not read here; only the allow-reverse flag is cleared.
     */
    protected void prepare(String model) {
        SDKBtGloable.setAllowPosReverse(false);
    }

    //跨线程调用pos时时,关键代码必须try{}catch
    protected void cancelCurrentCmdNoThrow() {
        // Cancels only on a connected controller, and any exception from the device is printed
        // instead of thrown, so callers on handler callbacks keep going.
        if (mBtControler != null && mBtControler.isConnected()) {
            try {
                mBtControler.cancelCurrentCmd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //在一个线程中更新IC卡公钥和Aid数据
    protected void forceUpdateICData(final FlowCallback callback) {
        //first, cancel current transfer
        cancelCurrentCmdNoThrow();

        //second, create a delay task, let flowEngine do the rest.
        servHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms after the cancel above, on servHandler's thread; the callback is
                // passed through to decide whether the default result message is sent.
                createForceUpdateICDataFlow(callback);
            }
        }, 500);
    }

    /**
     * Shows the timeout text on the device for 5000 and reports LOGIN_TIMEOUT as
     * FAILURE/FLOW_FAIL.
     */
    protected void loginTimeOut() {
        showMessageNoThrow(5000, "登录超时");
        sendMSG(servHandler, EnumBtCommand.LOGIN_TIMEOUT.ordinal(), EnumCmdMsgType.FAILURE.ordinal(), EnumExtraCmdState.FLOW_FAIL.ordinal(), "登录超时");
    }

    /**
     * Reports a failed request for cmd. The text is reqMessage.obj as a string, or a default when
     * obj is null. It cancels the device command, shows the text 500 ms later, and sends the
     * failure at once.
     */
    protected void onConnectFail(final Message reqMessage, EnumBtCommand cmd) {
        String tempStr;
        // reqMessage itself must be non-null; only its obj may be null.
        if (reqMessage.obj != null) {
            tempStr = String.valueOf(reqMessage.obj);
        } else {
            tempStr = "交易失败，请重新尝试";
        }
        final String resultString = tempStr;
        // The cancel is issued before the delayed display, so the device is idle by the time the
        // message is shown.
        cancelCurrentCmdNoThrow();
        servHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showMessageNoThrow(2000, resultString);
            }
        }, 500);
        // This message goes out at once, before the delayed device display runs.
        sendMSG(servHandler, cmd.ordinal(), EnumCmdMsgType.FAILURE.ordinal(), EnumExtraCmdState.FLOW_FAIL.ordinal(), tempStr);
        SDKBtGloable.setAllowPosReverse(true);//所有的错误都允许冲正,默认不允许冲正
        SDKBtGloable.setFallback(false);//所有的错误都需要跳出Fallback流程
    }

    //流程执行失败
    protected void onFlowFail(final FlowNode node, EnumBtCommand cmd) {
        // Reached from flow shutdowns and the last reversal retry; it ends both a running reversal
        // and the non-reversible state.
        SDKBtGloable.setAllowPosReverse(true);//所有的错误都允许冲正,默认不允许冲正
        SDKBtGloable.setFlushes(false);//所有的错误都修改冲正状态

        AppLog.warn("tradeSDK", "Task Stream ended. result object:[" + node + "]");
        Map<String, Object> retMap = null;
        int code = EnumExtraCmdState.FLOW_FAIL.ordinal();
        // With a null node no device message is shown and retMap stays null, so the failure
        // Message carries a null obj.
        if (node != null) {
            retMap = node.getTaskResult();
            showMess4Fail(node.getTaskIndex());
        }

        // The failing task's index is written into its own result map as "result_taskIndex", so
        // the receiver can tell which step failed.
        if (retMap != null && node != null) {
            AppLog.info("tradeSDK", "onFlowFail index " + node.getTaskIndex());
            retMap.put("result_taskIndex", node.getTaskIndex());
            // A failure inside FlushesTask is reported with FLUSHES_FAIL instead of FLOW_FAIL as
            // arg2.
            if ("flushesTask".equals(node.getTaskIndex())) {
                code = EnumExtraCmdState.FLUSHES_FAIL.ordinal();
            }
        }
        // Clears a pending cancel request so the next command does not see it.
        if (SDKBtGloable.isCancelCommand()) {
            SDKBtGloable.setCancelCommand(false);
        }
        sendMSG(servHandler, cmd.ordinal(), EnumCmdMsgType.FAILURE.ordinal(), code, retMap);
    }

    /**
     * Picks a device message from the index of the failed task, with a generic retry text for null
     * or unknown indices, and shows it for 2000.
     */
    protected void showMess4Fail(String index) {
        AppLog.info("tradeSDK", "showMess4Fail");
        String mes = "交易失败,请重试";
        if (index != null) {
            if (index.equals("inputMoney")) {
                mes = "输入金额失败";
            } else if (index.equals("inputMobile")) {
                mes = "输入手机号码失败";
            } else if (index.equals("getTrackInfo")) {
                mes = SDKTools.isICCardSupport() ? "刷卡或插IC卡失败" : "刷卡失败";
            } else if (index.equals("getCipherText")) {
                mes = "取消输入密码";
            } else if (index.equals("security")) {
                mes = "数据加密失败，请尝试更新密钥";
            } else if (index.equals("flushesTask")) {
                mes = "冲正失败,请联系客服人员";
            } else if (index.endsWith("Ssn")) {
                mes = "获取凭证号失败";
            } else if (index.equals("printTest")) {
                mes = "获取打印机状态失败";
            } else if (index.equals("ProcessTCTask")) {
                mes = "IC卡认证失败";
            } else if (index.equals("deviceInit")) {
                mes = "初始化设备失败";
            } else if (index.equals("getUserSelection")) {
                mes = "选择失败";
            } else if (index.equals("printList")) {
                mes = "打印失败";
            } else if (index.equals("inputQQ")) {
                mes = "输入QQ号码失败";
            } else if (index.equals("getCardInfo") || index.equals("inputCardNum") || index.equals("inputCardNumber")) {
                mes = "获取卡号失败";
            }
        }
        showMessageNoThrow(2000, mes);
    }

    //流程完成后通知界面
    protected void onFlowFinish(final Map<String, Object> result, EnumBtCommand cmd, Object message, boolean isMessageSetup) {
        // Success path of a normal flow: clears the cancel flag and sends the whole result map
        // under FLOW_SUCC. Unlike the failure paths, it leaves allow-reverse unchanged.
        AppLog.info("TASK", "Task Stream finished. result:[" + result + "]");
        SDKBtGloable.setCancelCommand(false);
        sendMSG(servHandler, cmd.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), EnumExtraCmdState.FLOW_SUCC.ordinal(), result);
        // Only when the caller asks and the device supports clearing messages is a 20000 wait text
        // shown; IC cards get an extra line telling the user not to remove the card.
        if (isMessageSetup && mBtControler != null && mBtControler.isMessageClearSupport()) {
            if (SDKBtGloable.isICCard()) {
                showMessageNoThrow(20000, "正在获取交易结果\n请勿拔卡");
            } else {
                showMessageNoThrow(20000, "正在获取交易结果");
            }
        }
    }

    //冲正流程结束,成功
    protected void onFlowFinish(final EnumBtCommand cmd, String message) {
        // Successful reversal: allows reversal again, ends the reversal state, clears any cancel
        // request and reports FLUSHES_SUCC with the text.
        SDKBtGloable.setAllowPosReverse(true);
        SDKBtGloable.setFlushes(false);
        SDKBtGloable.setCancelCommand(false);
        sendMSG(servHandler, cmd.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), EnumExtraCmdState.FLUSHES_SUCC.ordinal(), message);
    }

    /**
     * Track-read prompt passed to GetTrackInfoTask by createCommitFlow; no method here assigns it,
     * so it holds null until assigned.
     */
    protected String posMsg4getTrack;

    /**
     * Builds the MAC source text for a trade code: business code, last saved location, terminal
     * and merchant ids from the stored member, and the serial number when the result map has one.
     * The text comes from SDKTools.getMacResource, and a null code gives null.
     */
    protected String processMac(Map<String, Object> result, String cmdDb4TradeCode) {
        String odd = null;
        MACEntity mac = new MACEntity();
        SDKMemberEntity memberEntity = SDKApplicationData.getInstance().getMember(mContext);
        if (cmdDb4TradeCode != null) {
            mac.setBusiCd(cmdDb4TradeCode);

            // The location, term id and merchant id are also sent to servHandler as a task message
            // before the text is built.
            FyLocation location = FyLocationUtil.getLastSavedLocation(mContext);
            mac.setLocationInfo(location.getLatitudeAndLontitude());
            mac.setTermId(memberEntity.getTermId());
            mac.setMchntCd(memberEntity.getMchntCd());

            SDKTools.showTaskMessage(servHandler, "Location: " + location.getLatitudeAndLontitude() + " termId: " + memberEntity.getTermId() + " mchntCd: " + memberEntity.getMchntCd());
            // The serial number comes from the "result_getSSN" entry of the running flow; without
            // it the MAC entity is built with no serial number set.
            if (result != null && result.containsKey("result_getSSN") && result.get("result_getSSN") != null) {
                mac.setTxnSsn(((GetSrcSSNResult) result.get("result_getSSN")).getTxnSsn());
            }

            odd = SDKTools.getMacResource(mac);
        }
        return odd;
    }

    //------------------对外(UI交互)的界面----------------

    protected Map<String, Object> createMap4UI(FyBaseJsonDataInteractEntity msgEntity) {
        return null;
    }

    //打印IC卡的打印数据
    protected void printData4IC(Map<String, Object> mapData, EnumBtCommand cmd, Map<String, Object> map4UI) {
        // Chooses the end of an IC trade. Printable data with a MAC is printed unless the printer
        // check reported state 4. Without such data, success is reported with a no-print or
        // reprint-later state and no printing is done.
        UploadICTradeMsgResult upLoadSSNResult = null;
        if (mapData != null && mapData.containsKey("result_icPrintData") && mapData.get("result_icPrintData") != null) {
            upLoadSSNResult = (UploadICTradeMsgResult) mapData.get("result_icPrintData");
        }

        // This local holds the "result_printTest" value and defaults to 0 when the printer check
        // did not run, as in the business codes createCommitFlow exempts.
        int printerState = 0;
        if (mapData != null && mapData.containsKey("result_printTest") && mapData.get("result_printTest") != null) {
            printerState = (Integer) mapData.get("result_printTest");
        }
        AppLog.info("tradeSDK", "printData4IC printerState = " + printerState);

        // Refreshes mMoney from the amount entry; with "￥12.50" it becomes "1250". Without the
        // entry, mMoney keeps its previous value.
        if (mapData.get("result_inputMoney") != null) {
            mMoney = mapData.get("result_inputMoney").toString();
            mMoney = mMoney.replace("￥", "");
            mMoney = mMoney.replace(".", "");
        }
        AppLog.info("tradeSDK", "printData4IC mMoney = " + mMoney);

        // Printing needs both print data and MAC to pass SDKTools.checkString; otherwise the else
        // branch reports success without printing.
        if (upLoadSSNResult != null && SDKTools.checkString(upLoadSSNResult.getPrintData()) && SDKTools.checkString(upLoadSSNResult.getMac())) {
            if (printerState == 4) {//状态4:没有打印机设备
                cancelCurrentCmdNoThrow();
                map4UI.put("result_icPrintData", upLoadSSNResult);
                sendMSG(servHandler, cmd.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), EnumExtraCmdState.NO_PRINT_DEVICE.ordinal(), map4UI);
                SDKBtGloable.setAllowPosReverse(true);
            } else {
                printText(upLoadSSNResult.getPrintData(), upLoadSSNResult.getMac(), null, cmd, map4UI);
            }
        } else {
            // Without print data, state 4 gives NO_PRINT_DEVICE and any other state gives
            // NO_PRINT_BUT_CAN_LAST_PRINT, so the receiver can offer a reprint of the last trade.
            if (printerState == 4) {
                cancelCurrentCmdNoThrow();
                sendMSG(servHandler, cmd.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), EnumExtraCmdState.NO_PRINT_DEVICE.ordinal(), map4UI);
                AppLog.info("tradeSDK", "没有打印机设备");
            } else {
                sendMSG(servHandler, cmd.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), EnumExtraCmdState.NO_PRINT_BUT_CAN_LAST_PRINT.ordinal(), map4UI);
                AppLog.info("tradeSDK", "交易成功，请用末笔交易查询重打印凭条");
            }
            SDKBtGloable.setAllowPosReverse(true);
        }
    }

    //打印文本
    protected void printText(String printData, String printMac, FlowCallback callback, final EnumBtCommand cmd, final Map<String, Object> map4UI) {
        // Prints a receipt: cancels the device command, then 500 ms later runs a single PrintTask
        // fed "printData" and "printMac". The outcome is reported under cmd unless the passed
        // callback claims it.
        cancelCurrentCmdNoThrow();
        final Flow stream = new Flow();
        // The print task reads its input from this start map rather than from the trade's result
        // map.
        final Map<String, Object> map = new HashMap<>();
        map.put("printData", printData);
        map.put("printMac", printMac);
        //打印
        stream.addTask(new PrintTask(mContext, servHandler, "正在打印..", mBtControler));
        final FlowCallback finalCallback = callback;
        servHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stream.startAllTask(map, new FlowCallback() {
                    @Override
                    public boolean onFinish(Map<String, Object> result) {
                        if (finalCallback == null || !finalCallback.onFinish(result)) {
                            int state = 0;
                            // The print state is read from the "printTask" entry; a missing entry
                            // counts as 0, which is treated as success.
                            if (result != null && result.get("printTask") != null) {
                                state = (Integer) result.get("printTask");
                            }
                            if (state == 0) {//打印成功
                                if (cmd == EnumBtCommand.MAKE_COLLECTIONS) {
                                    if (SDKTools.checkString(mMoney)) {
                                        // For collections the amount decides the state: "1000.00"
                                        // stored as "100000" gives MONEY_MORE_1000, and "999.99"
                                        // as "99999" gives MONEY_LESS_1000. If mMoney fails
                                        // checkString, no message is sent for this command.
                                        if (Double.parseDouble(mMoney) >= 100000) {
                                            sendMSG(servHandler, EnumBtCommand.MAKE_COLLECTIONS.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), EnumExtraCmdState.MONEY_MORE_1000.ordinal(), map4UI);
                                        } else {
                                            sendMSG(servHandler, EnumBtCommand.MAKE_COLLECTIONS.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), EnumExtraCmdState.MONEY_LESS_1000.ordinal(), map4UI);
                                        }
                                    }
                                } else {
                                    sendMSG(servHandler, cmd.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), EnumExtraCmdState.OWN_PRINT_DEVICE.ordinal(), map4UI);
                                }
                            } else {//打印报错,提示用户进行末笔重打印
                                String text;
                                if (cmd == EnumBtCommand.PRINT_LAST_TRADE) {
                                    text = "打印失败,如果有疑问请联系星联客服";
                                } else {
                                    text = "交易成功,请用末笔交易查询重打印凭条";
                                }
                                AppLog.info("tradeSDK", "打印状况 : " + text);
                                sendMSG(servHandler, cmd.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), EnumExtraCmdState.NO_PRINT_BUT_CAN_LAST_PRINT.ordinal(), map4UI);
                            }
                        }
                        SDKBtGloable.setAllowPosReverse(true);
                        return true;
                    }

                    @Override
                    public boolean onShutdown(FlowNode node) {
                        AppLog.info("tradeSDK", "printTask onShutdown callback = " + String.valueOf(finalCallback));
                        if (finalCallback == null || !finalCallback.onShutdown(node)) {
                            Map<String, Object> result = null;
                            int state = 0;
                            // A null node or missing "printTask" entry leaves state 0, which gives
                            // the plain reprint-later state.
                            if (node != null) {
                                result = node.getTaskResult();
                            }
                            if (result != null && result.get("printTask") != null) {
                                state = (Integer) result.get("printTask");
                            }
                            String text;
                            int errState = EnumExtraCmdState.NO_PRINT_BUT_CAN_LAST_PRINT.ordinal();
                            if (cmd == EnumBtCommand.PRINT_LAST_TRADE) {
                                text = "打印失败,如果有疑问请联系星联客服";
                            } else {
                                // State -1 from the print task reports PRINT_MAC_FAILURE, except
                                // when reprinting the last trade, where the reprint-later state is
                                // kept.
                                if (state == -1) {
                                    text = "打印数据出错，请用末笔交易查询重打印凭条";
                                    errState = EnumExtraCmdState.PRINT_MAC_FAILURE.ordinal();
                                } else {
                                    text = "交易成功,请用末笔交易查询重打印凭条";
                                }
                            }
                            AppLog.info("tradeSDK", "打印状况 : " + text);
                            sendMSG(servHandler, cmd.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), errState, map4UI);
                        }
                        // Allow-reverse is set again whether or not the caller's callback claimed
                        // the shutdown.
                        SDKBtGloable.setAllowPosReverse(true);
                        return true;
                    }
                });
            }
        }, 500);
    }


    //显示卡余额
    protected void showCardBanlance(final Map<String, Object> map4UI) {
        // Reads "card_Banlance" from map4UI, defaulting to "" when map4UI or the entry is null,
        // and formats it with SDKTools.formatAmt for the device display.
        String banlance = "";
        if (map4UI != null && map4UI.get("card_Banlance") != null) {
            banlance = map4UI.get("card_Banlance").toString();
        }
        // Cancels first so the balance display that follows 500 ms later is not blocked by a
        // pending device command.
        cancelCurrentCmdNoThrow();
        final String finalBanlance = banlance;
        // Allow-reverse is set only when this delayed display runs, after the success Message
        // below has been sent.
        servHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showMessageNoThrow(3000, "当前账户余额：\n" + SDKTools.formatAmt(finalBanlance) + "元");
                SDKBtGloable.setAllowPosReverse(true);
            }
        }, 500);
        // Always reported under CARD_BALANCE with arg2 0, whatever the calling command.
        sendMSG(servHandler, EnumBtCommand.CARD_BALANCE.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), 0, map4UI);
    }

    //Pos子线程中更新密钥
    protected void updateWorkKey(final FlowCallback callBack) {
        //first, cancel current transfer
        cancelCurrentCmdNoThrow();

        //second, create a delay task, let flowEngine do the rest.
        servHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on servHandler's thread 500 ms after the cancel; the callback decides
                // whether the UPDATE_INVALID_KEY default message is sent.
                createUpdateWorkKeyFlow(callBack);
            }
        }, 500);
    }

    /**
     * Logs every outgoing result, then posts it to the handler: what is the command ordinal, arg1
     * the message type, arg2 the extra state and obj the payload.
     */
    protected void sendMSG(Handler handler, int what, int arg1, int arg2, Object obj) {
        AppLog.info("tradeSDK", "TradeImp what = " + what + " arg1 = " + arg1 + " arg2 = " + arg2 + " obj = " + obj);
        // A null handler means the result is only logged and never delivered.
        if (handler != null) {
            // sendToTarget queues the Message on the handler's thread, so receivers run after the
            // current callback returns.
            Message.obtain(handler, what, arg1, arg2, obj).sendToTarget();
        }
    }

    //跨线程调用pos时时,关键代码必须try{}catch
    protected void showMessageNoThrow(int time, String message) {
        // Shows text on the device only when connected; any device exception is logged and not
        // rethrown, so failure paths that call this still send their result Message.
        try {
            if (mBtControler != null && mBtControler.isConnected()) {
                mBtControler.showMessage(time, message);
            }
        } catch (Exception e) {
            AppLog.error("tradeSDK", "Send message to pos failed, cause by [" + e.getMessage() + "]");
        }
    }


}
