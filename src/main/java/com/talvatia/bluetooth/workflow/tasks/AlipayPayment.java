/*
 * Submits an Alipay collection for a scanned payment code as one workflow step and reports the
 * outcome through the shared params map. onTaskRunning first validates the inputs and copies them
 * from the map into fields. It then builds a signed request bean from those fields and starts
 * RequestAlipayCollections. The anonymous handler receives the reply, writes the trade result or
 * an error back into the same map, and ends the step. sign() and createReqBean read the fields set
 * by initAndCheckDepParams, so validation has to succeed before either one runs.
 */
package com.talvatia.bluetooth.workflow.tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.bluetooth.SDKBtGloable;
import com.talvatia.bluetooth.bean.ConsumptionCollectionsRequestEntity;
import com.talvatia.bluetooth.connection.SDKConnectionConfig;
import com.talvatia.bluetooth.connection.request.RequestAlipayCollections;
import com.talvatia.bluetooth.entity.ChangeStateElement;
import com.talvatia.bluetooth.entity.ConsumptionCollectionsElement;
import com.talvatia.bluetooth.entity.FyLocation;
import com.talvatia.bluetooth.entity.SDKMemberEntity;
import com.talvatia.bluetooth.result.ConsumptionCollectionsResponseEntity;
import com.talvatia.bluetooth.result.GetSrcSSNResult;
import com.talvatia.bluetooth.result.TradeResult;
import com.talvatia.bluetooth.util.FyGloable;
import com.talvatia.bluetooth.util.FyLocationUtil;
import com.talvatia.bluetooth.util.MyHandler;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.bluetooth.workflow.core.FlowNode;
import com.talvatia.merchant.platform.utils.AppLog;

import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;

public class AlipayPayment extends FlowNode {
    /**
     * Request bean of the current run, kept so createTradeResultEntity can copy the amount,
     * terminal ID, serial and business code that were actually sent.
     */
    private ConsumptionCollectionsRequestEntity mBean;
    private RequestAlipayCollections mAlipayRequest;
    private ConsumptionCollectionsElement tradeElement;
    private MyHandler mAlipayHandler;
    private Handler servHandler;

    /**
     * Payment code taken from params; it stays empty until validation copies it in, and it is both
     * signed and sent.
     */
    private String authCd = "";
    /**
     * A 32-character random nonce drawn once when the object is built, so every request from this
     * instance reuses it, and the same value goes into the bean and the signed string.
     */
    private String nonceStr = SDKTools.generateString(32);
    private FyLocation tradeLocation;
    private GetSrcSSNResult ssnResult;

    public AlipayPayment(Context context, Handler servHandler) {
        super(context, "scanpayment");
        this.setTimeOutValue(120 * 1000);
        this.servHandler = servHandler;
    }

    /**
     * Needs tradeElement, authCd, tradeLocation and ssnResult to be set already; params itself is
     * not read. The location fields are always put on the bean, but sign() includes them only when
     * they pass SDKTools.checkString.
     */
    private ConsumptionCollectionsRequestEntity createReqBean(Map<String, Object> params) {
        SDKMemberEntity member = SDKBtGloable.getMember();
        this.mBean = new ConsumptionCollectionsRequestEntity();
        this.mBean.setMchntCd(member.getMchntCd());
        this.mBean.setTermId("SMF00001");
        this.mBean.setUserCd(member.getUserCd());
        this.mBean.setTxnSsn(ssnResult.getTxnSsn());
        this.mBean.setNonceStr(nonceStr);
        this.mBean.setAmt(tradeElement.getAmt());
        this.mBean.setAuthCd(authCd);
        // sign() runs here, after the amount, payment code and serial are in place; it signs the
        // literal busiCd TX15, the same code set on the next line.
        this.mBean.setSign(sign());
        this.mBean.setBusiCd("TX15");
        this.mBean.setLat(tradeLocation.getLatitude());
        this.mBean.setLnt(tradeLocation.getLontitude());
        this.mBean.setCityCd(tradeLocation.getCityCode());
        return this.mBean;
    }

    /**
     * Combines the sent bean with the server's trace and order numbers; the date is the current
     * SDKTools.inspectionDate(), not a value from the response.
     */
    private TradeResult createTradeResultEntity(ConsumptionCollectionsResponseEntity e) {
        TradeResult entity = new TradeResult();
        entity.setAmt(mBean.getAmt() + "");
        entity.setTermId(mBean.getTermId());
        entity.setTraceNo(e.getTraceNo());
        entity.setFyOrderNo(e.getFyOrderNo());
        String txnDt = FyGloable.getDateFormat("yyyy-MM-dd HH:mm:ss").format(SDKTools.inspectionDate());
        entity.setTxnDt(txnDt);
        entity.setTxnSsn(mBean.getTxnSsn());
        // Keeps the text after the first space, so a yyyy-MM-dd HH:mm:ss string gives its HH:mm:ss
        // part.
        entity.setTxnTm(txnDt.substring(txnDt.indexOf(' ') + 1));
        entity.setTxnTp(mBean.getBusiCd());
        return entity;
    }

    /**
     * Checks the three inputs in nested order and stops at the first one missing, logging a
     * warning that names it; fields filled before the failure stay set. The last saved location is
     * written to params_trade_location only after the element and the payment code pass, and
     * before the serial is checked.
     */
    private boolean initAndCheckDepParams(Map<String, Object> params) {
        boolean isOK = true;
        if (!(params.containsKey("params_consumption_collection_ele")
                && (params.get("params_consumption_collection_ele") != null)
                && (params.get("params_consumption_collection_ele") instanceof ConsumptionCollectionsElement))) {
            isOK = false;
            AppLog.warn("talvatiaSDK", "必检参数校验失败：TradeFlowParams.PARAMS_CONSUMPTION_COLLECTION_ELE");
        } else {
            tradeElement = (ConsumptionCollectionsElement) params.get("params_consumption_collection_ele");
            if (!(params.containsKey("params_trade_authcd")
                    && (params.get("params_trade_authcd") != null))) {
                isOK = false;
                AppLog.warn("talvatiaSDK", "必检参数校验失败：TradeFlowParams.PARAMS_TRADE_AUTHCD");
            } else {
                authCd = (String) params.get("params_trade_authcd");
                tradeLocation = FyLocationUtil.getLastSavedLocation(context);
                params.put("params_trade_location", tradeLocation);
                if (!(params.containsKey("result_getSSN") && (params.get("result_getSSN") != null))) {
                    isOK = false;
                    AppLog.warn("talvatiaSDK", "必检参数校验失败：TradeFlowParams.RESULT_TRADE_SSN");
                } else {
                    ssnResult = (GetSrcSSNResult) params.get("result_getSSN");
                }
            }
        }
        return isOK;

    }

    /**
     * 本次请求签名，使用md5并转为大写
     */
    private String sign() {
        SDKMemberEntity member = SDKBtGloable.getMember();
        // Fields are joined as name=value pairs in alphabetical order of name; the digest depends
        // on this exact order, the trimming and the optional-field rules, so changing any of them
        // changes the signature.
        StringBuffer buffer = new StringBuffer();
        buffer.append("amt=").append(tradeElement.getAmt().trim());
        buffer.append("&authCd=").append(authCd.trim());
        buffer.append("&busiCd=").append("TX15");
        // cityCd is added only when the trimmed city code passes SDKTools.checkString.
        if (SDKTools.checkString(tradeLocation.getCityCode().trim())) {
            buffer.append("&cityCd=").append(tradeLocation.getCityCode().trim());
        }
        // lat and lnt are added as a pair only when both pass the check, so a single value adds
        // neither.
        if (SDKTools.checkString(tradeLocation.getLatitude())
                && SDKTools.checkString(tradeLocation.getLontitude())) {
            buffer.append("&lat=").append(tradeLocation.getLatitude())
                    .append("&lnt=").append(tradeLocation.getLontitude());
        }
        buffer.append("&mchntCd=").append(member.getMchntCd().trim());
        buffer.append("&nonceStr=").append(nonceStr.trim());
        buffer.append("&termId=").append(member.getTermId().trim());
        buffer.append("&txnSsn=").append(ssnResult.getTxnSsn().trim());
        buffer.append("&userCd=").append(member.getUserCd().trim());
        // 日志中不输出签名密钥
        AppLog.warn("talvatiaSDK", "签名数据为：" + "\n" + buffer.toString());
        buffer.append("&key=").append("YOUR_SIGN_KEY");
        // Uppercase hex MD5 of the string with the key appended: 32 characters from 0-9 and A-F.
        return DigestUtils.md5Hex(buffer.toString()).toUpperCase();
    }

    @Override
    protected void onTaskRunning(final Map<String, Object> params) {
        // On bad input the step ends with an error entry in params, and no request is sent.
        if (!initAndCheckDepParams(params)) {
            params.put("error", "参数有误，交易失败");
            setTaskResult(params);
            setCurrentStatus(STATE_SHUTDOWN);
        } else {
            // Cancels any request left over from an earlier run before the field is replaced by
            // the new one.
            if (mAlipayRequest != null)
                mAlipayRequest.cancel(true);
            mAlipayHandler = null;
            if (mAlipayHandler == null) {
                // A new handler is built on every run and captures this run's params, so each
                // reply is written into the map of the run that sent it.
                mAlipayHandler = new MyHandler() {

                    @Override
                    public void dispatchMessage(Message msg) {
                        switch (msg.what) {
                            case SDKConnectionConfig.RETURN_SUCCESS:
                                SDKTools.showTaskMessage(servHandler, "消费报文提交成功");
                                ConsumptionCollectionsResponseEntity entity = (ConsumptionCollectionsResponseEntity) msg.obj;
                                params.put("result_trade_info", createTradeResultEntity(entity));
                                setTaskResult(params);
                                setCurrentStatus(STATE_FINISH);
                                break;
                            // All four failure codes share one path: the error text carries
                            // msg.obj and the transaction serial, and the step shuts down.
                            case SDKConnectionConfig.NO_RESPONSE:
                            case SDKConnectionConfig.RETURN_FAILURE:
                            case SDKConnectionConfig.CONNECT_TIME_OUT:
                            case SDKConnectionConfig.CONNECT_FAILURE:
                                params.put("error", "交易失败," + msg.obj + "!" + ssnResult.getTxnSsn());
                                Log.i("wyl", "~~~~~~~~" + ssnResult.getTxnSsn());
                                setTaskResult(params);
                                setCurrentStatus(STATE_SHUTDOWN);
                                break;
                            // The server reported success but the backend timed out. Besides the
                            // trade result, this stores a ChangeStateElement and
                            // result_trade_state true, which are the inputs ChangeState reads to
                            // decide whether to run and what to update. It then ends the step in
                            // shutdown with an error pointing the user to the order query.
                            case SDKConnectionConfig.RETURN_SUCCESS_BUT_TIMEOUT:
                                SDKTools.showTaskMessage(servHandler, "消费报文提交成功,但后台超时，支付宝扣款成功");
                                ConsumptionCollectionsResponseEntity waitPaymentEntity = (ConsumptionCollectionsResponseEntity) msg.obj;
                                params.put("result_trade_info", createTradeResultEntity(waitPaymentEntity));

                                //返回状态数据
                                params.put("params_consumption_state_ele", new ChangeStateElement(
                                        "TX15", waitPaymentEntity.getTraceNo(), ssnResult.getTxnSsn(),
                                        waitPaymentEntity.getAmt(), waitPaymentEntity.getWxOrderNo()));
                                params.put("result_trade_state", true);
                                params.put("error", "交易超时,请至交易查询界面查看订单支付状态!" + ssnResult.getTxnSsn());
                                setTaskResult(params);
                                setCurrentStatus(STATE_SHUTDOWN);
                                break;
                            default:
                                super.dispatchMessage(msg);
                                break;
                        }
                    }

                    @Override
                    public void onLoginTimeOut() {
                        loginTimeOut(null, servHandler);
                        super.onLoginTimeOut();
                        setCurrentStatus(STATE_SHUTDOWN);
                    }
                };
            }
            // Posts a progress message to the service handler before the bean is built and the
            // request is started.
            sendMSG(servHandler, EnumBtCommand.WECHAT_PAY.ordinal(), EnumCmdMsgType.CURRENT_DOING_MSG.ordinal(), 0,
                    "正在发送交易数据");
            mAlipayRequest = new RequestAlipayCollections(this.mAlipayHandler, createReqBean(params));
            mAlipayRequest.start();
        }
    }

    @Override
    protected void onTaskCancel() {
        // Only cancels the request; no result or status is set here.
        if (mAlipayRequest != null)
            mAlipayRequest.cancel(true);
    }
}
