/*
 * Sends a state update for an earlier payment whose outcome is uncertain, as a workflow step that
 * may skip itself. onTaskRunning first looks at result_trade_state in params: unless that key is
 * present and its value is not Boolean false, the step finishes at once. Otherwise it validates
 * the inputs from params into fields, builds a signed TrancationStatesRequestBean and starts
 * RequestTrancationState. The handler then writes a TradeResult or an error back into params and
 * ends the step. createTradeResultEntity reads the bean kept in result, so it relies on
 * createReqBean having run first.
 */
package com.talvatia.bluetooth.workflow.tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.bluetooth.bean.TrancationStatesRequestBean;
import com.talvatia.bluetooth.connection.SDKConnectionConfig;
import com.talvatia.bluetooth.connection.request.RequestTrancationState;
import com.talvatia.bluetooth.entity.ChangeStateElement;
import com.talvatia.bluetooth.entity.FyLocation;
import com.talvatia.bluetooth.entity.SDKMemberEntity;
import com.talvatia.bluetooth.result.GetSrcSSNResult;
import com.talvatia.bluetooth.result.TradeResult;
import com.talvatia.bluetooth.result.TrancationStatesResponseEntity;
import com.talvatia.bluetooth.util.FyGloable;
import com.talvatia.bluetooth.util.FyLocationUtil;
import com.talvatia.bluetooth.util.MyHandler;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.bluetooth.workflow.core.FlowNode;
import com.talvatia.merchant.platform.utils.AppLog;

import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * <p>状态修改任务</p>
 */
public class ChangeState extends FlowNode {
    private RequestTrancationState mTrancationStateRequest;
    private MyHandler mChangeStateHandler;
    /**
     * The payment to update, read from params_consumption_state_ele; the amount, original serial,
     * trace number and business codes all come from it.
     */
    private ChangeStateElement tradeElement;
    private FyLocation tradeLocation;
    private GetSrcSSNResult ssnResult;
    /**
     * The last request bean sent; createTradeResultEntity copies the terminal ID, serial and
     * business code from it.
     */
    private TrancationStatesRequestBean result;
    private Handler servHandler;
    private SDKMemberEntity member;
    /**
     * Fallback merchant and user codes, used by both createReqBean and sign() when the member or
     * either of its codes is null; nothing in this class assigns them.
     */
    private String mchntcd = "";
    private String userCd = "";

    /**
     * A 32-character nonce generated once per instance and used in both the bean and the signed
     * string.
     */
    private String nonceStr = SDKTools.generateString(32);

    public ChangeState(Context context, Handler servHandler) {
        super(context, "changestate");
        this.setTimeOutValue(120 * 1000);
        this.servHandler = servHandler;
    }

    @Override
    protected void onTaskRunning(final Map<String, Object> params) {
        // A skipped step sets no task result and leaves params unchanged.
        if (checkSkipState(params)) {//无需状态查询时跳过本步骤
            AppLog.debug("talvatiaSDK", "无需执行状态查询，跳过ChangeState步骤");
            setCurrentStatus(STATE_FINISH);
        } else {
            if (!initAndCheckDepParams(params)) {
                params.put("error", "参数有误，交易失败");
                setTaskResult(params);
                setCurrentStatus(STATE_SHUTDOWN);
            } else {
                mChangeStateHandler = null;
                if (mChangeStateHandler == null) {
                    // A new handler is built on each run and captures this run's params.
                    mChangeStateHandler = new MyHandler() {

                        @Override
                        public void dispatchMessage(Message msg) {
                            switch (msg.what) {
                                // Every failure code shuts the step down with an error asking the
                                // user to check the order in transaction query.
                                case SDKConnectionConfig.NO_RESPONSE:
                                case SDKConnectionConfig.RETURN_FAILURE:
                                case SDKConnectionConfig.CONNECT_TIME_OUT:
                                case SDKConnectionConfig.CONNECT_FAILURE:
                                    SDKTools.showTaskMessage(servHandler, "状态更新失败,请至交易查询界面查看订单支付状态");
                                    params.put("error", "状态更新失败,请至交易查询界面查看订单支付状态");
                                    setTaskResult(params);
                                    setCurrentStatus(STATE_SHUTDOWN);
                                    break;
                                case SDKConnectionConfig.RETURN_SUCCESS:
                                    SDKTools.showTaskMessage(servHandler, "状态更新报文提交成功");
                                    TrancationStatesResponseEntity sdkEntity = (TrancationStatesResponseEntity) msg.obj;
                                    params.put("result_trade_info", createTradeResultEntity(sdkEntity));
                                    setTaskResult(params);
                                    setCurrentStatus(STATE_FINISH);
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
                sendMSG(servHandler, EnumBtCommand.WECHAT_PAY.ordinal(), EnumCmdMsgType.CURRENT_DOING_MSG.ordinal(), 0,
                        "正在更新交易状态");
                mTrancationStateRequest = new RequestTrancationState(this.mChangeStateHandler, createReqBean(params));
                mTrancationStateRequest.start();
            }
        }
    }

    /**
     * The amount and busiCd come from the payment element. The terminal ID, serial and txnTp come
     * from the sent bean, so txnTp is PQ61 or the original code, as chosen in createReqBean. The
     * time is the current SDKTools.inspectionDate(), and txnTm keeps the HH:mm:ss part after the
     * space.
     */
    protected TradeResult createTradeResultEntity(TrancationStatesResponseEntity e) {
        TradeResult entity = new TradeResult();
        entity.setAmt(tradeElement.getAmt() + "");
        entity.setTermId(result.getTermId());
        entity.setTraceNo(e.getTraceNo());
        entity.setFyOrderNo(e.getFyOrderNo());
        String txnDt = FyGloable.getDateFormat("yyyy-MM-dd HH:mm:ss").format(SDKTools.inspectionDate());
        entity.setTxnDt(txnDt);
        entity.setTxnSsn(result.getTxnSsn());
        entity.setTxnTm(txnDt.substring(txnDt.indexOf(' ') + 1));
        entity.setTxnTp(result.getBusiCd());
        entity.setBusiCd(tradeElement.getBusiCd());
        return entity;
    }

    /**
     * Three nested checks: a state element of the right type, then a non-null member, then a
     * non-null serial result. The location is fetched and stored in params as soon as the element
     * passes. No warning is logged on failure.
     */
    private boolean initAndCheckDepParams(final Map<String, Object> params) {
        boolean isOK = true;
        if (!(params.containsKey("params_consumption_state_ele")
                && (params.get("params_consumption_state_ele") != null)
                && (params.get("params_consumption_state_ele") instanceof ChangeStateElement))) {
            isOK = false;
        } else {
            tradeElement = (ChangeStateElement) params.get("params_consumption_state_ele");
            tradeLocation = FyLocationUtil.getLastSavedLocation(context);
            params.put("params_trade_location", tradeLocation);
            if (!(params.containsKey("param_member") && (params.get("param_member") != null))) {
                isOK = false;
            } else {
                // The cast assumes an SDKMemberEntity; only presence and non-null are checked.
                member = (SDKMemberEntity) params.get("param_member");
                if (!(params.containsKey("result_getSSN") && (params.get("result_getSSN") != null))) {
                    isOK = false;
                } else {
                    ssnResult = (GetSrcSSNResult) params.get("result_getSSN");
                }
            }
        }
        return isOK;
    }

    private TrancationStatesRequestBean createReqBean(Map<String, Object> params) {
        result = new TrancationStatesRequestBean();
        result.setCityCd(tradeLocation.getCityCode());
        result.setFyOrderNo(tradeElement.getFyOrderNo());
        result.setLat(tradeLocation.getLatitude());
        result.setLnt(tradeLocation.getLontitude());
        // If the member or either of its codes is null, the fallback fields are sent instead;
        // sign() applies the same rule, so the signed codes match the sent ones.
        if (null == member || null == member.getMchntCd() || null == member.getUserCd()) {
            result.setMchntCd(mchntcd);
            result.setUserCd(userCd);
            Log.i("!!!!1", "" + mchntcd);
            Log.i("!!!!2", "" + userCd);

        } else {
            result.setMchntCd(member.getMchntCd());
            result.setUserCd(member.getUserCd());
        }
        result.setNonceStr(nonceStr);
        // origSsn ties the update to the payment's serial, while txnSsn is the serial fetched for
        // this request.
        result.setOrigSsn(tradeElement.getTxnSsn());
        // sign() needs tradeElement, tradeLocation, member and ssnResult, which are all set during
        // validation.
        result.setSign(sign());
        result.setTermId("SMF00001");
        result.setTxnSsn(ssnResult.getTxnSsn());
        result.setIp(ssnResult.getIp());
        // A trace number of "0" keeps the original business code, and any other value, null
        // included, selects PQ61. For example, trace "123456" gives busiCd PQ61, while origBusiCd
        // stays the payment's code.
        if ("0".equals(tradeElement.getTraceNo())) {
            result.setBusiCd(tradeElement.getBusiCd());
        } else {
            result.setBusiCd("PQ61");
        }
        result.setOrigBusiCd(tradeElement.getBusiCd());
        return result;
    }


    /**
     * Skips by default: it returns true when params is null or has no result_trade_state key. With
     * the key present, it returns true only for a value equal to Boolean false, so true, null or
     * any non-Boolean value makes the step run.
     */
    private boolean checkSkipState(Map<String, Object> params) {
        boolean isSkip = true;
        if (params != null && params.containsKey("result_trade_state")) {
            isSkip = new Boolean(false).equals(params.get("result_trade_state"));
        }
        return isSkip;
    }

    /**
     * 本次请求签名，使用md5并转为大写
     */
    private String sign() {
        // Name=value pairs are joined in alphabetical order, then the key is appended and the
        // whole string is hashed with MD5 and uppercased. cityCd and the lat/lnt pair are optional
        // under the same checks as in the payment step, and any change to the order or the
        // trimming changes the digest.
        StringBuffer buffer = new StringBuffer();
        buffer.append("amt=").append(tradeElement.getAmt().trim());
        buffer.append("&busiCd=").append(tradeElement.getBusiCd());
        if (SDKTools.checkString(tradeLocation.getCityCode().trim())) {
            buffer.append("&cityCd=").append(tradeLocation.getCityCode().trim());
        }
        if (SDKTools.checkString(tradeLocation.getLatitude())
                && SDKTools.checkString(tradeLocation.getLontitude())) {
            buffer.append("&lat=").append(tradeLocation.getLatitude())
                    .append("&lnt=").append(tradeLocation.getLontitude());
        }
        boolean useDefault = null == member || null == member.getMchntCd() || null == member.getUserCd();
        buffer.append("&mchntCd=").append((useDefault ? mchntcd : member.getMchntCd()).trim());
        buffer.append("&nonceStr=").append(nonceStr.trim());
        buffer.append("&termId=").append(member.getTermId().trim());
        buffer.append("&txnSsn=").append(ssnResult.getTxnSsn().trim());
        buffer.append("&userCd=").append((useDefault ? userCd : member.getUserCd()).trim());
        buffer.append("&key=").append("YOUR_SIGN_KEY");
        return DigestUtils.md5Hex(buffer.toString()).toUpperCase();
    }

    @Override
    protected void onTaskCancel() {

    }
}
