/*
 * Runs a transaction reversal as a workflow node. It stops early when the Bluetooth link is down,
 * when SDKBtGloable reports no pending reversal, or when the network is unavailable. Otherwise it
 * builds a FlushesBean from map entries left by earlier nodes, plus the original serial, trade
 * code and IC data given to the constructor, and sends it asynchronously. A success reply is
 * stored under "result_flushes" and finishes the node. Any other reply stores msg.obj as the error
 * and shuts the node down.
 */
package com.talvatia.bluetooth.workflow.tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.bluetooth.SDKApplicationData;
import com.talvatia.bluetooth.SDKBtGloable;
import com.talvatia.bluetooth.bean.FlushesBean;
import com.talvatia.bluetooth.common.BTController;
import com.talvatia.bluetooth.connection.SDKConnectionConfig;
import com.talvatia.bluetooth.connection.request.RequestFlushes;
import com.talvatia.bluetooth.entity.FyLocation;
import com.talvatia.bluetooth.entity.SDKMemberEntity;
import com.talvatia.bluetooth.result.FlushesResult;
import com.talvatia.bluetooth.result.GetSrcSSNResult;
import com.talvatia.bluetooth.util.FyLocationUtil;
import com.talvatia.bluetooth.util.MyHandler;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.bluetooth.workflow.core.FlowNode;
import com.talvatia.merchant.platform.utils.AppLog;

import java.util.Map;

/**
 * 冲正的逻辑节点
 */
public class FlushesTask extends FlowNode {
	private Handler servHandler;
	private RequestFlushes mFlushesRequest;
	private MyHandler mFlushesHandler;
	private BTController btController;
	private String origSsn;
	private String tradeCode;
	/**
	 * IC data for the reversal, used only for IC cards with trade code TX02.
	 */
	private String icCardData4Flushes;// 冲正时上送的IC卡数据

	public FlushesTask(Context context, Handler servHandler,
			BTController controller, String origSsn, String tradeCode,
			String data4Flushes) {
		super(context, "flushesTask");
		btController = controller;
		this.servHandler = servHandler;
		this.origSsn = origSsn;
		this.tradeCode = tradeCode;
		this.icCardData4Flushes = data4Flushes;
		// 61000 ms time limit.
		setTimeOutValue(1000 * 61);
	}

	@Override
	protected void onTaskRunning(final Map<String, Object> initParams) {
		if (btController == null || !btController.isConnected()) {
			initParams.put("error", "通讯失败，请检查蓝牙连接");
			setTaskResult(initParams);
			setCurrentStatus(STATE_SHUTDOWN);
			return;
		}
		// With no reversal pending the node finishes rather than shutting down, so the flow
		// continues even though an "error" entry is set.
		if (!SDKBtGloable.isFlushes()) {
			initParams.put("error", "不需要冲正");
			setTaskResult(initParams);
			setCurrentStatus(STATE_FINISH);
			return;
		}
		if (!SDKTools.isNetworkAvailable(context)) {
			initParams.put("error", "网络没有连接,无法冲正");
			setTaskResult(initParams);
			setCurrentStatus(STATE_SHUTDOWN);
			return;
		}
		sendMSG(servHandler,
				EnumBtCommand.TRANS_REVERSE.ordinal(),
				EnumCmdMsgType.CURRENT_DOING_MSG.ordinal(), 0,
				"正在执行交易冲正");
		if (mFlushesRequest != null) {
			mFlushesRequest.cancel(true);
		}
		mFlushesHandler = null;
		if (mFlushesHandler == null) {
			// Bound to the main looper, so replies are dispatched on the main thread.
			mFlushesHandler = new MyHandler(context.getMainLooper()) {
				@Override
				public void dispatchMessage(Message msg) {
					switch (msg.what) {
					case SDKConnectionConfig.RETURN_SUCCESS:
						FlushesResult result = (FlushesResult) msg.obj;
						initParams.put("result_flushes", result);
						setTaskResult(initParams);
						setCurrentStatus(STATE_FINISH);
						break;
					// Any non-success code is recorded as a failure before the base handler sees
					// the message.
					default:
						initParams.put("error", msg.obj);
						setTaskResult(initParams);
						setCurrentStatus(STATE_SHUTDOWN);
						super.dispatchMessage(msg);
						break;
					}
				}

				@Override
				public void onLoginTimeOut() {
					FlushesTask.this.loginTimeOut(btController, servHandler);
					super.onLoginTimeOut();
					setCurrentStatus(STATE_SHUTDOWN);
				}
			};
		}
		FlushesBean flushesBean = createFlushesBean(initParams);
		mFlushesRequest = new RequestFlushes(mFlushesHandler, flushesBean);
		mFlushesRequest.start();
	}

	private FlushesBean createFlushesBean(Map<String, Object> params) {
		String money = getMoneyNum(params, tradeCode);

		// The decimal point is removed and the result parsed as a long, which drops leading zeros.
		// For example, "0.50" becomes "050", then 50, then "50". A non-numeric amount makes
		// parseLong throw.
		if (SDKTools.checkString(money)) {
			long moneyNum = Long.parseLong(money.replace(".", ""));
			money = String.valueOf(moneyNum);
		} else {
			money = "";
		}
		// PY41 and PY42 get two more zeros, so "50" becomes "5000". An empty amount becomes "00".
		if ("PY42".equals(tradeCode) || "PY41".equals(tradeCode)) {
			money = money.concat("00");
		}
		AppLog.info("talvatiaSDK", "FlushesBean money = " + money);

		FyLocation location = FyLocationUtil.getLastSavedLocation(context);
		String mac;
		// Each optional map entry falls back to an empty string when it is absent.
		if (params.get("result_securityText") != null) {
			mac = params.get("result_securityText").toString();
		} else {
			mac = "";
		}
		String txnSsn = "";
		String ip = "";
		// The new serial and the IP both come from the same GetSrcSSNResult.
		if (params.get("result_getSSN") != null) {
			txnSsn = ((GetSrcSSNResult) params
					.get("result_getSSN")).getTxnSsn();
			ip = ((GetSrcSSNResult) params.get("result_getSSN"))
					.getIp();
		}

		String sequenceNo = "";
		if (params.get("result_cardSequenceNumber") != null) {
			sequenceNo = params.get("result_cardSequenceNumber")
					.toString();
		}
		String reserved = "";
		if (params.get("result_icReserved") != null) {
			reserved = params.get("result_icReserved")
					.toString();
		}
		String cipher = "";
		if (params.get("result_cipherText") != null) {
			cipher = params.get("result_cipherText").toString();
		}
		String trackInfo = "";
		if (params.get("result_trackInfo") != null) {
			trackInfo = params.get("result_trackInfo").toString();
		}

		FlushesBean fb = new FlushesBean();
		SDKMemberEntity member = SDKApplicationData.getInstance().getMember(
				context);
		fb.setUserCd(member.getUserCd());
		fb.setMchntCd(member.getMchntCd());
		fb.setTxnAmt(money);
		fb.setCityCd(location.getCityCode());
		fb.setIp(ip);
		fb.setLnt(location.getLontitude());
		fb.setLat(location.getLatitude());
		fb.setMac(mac);
		fb.setOrigSsn(origSsn);
		fb.setTxnSsn(txnSsn);
		fb.setTermId(member.getTermId());
		// Only CX02 and TX02 map to a reversal business code. Any other trade code leaves busiCd
		// unset.
		if ("CX02".equals(tradeCode)) {
			fb.setBusiCd("RC02");
		} else if ("TX02".equals(tradeCode)) {
			fb.setBusiCd("RX02");
		}
		// IC cards send the sequence number and reserved data, plus the constructor's IC data for
		// TX02 when it is non-null. Other cards send the track data and the PIN cipher.
		if (SDKBtGloable.isICCard()) {
			fb.setIcSerial(sequenceNo);
			fb.setIcReserved(reserved);
			if (icCardData4Flushes != null){
				if("TX02".equals(tradeCode))
				fb.setIcCardData(icCardData4Flushes);
			}
		} else {
			fb.setCdtTrack(trackInfo);
			fb.setCdtPwd(cipher);
		}
		return fb;
	}

	@Override
	protected void onTaskCancel() {

	}
}
