/*
 * Runs one consumption charge as a workflow node. It reads the collection element, auth code and
 * serial-number result from the shared parameter map, adds the last saved location, then builds a
 * signed request and starts it asynchronously. Replies arrive on a handler that writes the outcome
 * back into the same map and moves the node to finished or shut down. Fields filled by
 * initAndCheckDepParams are read later by createReqBean and sign, so the check must come first on
 * every run. mBean, set by createReqBean, is read again by createTradeResultEntity when a reply
 * arrives.
 */
package com.talvatia.bluetooth.workflow.tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.bluetooth.SDKBtGloable;
import com.talvatia.bluetooth.bean.ConsumptionCollectionsRequestEntity;
import com.talvatia.bluetooth.connection.SDKConnectionConfig;
import com.talvatia.bluetooth.connection.request.RequestConsumptionCollections;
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

import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 消费扣款
 */
public class ConsumptionPayment extends FlowNode {
	/**
	 * The request in flight. It is cancelled before a new one starts and when the task is
	 * cancelled.
	 */
	private RequestConsumptionCollections mConsumptionRequest;
	private MyHandler mConsumptionHandler;

	private ConsumptionCollectionsElement tradeElement;
	private ConsumptionCollectionsRequestEntity mBean;

	private String authCd = "";
	/**
	 * Generated once per instance, so repeated runs of the same node reuse it. The same value goes
	 * into both the request bean and the signature string.
	 */
	private String nonceStr = SDKTools.generateString(32);
	private FyLocation tradeLocation;
	private GetSrcSSNResult ssnResult;
	private Handler servHandler;

	public ConsumptionPayment(Context context, Handler handler) {
		super(context, "ConsumptionPayment");
		// 120000 ms, the node's overall time limit.
		setTimeOutValue(1000 * 120);
		servHandler = handler;
	}

	@Override
	protected void onTaskRunning(final Map<String, Object> initParams) {
		// When any required input is missing, an error is stored under "error" and the node shuts
		// down without sending anything.
		if (!initAndCheckDepParams(initParams)) {
			initParams.put("error", "参数有误，交易失败");
			setTaskResult(initParams);
			ConsumptionPayment.this.setCurrentStatus(STATE_SHUTDOWN);
			return;
		}
		// Cancels an earlier request so that two replies cannot both write results into the map.
		if (mConsumptionRequest != null) {
			mConsumptionRequest.cancel(true);
		}
		// The handler is rebuilt on every run, so its callbacks close over this run's initParams.
		mConsumptionHandler = null;
		if (null == mConsumptionHandler) {
			mConsumptionHandler = new MyHandler() {
				@Override
				public void dispatchMessage(Message msg) {
					switch (msg.what) {
					case SDKConnectionConfig.RETURN_SUCCESS: {
						SDKTools.showTaskMessage(servHandler, "消费报文提交成功");
						ConsumptionCollectionsResponseEntity respEn = (ConsumptionCollectionsResponseEntity) msg.obj;
						initParams.put("result_trade_info",
								createTradeResultEntity(respEn));
						if (respEn.getPrintData() != null) {
							initParams.put("printData", respEn.getPrintData());
						}

						setTaskResult(initParams);
						ConsumptionPayment.this
								.setCurrentStatus(STATE_FINISH);
					}
						break;
					// The charge went through but the backend timed out. The node stores a TX09
					// state-change element built from the reply and the serial, and sets
					// "result_trade_state" to true. It still ends shut down, with an error naming
					// the serial so the order can be looked up.
					case SDKConnectionConfig.RETURN_SUCCESS_BUT_TIMEOUT: {
						SDKTools.showTaskMessage(servHandler, "消费报文提交成功,但后台超时，微信扣款成功");
						ConsumptionCollectionsResponseEntity respEn = (ConsumptionCollectionsResponseEntity) msg.obj;
						initParams.put("result_trade_info",
								createTradeResultEntity(respEn));
						ChangeStateElement element = new ChangeStateElement(
								"TX09", respEn.getTraceNo(),
								ssnResult.getTxnSsn(), respEn.getAmt(),
								respEn.getWxOrderNo());
						initParams.put(
								"params_consumption_state_ele",
								element);
						initParams.put("result_trade_state", true);
						initParams.put("error", "交易超时,请至交易查询界面查看订单支付状态!" + ssnResult.getTxnSsn());
						setTaskResult(initParams);
						ConsumptionPayment.this.setCurrentStatus(STATE_SHUTDOWN);
					}
						break;
					// These four codes share one failure path. msg.obj is concatenated into the
					// text, so a null object appears as "null".
					case SDKConnectionConfig.NO_RESPONSE:
					case SDKConnectionConfig.RETURN_FAILURE:
					case SDKConnectionConfig.CONNECT_TIME_OUT:
					case SDKConnectionConfig.CONNECT_FAILURE: {
						String txnSsn = ssnResult.getTxnSsn();
						initParams.put("error", "交易失败," + msg.obj + "!" + txnSsn);
						setTaskResult(initParams);
						ConsumptionPayment.this.setCurrentStatus(STATE_SHUTDOWN);
					}
						break;
					// Any other code goes to MyHandler's own dispatch.
					default:
						super.dispatchMessage(msg);
						break;
					}
				}

				@Override
				public void onLoginTimeOut() {
					// A null controller is passed because this node talks only to the server, not
					// to a Bluetooth device.
					ConsumptionPayment.this.loginTimeOut(null, servHandler);
					super.onLoginTimeOut();
					setCurrentStatus(STATE_SHUTDOWN);
				}
			};
		}
		sendMSG(servHandler,
				EnumBtCommand.WECHAT_PAY.ordinal(),
				EnumCmdMsgType.CURRENT_DOING_MSG.ordinal(), 0,
				"正在发送交易数据");
		// createReqBean runs only after the check has passed, because it dereferences
		// tradeElement, ssnResult and tradeLocation.
		mConsumptionRequest = new RequestConsumptionCollections(
				mConsumptionHandler, createReqBean(initParams));
		mConsumptionRequest.start();
	}

	private ConsumptionCollectionsRequestEntity createReqBean(
			Map<String, Object> initParams) {
		final SDKMemberEntity member = SDKBtGloable.getMember();
		mBean = new ConsumptionCollectionsRequestEntity();
		mBean.setMchntCd(member.getMchntCd());
		mBean.setTermId("SMF00001");
		mBean.setUserCd(member.getUserCd());
		mBean.setTxnSsn(ssnResult.getTxnSsn());
		mBean.setNonceStr(nonceStr);
		mBean.setAmt(tradeElement.getAmt());
		mBean.setAuthCd(authCd);
		// The signature is computed from the node's fields rather than from mBean. Any change to
		// the values set here must therefore be mirrored in sign().
		mBean.setSign(sign());
		mBean.setBusiCd("TX09");
		mBean.setLat(tradeLocation.getLatitude());
		mBean.setLnt(tradeLocation.getLontitude());
		mBean.setCityCd(tradeLocation.getCityCode());
		return mBean;
	}

	@Override
	protected void onTaskCancel() {
		if (mConsumptionRequest != null) {
			mConsumptionRequest.cancel(true);
		}
	}

	/**
	 * 根据返回结果，组装交易信息
	 */
	private TradeResult createTradeResultEntity(
			ConsumptionCollectionsResponseEntity respEn) {
		// The amount, terminal and serial come from the request bean. Only the trace and order
		// numbers come from the response.
		TradeResult tr = new TradeResult();
		tr.setAmt("" + mBean.getAmt());
		tr.setTermId(mBean.getTermId());
		tr.setTraceNo(respEn.getTraceNo());
		tr.setFyOrderNo(respEn.getFyOrderNo());
		// The date and time are taken from SDKTools.inspectionDate when the reply is handled, not
		// from the response.
		String dateTm = FyGloable.getDateFormat("yyyy-MM-dd HH:mm:ss").format(
				SDKTools.inspectionDate());
		tr.setTxnDt(dateTm);
		tr.setTxnSsn(mBean.getTxnSsn());
		String tm = FyGloable.getDateFormat("yyyy-MM-dd HH:mm:ss").format(
				SDKTools.inspectionDate());
		// Keeps the text after the first space, so "yyyy-MM-dd HH:mm:ss" becomes "HH:mm:ss".
		tm = tm.substring(tm.indexOf(' ') + 1);
		tr.setTxnTm(tm);
		tr.setTxnTp(mBean.getBusiCd());
		return tr;
	}

	/**
	 * 检查并初始化依赖参数，参数齐全返回true，否则返回false
	 */
	private boolean initAndCheckDepParams(Map<String, Object> params) {
		// The entry must be present and be a ConsumptionCollectionsElement. Otherwise the check
		// fails before any field is set.
		if (!params.containsKey("params_consumption_collection_ele")
				|| params
						.get("params_consumption_collection_ele") == null
				|| !(params
						.get("params_consumption_collection_ele") instanceof ConsumptionCollectionsElement)) {
			return false;
		}
		tradeElement = (ConsumptionCollectionsElement) params
				.get("params_consumption_collection_ele");
		if (!params.containsKey("params_trade_authcd")
				|| params.get("params_trade_authcd") == null) {
			return false;
		}
		// The auth code is cast directly, so a non-String value throws ClassCastException instead
		// of returning false.
		authCd = (String) params.get("params_trade_authcd");
		// The location is read and put into the map before the serial check, so it is stored even
		// when that last check fails.
		tradeLocation = FyLocationUtil.getLastSavedLocation(context);
		params.put("params_trade_location", tradeLocation);
		if (!params.containsKey("result_getSSN")
				|| params.get("result_getSSN") == null) {
			return false;
		}
		// The cast is unchecked, so a value of the wrong type throws here.
		ssnResult = (GetSrcSSNResult) params
				.get("result_getSSN");
		return true;
	}

	/**
	 * 生成签名
	 */
	private String sign() {
		final SDKMemberEntity member = SDKBtGloable.getMember();
		// Builds key=value pairs joined by "&" in alphabetical key order, appends the key, and
		// returns the uppercase MD5 hex digest, 32 characters long.
		StringBuffer sb = new StringBuffer();
		sb.append("amt=").append(tradeElement.getAmt().trim());
		sb.append("&authCd=").append(authCd.trim());
		sb.append("&busiCd=").append("TX09");
		// cityCd joins the string only when the trimmed city code passes checkString.
		if (SDKTools.checkString(tradeLocation.getCityCode().trim())) {
			sb.append("&cityCd=").append(tradeLocation.getCityCode().trim());
		}
		// lat and lnt are added as a pair, and only when both pass checkString.
		if (SDKTools.checkString(tradeLocation.getLatitude())
				&& SDKTools.checkString(tradeLocation.getLontitude())) {
			sb.append("&lat=").append(tradeLocation.getLatitude());
			sb.append("&lnt=").append(tradeLocation.getLontitude());
		}
		sb.append("&mchntCd=").append(member.getMchntCd().trim());
		sb.append("&nonceStr=").append(nonceStr.trim());
		sb.append("&termId=").append(member.getTermId().trim());
		sb.append("&txnSsn=").append(ssnResult.getTxnSsn().trim());
		sb.append("&userCd=").append(member.getUserCd().trim());
		sb.append("&key=").append("111111111111");
		return DigestUtils.md5Hex(sb.toString()).toUpperCase();
	}

}
