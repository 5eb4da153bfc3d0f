/*
 * Runs a repayment trade on a card terminal for the repayment number given at construction.
 * execute builds a Flow of device init, amount entry and the tasks createCommitFlow appends under
 * business code PT42. When that flow finishes, commit turns the collected result map into a
 * FinanceRepayRequestBean and sends it. The response handler either reports success to servHandler
 * or, for IC cards whose returned card data contains "71" or "72", hands off to createTcFlow. The
 * global allowPosReverse flag is cleared while the request is in flight and set again on the
 * success paths and on unlisted message codes.
 */
package com.talvatia.bluetooth.trade;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.bluetooth.SDKApplicationData;
import com.talvatia.bluetooth.SDKBtGloable;
import com.talvatia.bluetooth.bean.FinanceRepayRequestBean;
import com.talvatia.bluetooth.common.BTController;
import com.talvatia.bluetooth.connection.SDKConnectionConfig;
import com.talvatia.bluetooth.connection.request.RequestFinanceRepay;
import com.talvatia.bluetooth.entity.FyBaseJsonDataInteractEntity;
import com.talvatia.bluetooth.entity.FyLocation;
import com.talvatia.bluetooth.entity.SDKMemberEntity;
import com.talvatia.bluetooth.result.FinanceRepayResult;
import com.talvatia.bluetooth.result.GetSrcSSNResult;
import com.talvatia.bluetooth.util.FyLocationUtil;
import com.talvatia.bluetooth.util.MyHandler;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.bluetooth.workflow.core.Flow;
import com.talvatia.bluetooth.workflow.core.FlowCallback;
import com.talvatia.bluetooth.workflow.core.FlowNode;
import com.talvatia.bluetooth.workflow.tasks.InitDeviceTask;
import com.talvatia.bluetooth.workflow.tasks.InputMoneyTask;
import com.talvatia.merchant.platform.utils.AppLog;

import java.util.HashMap;
import java.util.Map;

public class FinanceRepay extends TradeImp {
	/**
	 * Holds the flow built by the latest execute call; each call replaces it.
	 */
	private Flow inputFlow = null;
	/**
	 * Set only by the constructor and sent as the loan id of every request bean.
	 */
	private String repaymentNo = null;

	public FinanceRepay(Context context, BTController blecontroller,
			Handler handler, String repaymentNo) {
		this.mContext = context;
		this.mBtControler = blecontroller;
		this.servHandler = handler;
		this.repaymentNo = repaymentNo;
	}

	@Override
	protected Map<String, Object> createMap4UI(
			FyBaseJsonDataInteractEntity result) {
		// Only the card number from the response reaches the UI map, under the key card_No.
		Map<String, Object> map4ui = new HashMap<String, Object>();
		FinanceRepayResult res = (FinanceRepayResult) result;
		map4ui.put("card_No", res.getCardNo());
		return map4ui;
	}

	@Override
	public void execute() {
		super.execute();
		// A new flow is built on every run, so a rerun from flowCallback4Resp starts again from
		// device init.
		inputFlow = new Flow();

		InitDeviceTask initTask = new InitDeviceTask(mContext, servHandler,
				mBtControler, false);
		inputFlow.addTask(initTask);

		InputMoneyTask inputMoneyTask = new InputMoneyTask(mContext,
				servHandler, mBtControler, "", "");
		// Amount entry is linked to the init task by its task index; both prompt strings passed to
		// it are empty here.
		inputMoneyTask.setAppendTaskIndex(initTask.getTaskIndex());
		inputFlow.addTask(inputMoneyTask);

		// The same PT42 code is later written into the request bean as busiCd.
		createCommitFlow(inputFlow, inputMoneyTask, "PT42");

		inputFlow.startAllTask(null, new FlowCallback() {
			@Override
			public boolean onFinish(Map<String, Object> map) {
				// Completion is reported first, then the network request is sent with the flow's
				// accumulated map.
				onFlowFinish(map, EnumBtCommand.FINANCE_REPAY, "保理还款任务完成",
						true);
				commit(map);
				return false;
			}

			@Override
			public boolean onShutdown(FlowNode finishNode) {
				onFlowFail(finishNode, EnumBtCommand.FINANCE_REPAY);
				return true;
			}
		});
	}

	private void commit(Map<String, Object> map) {
		if (map != null) {
			// The local starts as null, so a new handler is built on every commit.
			MyHandler myhandler = null;
			if (myhandler == null) {
				myhandler = new MyHandler() {
					@Override
					public void dispatchMessage(Message msg) {
						switch (msg.what) {
						case SDKConnectionConfig.CONNECT_TIME_OUT:
						case SDKConnectionConfig.RETURN_FAILURE:
						case SDKConnectionConfig.CONNECT_FAILURE:
							// All three failure codes go to onConnectFail, and allowPosReverse is
							// left false here.
							onConnectFail(msg, EnumBtCommand.FINANCE_REPAY);
							break;
						case SDKConnectionConfig.RETURN_SUCCESS:
							FinanceRepayResult cardLoggoutResult = (FinanceRepayResult) msg.obj;
							Map<String, Object> map4UI = createMap4UI(cardLoggoutResult);
							// Magnetic-stripe cards finish at once with a success message, a log
							// entry and a task message, and reversal is allowed again; the return
							// skips the IC branches.
							if (!SDKBtGloable.isICCard()) {
								sendMSG(servHandler,
										EnumBtCommand.FINANCE_REPAY.ordinal(),
										EnumCmdMsgType.SUCCESS.ordinal(), 0,
										map4UI);
								AppLog.info("talvatiaSDK", "磁条卡保理还款成功");
								SDKTools.showTaskMessage(servHandler,
										"磁条卡保理还款成功");
								SDKBtGloable.setAllowPosReverse(true);
								return;
							}

							String icCardData = cardLoggoutResult
									.getIcCardData();
							if (icCardData != null) {
								// IC data containing "71" or "72" goes to createTcFlow with the
								// card number added to the flow map; any other IC data, or none at
								// all, is reported as success directly.
								if (icCardData.contains("71")
										|| icCardData.contains("72")) {
									map.put("result_cardInfo",
											cardLoggoutResult.getCardNo());
									createTcFlow(map, icCardData,
											EnumBtCommand.FINANCE_REPAY,
											map4UI);
								} else {
									sendMSG(servHandler,
											EnumBtCommand.FINANCE_REPAY
													.ordinal(),
											EnumCmdMsgType.SUCCESS.ordinal(),
											0, map4UI);
									AppLog.info("talvatiaSDK", "保理还款成功,没有发卡行脚本");
									SDKBtGloable.setAllowPosReverse(true);
								}
							} else {
								sendMSG(servHandler,
										EnumBtCommand.FINANCE_REPAY.ordinal(),
										EnumCmdMsgType.SUCCESS.ordinal(), 0,
										map4UI);
								AppLog.info("talvatiaSDK", "保理还款成功,没有IC卡数据域");
								SDKBtGloable.setAllowPosReverse(true);
							}
							break;
						default:
							// Unlisted codes allow reversal again before MyHandler's own handling
							// runs.
							SDKBtGloable.setAllowPosReverse(true);
							super.dispatchMessage(msg);
							break;
						}
					}

					@Override
					public void onForceUpdateICData() {
						// Both recovery hooks pass flowCallback4Resp, which is assigned below
						// before request.start is called.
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

			// Inherited field, overwritten on every commit; after a successful recovery it reruns
			// the whole trade.
			flowCallback4Resp = new FlowCallback() {

				@Override
				public boolean onShutdown(FlowNode finishNode) {
					return false;
				}

				@Override
				public boolean onFinish(Map<String, Object> map) {
					// After IC data or the work key is refreshed, the trade runs again from execute()
					// instead of resending this map.
					execute();
					return true;
				}
			};
			FinanceRepayRequestBean bean = createRequestBean(map);
			RequestFinanceRepay request = new RequestFinanceRepay(myhandler,
					bean);
			// Cleared just before the request starts, so reversal is not allowed while it is
			// outstanding.
			SDKBtGloable.setAllowPosReverse(false);
			request.start();

		}
	}

	protected FinanceRepayRequestBean createRequestBean(Map<String, Object> map) {
		// For example "￥12.50" becomes "1250" once the currency sign and the dot are removed; if
		// the key is absent, mMoney keeps its earlier value.
		if (map.get("result_inputMoney") != null) // 输入金额
			mMoney = map.get("result_inputMoney").toString().replace("￥", "")
					.replace(".", "");
		FyLocation location = FyLocationUtil.getLastSavedLocation(mContext);

		// Each optional field below defaults to an empty string when its key is missing or maps to
		// null.
		String trackInfo = "";
		if (map.containsKey("result_trackInfo")
				&& map.get("result_trackInfo") != null) { // 磁条数据
			trackInfo = map.get("result_trackInfo").toString();
		}
		String pin = "";
		if (map.containsKey("result_cipherText")
				&& map.get("result_cipherText") != null) { // 返回密码
			pin = map.get("result_cipherText").toString();
		}
		String txnssn = "";
		String ip = "";
		if (map.containsKey("result_getSSN") && map.get("result_getSSN") != null) {
			txnssn = ((GetSrcSSNResult) map.get("result_getSSN")).getTxnSsn();
			ip = ((GetSrcSSNResult) map.get("result_getSSN")).getIp();
		}
		String mac = "";
		if (map.containsKey("result_securityText")
				&& map.get("result_securityText") != null) {
			mac = map.get("result_securityText").toString(); // mac校验
		}

		String icSerial = "";
		if (map.get("result_cardSequenceNumber") != null) { // IC卡序列号
			icSerial = map.get("result_cardSequenceNumber").toString();
		}
		String icReserved = "";
		if (map.get("result_icReserved") != null) { // IC卡保留域
			icReserved = map.get("result_icReserved").toString();
		}
		String icCardData = "";
		if (map.get("result_icCardData") != null) { // IC卡数据域
			icCardData = map.get("result_icCardData").toString();
		}

		FinanceRepayRequestBean bean = new FinanceRepayRequestBean();

		SDKMemberEntity member = SDKApplicationData.getInstance().getMember(
				mContext);
		bean.setUserCd(member.getUserCd());
		bean.setMchntCd(member.getMchntCd());
		bean.setTermId(member.getTermId());
		bean.setTrackInfo(trackInfo);
		bean.setCardPwd(pin);
		// Long.parseLong drops leading zeros ("01250" becomes "1250") and throws
		// NumberFormatException if mMoney is null or not all digits.
		bean.setAmt(String.valueOf(Long.parseLong(mMoney)));
		bean.setBusiCd("PT42");
		bean.setLatitude(location.getLatitude());
		bean.setLongitude(location.getLontitude());
		bean.setMac(mac);
		bean.setTxnSsn(txnssn);
		bean.setIp(ip);
		bean.setCityCd(location.getCityCode());
		bean.setLoanId(repaymentNo);
		// IC fields are set only when the global IC flag is on; otherwise the bean keeps its
		// defaults for them.
		if (SDKBtGloable.isICCard()) {
			bean.setIcSerial(icSerial);
			bean.setIcReserved(icReserved);
			bean.setIcCardData(icCardData);
		}

		// In fallback mode the reserved field is set, and the flag is reset here so it applies to
		// this one request only.
		if (SDKBtGloable.isFallback()) {
			bean.setIcReserved(icReserved);
			SDKBtGloable.setFallback(false); // 还原回退标志状态
		}
		return bean;
	}

}
