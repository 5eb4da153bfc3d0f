/*
 * Completes an IC card transaction. It asks the connected terminal for its TC data with
 * processTC(icCardData), formats the reply into "result_ic_tc" and "result_ic_script", and uploads
 * an UploadICTradeMsgBean built from the shared map. onTaskRunning checks the connection, the IC
 * card flag and origSsn before registering the TC listener and sending processTC. The listener
 * writes the formatted fields first, and createICTradeMsgRequBean then reads them together with
 * values from earlier nodes ("result_getSSN", "result_securityText", card info).
 * RequestUploadICTradeMsg delivers its outcome to a MyHandler, which ends the node. When no bean
 * is built, the node finishes without an upload.
 */
package com.talvatia.bluetooth.workflow.tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.bluetooth.SDKApplicationData;
import com.talvatia.bluetooth.SDKBtGloable;
import com.talvatia.bluetooth.bean.UploadICTradeMsgBean;
import com.talvatia.bluetooth.common.BTController;
import com.talvatia.bluetooth.common.FyBaseBtCallback;
import com.talvatia.bluetooth.connection.SDKConnectionConfig;
import com.talvatia.bluetooth.connection.request.RequestUploadICTradeMsg;
import com.talvatia.bluetooth.entity.FyLocation;
import com.talvatia.bluetooth.entity.SDKMemberEntity;
import com.talvatia.bluetooth.result.GetSrcSSNResult;
import com.talvatia.bluetooth.util.FyLocationUtil;
import com.talvatia.bluetooth.util.MyHandler;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.bluetooth.workflow.core.FlowNode;
import com.talvatia.merchant.platform.utils.AppLog;

import java.util.Map;

public class ProcessTCTask extends FlowNode {

    private BTController btController;
    private Handler servHandler;
    /**
     * Must pass checkString, or the node shuts down before contacting the terminal.
     */
    private String origSsn;
    private MyHandler mUploadICTradeMsgHandler;

    /**
     * Replaced with a new bean on every call to createICTradeMsgRequBean.
     */
    private UploadICTradeMsgBean mICTradeMsgBean;
    private String tradeCode;
    /**
     * Sent to the terminal by processTC. The local variable of the same name in
     * createICTradeMsgRequBean hides this field and reads "result_ic_tc" instead.
     */
    private String icCardData;

    public ProcessTCTask(Context context, BTController btController, Handler servHandler, String icCardData, String origSsn, String tradeCode) {

        super(context, "ProcessTCTask");
        this.btController = btController;
        this.icCardData = icCardData;
        this.servHandler = servHandler;
        this.origSsn = origSsn;
        this.tradeCode = tradeCode;
        setTimeOutValue(61000L);

    }

    /**
     * Returns null only for trade code "PQ01" with no script. Otherwise every missing map entry
     * becomes an empty string in the bean.
     */
    protected UploadICTradeMsgBean createICTradeMsgRequBean(final Map<String, Object> initParams) {
        // "result_ic_script" is written by the TC listener only when the terminal returned
        // non-empty card data.
        String script = initParams.get("result_ic_script") != null ? initParams.get("result_ic_script").toString() : "";
        if ("PQ01".equals(tradeCode) && (script.length() == 0)) {
            return null;
        } else {
            String phoneNo = initParams.get("inputMobile") != null ?
                    initParams.get("inputMobile").toString() : "";
            String money = getMoneyNum(initParams, tradeCode);

            FyLocation location = FyLocationUtil.getLastSavedLocation(context);

            String mac = initParams.get("result_securityText") != null ?
                    initParams.get("result_securityText").toString() : "";
            String txnSsn = "";
            String ip = "";
            // txnSsn and ip both come from the same GetSrcSSNResult, and both stay empty when it
            // is absent.
            if (initParams.get("result_getSSN") != null) {
                txnSsn = ((GetSrcSSNResult) initParams.get("result_getSSN")).getTxnSsn();
                ip = ((GetSrcSSNResult) initParams.get("result_getSSN")).getIp();
            }
            String debitAcntCd = initParams.get("result_cardInfo") != null ?
                    initParams.get("result_cardInfo").toString() : "";
            String icSerial = initParams.get("result_cardSequenceNumber") != null ?
                    initParams.get("result_cardSequenceNumber").toString() : "";
            String icReserved = initParams.get("result_icReserved") != null ?
                    initParams.get("result_icReserved").toString() : "";
            String icCardData = initParams.get("result_ic_tc") != null ?
                    initParams.get("result_ic_tc").toString() : "";
            SDKMemberEntity member = SDKApplicationData.getInstance().getMember(context);
            mICTradeMsgBean = new UploadICTradeMsgBean();
            mICTradeMsgBean.setUserCd(member.getUserCd());
            mICTradeMsgBean.setMchntCd(member.getMchntCd());
            mICTradeMsgBean.setBusiCd(tradeCode);

            mICTradeMsgBean.setCityCd(location.getCityCode());
            mICTradeMsgBean.setIp(ip);
            mICTradeMsgBean.setLnt(location.getLontitude());
            mICTradeMsgBean.setLat(location.getLatitude());

            mICTradeMsgBean.setMac(mac);
            mICTradeMsgBean.setOrigSsn(origSsn);
            mICTradeMsgBean.setTxnSsn(txnSsn);
            mICTradeMsgBean.setIcSerial(icSerial);
            mICTradeMsgBean.setIcReserved(icReserved);
            mICTradeMsgBean.setTermId(member.getTermId());

            mICTradeMsgBean.setIcCardData(icCardData);
            mICTradeMsgBean.setTxnCurrCd("");

            mICTradeMsgBean.setTxnCurrRmk("");
            mICTradeMsgBean.setDebitAcntCd(debitAcntCd);
            // "PY41" carries the phone number in the mobile field; every other code uses phnNo.
            if ("PY41".equals(tradeCode)) {
                mICTradeMsgBean.setMobile(phoneNo);
            } else {
                mICTradeMsgBean.setPhnNo(phoneNo);
            }
            // For "PY41" and "PY42", "00" is appended, so "12" becomes "1200". Other codes drop
            // the dots and parse the rest as a long: "12.50" becomes 1250 and "012.50" also
            // becomes 1250, but "12.5" becomes 125. Text that is not digits makes Long.parseLong
            // throw.
            if (SDKTools.checkString(money)) {
                if ("PY41".equals(tradeCode) || "PY42".equals(tradeCode)) {
                    mICTradeMsgBean.setAmt(money + "00");
                } else
                    mICTradeMsgBean.setAmt(String.valueOf(Long.parseLong(money.replace(".", ""))));
            }
            // The script is attached only when it is non-empty, so for "PQ01" this always holds.
            if (script.length() > 0)
                mICTradeMsgBean.setIcCardData2(script);
            return mICTradeMsgBean;
        }
    }

    @Override
    protected void onTaskRunning(final Map<String, Object> initParams) {
        if (btController != null && btController.isConnected()) {
            // A non-IC card or an unusable origSsn ends with STATE_SHUTDOWN before any terminal call,
            // and no error text is stored.
            if (!SDKBtGloable.isICCard()) {
                setTaskResult(initParams);
                setCurrentStatus(STATE_SHUTDOWN);
                return;
            }
            if (!SDKTools.checkString(origSsn)) {
                setTaskResult(initParams);
                setCurrentStatus(STATE_SHUTDOWN);
                return;
            }
            sendMSG(servHandler, EnumBtCommand.IC_TC.ordinal(), EnumCmdMsgType.CURRENT_DOING_MSG.ordinal(), 0, "正在获取IC卡TC认证,请勿拔出IC卡");
            ((FyBaseBtCallback) btController.getBaseMethod().getCallbackInstance()).setOnGetIC_TCReceivedListener(new FyBaseBtCallback.GetIC_TCReceivedListener() {
                @Override
                public void onReceived(String script, String iccarddata, String ic, String iccarddata_4_flushes) {
                    // This value is upper-cased and stored for every reply, before the other
                    // fields are validated.
                    initParams.put("result_iccarddata_4_flushes", iccarddata_4_flushes.toUpperCase());
                    if (SDKTools.checkString(script) &&
                            iccarddata != null
                            && SDKTools.checkString(ic)) {
                        // For example, "ABCD," loses its last character to become "ABCD". Its byte
                        // count, 4 / 2 = 2, is passed as "2" to decToHex4Ascii, and the output is
                        // put in front of the data.
                        String tx64PlusLen = "";
                        // a trailing separator marks data that still needs its length prefix
                        if (ic.contains(",")) {
                            String tx64 = ic.substring(0, ic.length() - 1);
                            tx64PlusLen = SDKTools.decToHex4Ascii(tx64.length() / 2 + "") + tx64;
                            AppLog.info("talvatiaSDK", "print4PQ25 = " + tx64PlusLen);
                        } else
                            tx64PlusLen = ic.toUpperCase();
                        // The TC value is upper-cased here whichever branch built it.
                        initParams.put("result_ic_tc", tx64PlusLen.toUpperCase());
                        if (iccarddata.length() > 0) {
                            String tx6493PlusLen = "";
                            if (script.contains(",")) {
                                String tx6493 = script.substring(0, script.length() - 1);
                                tx6493PlusLen = SDKTools.decToHex4Ascii(tx6493.length() / 2 + "") + tx6493;
                                AppLog.info("talvatiaSDK", "tx64PlusLen = " + tx6493PlusLen);
                            } else
                                tx6493PlusLen = script.toUpperCase();
                            // Only the script branch without a comma is upper-cased, so a prefixed
                            // script keeps the case it came with.
                            initParams.put("result_ic_script", tx6493PlusLen);
                        }
                        // Built for each reply, so it writes into this run's map; bound to the main
                        // looper, so replies are dispatched on the main thread.
                        mUploadICTradeMsgHandler = null;
                        if (mUploadICTradeMsgHandler == null) {
                            mUploadICTradeMsgHandler = new MyHandler(context.getMainLooper()) {
                                @Override
                                public void dispatchMessage(Message msg) {
                                    switch (msg.what) {
                                        // what 0 stores msg.obj as print data and gives STATE_FINISH.
                                        // Any other what stores msg.obj as the error and gives
                                        // STATE_SHUTDOWN.
                                        case SDKConnectionConfig.RETURN_SUCCESS:
                                            initParams.put("result_icPrintData", msg.obj);
                                            setTaskResult(initParams);
                                            setCurrentStatus(STATE_FINISH);
                                            break;
                                        default:
                                            initParams.put("error", msg.obj);
                                            setTaskResult(initParams);
                                            setCurrentStatus(STATE_SHUTDOWN);
                                            // The error path passes the message on to MyHandler's
                                            // own dispatch after the status is set; the success
                                            // path does not.
                                            super.dispatchMessage(msg);
                                    }
                                }

                                @Override
                                public void onLoginTimeOut() {
                                    // A login timeout also ends the node with STATE_SHUTDOWN.
                                    loginTimeOut(btController, servHandler);
                                    super.onLoginTimeOut();
                                    setCurrentStatus(STATE_SHUTDOWN);
                                }
                            };
                        }
                        // The bean returned for this run is uploaded; with no bean the node ends
                        // with STATE_FINISH.
                        UploadICTradeMsgBean bean = createICTradeMsgRequBean(initParams);
                        if (bean != null) {
                            // The request runs with the handler above, whose dispatchMessage sets
                            // the final status.
                            new RequestUploadICTradeMsg(mUploadICTradeMsgHandler, bean).start();
                        } else {
                            setTaskResult(initParams);
                            setCurrentStatus(STATE_FINISH);
                        }
                        // Turned off on every valid TC reply, whether or not an upload was
                        // started.
                        SDKBtGloable.setAllowPosReverse(false);
                    } else {
                        initParams.put("error", "获取IC卡TC或脚本失败");
                        setTaskResult(initParams);
                        setCurrentStatus(STATE_SHUTDOWN);
                    }

                }
            });
            // Only processTC is guarded; an exception here is printed and ends the node with
            // STATE_SHUTDOWN.
            try {
                // Sent only after the TC listener is registered, with the card data given to the
                // constructor.
                btController.processTC(icCardData);
            } catch (Exception e) {
                e.printStackTrace();
                initParams.put("error", "通讯失败，请检查蓝牙连接");
                setTaskResult(initParams);
                setCurrentStatus(STATE_SHUTDOWN);
            }
        } else {
            initParams.put("error", "通讯失败，请检查蓝牙连接");
            setTaskResult(initParams);
            setCurrentStatus(STATE_SHUTDOWN);
        }
    }

    @Override
    protected void onTaskCancel() {

    }
}
