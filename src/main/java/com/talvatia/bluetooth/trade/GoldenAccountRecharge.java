/*
 * Runs an account recharge trade under business code PV11. execute stores the caller's first map
 * and starts a flow of device init, amount entry, a mobile-number prompt and the tasks from
 * createCommitFlow. When it finishes, commit builds a GoldenAccountRechargeBean from the collected
 * map and sends it. The response handler prints the receipt, reports a missing printer when the
 * print test gave state 4, or hands IC cards to createTcFlow; on no response it may start a
 * flushes flow with the original serial number. createMap4UI reads mBean, so it depends on
 * createRequBean having run earlier in the same commit.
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
import com.talvatia.bluetooth.bean.GoldenAccountRechargeBean;
import com.talvatia.bluetooth.common.BTController;
import com.talvatia.bluetooth.connection.SDKConnectionConfig;
import com.talvatia.bluetooth.connection.request.RequestGoldenAccountRecharge;
import com.talvatia.bluetooth.entity.FyBaseJsonDataInteractEntity;
import com.talvatia.bluetooth.entity.FyLocation;
import com.talvatia.bluetooth.entity.SDKMemberEntity;
import com.talvatia.bluetooth.result.GetSrcSSNResult;
import com.talvatia.bluetooth.result.GoldenAccountRechargeResult;
import com.talvatia.bluetooth.util.FyGloable;
import com.talvatia.bluetooth.util.FyLocationUtil;
import com.talvatia.bluetooth.util.MyHandler;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.bluetooth.workflow.core.Flow;
import com.talvatia.bluetooth.workflow.core.FlowCallback;
import com.talvatia.bluetooth.workflow.core.FlowNode;
import com.talvatia.bluetooth.workflow.tasks.InitDeviceTask;
import com.talvatia.bluetooth.workflow.tasks.InputMoneyTask;
import com.talvatia.bluetooth.workflow.tasks.InputTextTask;

import java.util.HashMap;
import java.util.Map;

public class GoldenAccountRecharge extends TradeImp {
	/**
	 * Last request bean built; createMap4UI reads the amount, phone, terminal id, account id and
	 * serial number from it, so it is only valid after createRequBean.
	 */
	private GoldenAccountRechargeBean mBean;

	public GoldenAccountRecharge(Context context, BTController blecontroller,
			Handler handler) {
		this.mContext = context;
		this.mBtControler = blecontroller;
		this.servHandler = handler;
	}

	/**
	 * A new flow is built on each run; mOrderMoney is passed to the amount prompt as its preset
	 * value.
	 */
	private Flow createFullFlow() {
		Flow flow = new Flow();

		InitDeviceTask initTask = new InitDeviceTask(mContext, servHandler,
				mBtControler, false);
		flow.addTask(initTask);

		// 输入金额
		InputMoneyTask inputMoneyTask = new InputMoneyTask(mContext,
				servHandler, mBtControler, "请输入充值金额", mOrderMoney);
		inputMoneyTask.setAppendTaskIndex(initTask.getTaskIndex());
		flow.addTask(inputMoneyTask);
		// 输入手机号
		InputTextTask inputMobile = new InputTextTask(mContext, servHandler,
				"inputMobile", "请在pos机上输入手机号", "请输入手机号(必填)", 0, 11, "3",
				mBtControler);
		// The entered number is stored under the key inputMobile, which createRequBean reads back.
		inputMobile.setAppendTaskIndex(inputMoneyTask.getTaskIndex());
		inputMobile.setOnCheckResultListener(new InputTextTask.CheckResultListener() {
			@Override
			public boolean checkResult(String input, Map<String, Object> map) {
				boolean isCorrent = false;
				// Only the length is checked: exactly 11 characters pass. Empty input puts the
				// required-field error under the key error, and any other length puts the
				// wrong-input error there.
				if (input.length() == 11) {
					isCorrent = true;
				} else if (input.length() == 0) {
					map.put("error", "操作错误，手机号码为必填项");
				} else {
					map.put("error", "手机号输入有误");
				}
				return isCorrent;
			}
		});
		flow.addTask(inputMobile);
		createCommitFlow(flow, inputMobile, "PV11");
		return flow;

	}

	private GoldenAccountRechargeBean createRequBean(Map<String, Object> map) {
		// Each optional field below defaults to an empty string when its key is missing or maps to
		// null.
		String mobile = "";
		if (map.get("inputMobile") != null) { // 手机号
			mobile = map.get("inputMobile").toString();
		}
		FyLocation location = FyLocationUtil.getLastSavedLocation(mContext);
		String mac = "";
		if (map.get("result_securityText") != null) { // mac校验
			mac = map.get("result_securityText").toString();
		}
		String txnssn = "";
		String ip = "";
		if (map.get("result_getSSN") != null) {
			txnssn = ((GetSrcSSNResult) map.get("result_getSSN")).getTxnSsn();
			ip = ((GetSrcSSNResult) map.get("result_getSSN")).getIp();
		}
		String pin = "";
		if (map.get("result_cipherText") != null) { // 返回密码
			pin = map.get("result_cipherText").toString();
		}
		String trackInfo = "";
		if (map.get("result_trackInfo") != null) { // 磁道数据
			trackInfo = map.get("result_trackInfo").toString();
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
		String acntId = "";
		if (map.get("golden_account_id") != null) { // 账户ID
			acntId = map.get("golden_account_id").toString();
		}
		SDKMemberEntity member = SDKApplicationData.getInstance().getMember(
				mContext);

		// Stored in the field as well as returned, so the response handler's createMap4UI can read
		// what was sent.
		mBean = new GoldenAccountRechargeBean();
		mBean.setUserCd(member.getUserCd());
		mBean.setMchntCd(member.getMchntCd());
		mBean.setTermId(member.getTermId());
		mBean.setCdtTrack(trackInfo);
		mBean.setCdtPwd(pin);
		// mMoney is set by commit just before this call; parseLong turns "01250" into "1250" and
		// throws NumberFormatException on null or non-digit text.
		mBean.setAmt(String.valueOf(Long.parseLong(mMoney)));
		mBean.setBusiCd("PV11");
		mBean.setTxnCurrCd("");
		mBean.setTxnCurrRmk("");
		mBean.setPhnNo(mobile);
		mBean.setMac(mac);
		mBean.setRemak("");
		mBean.setTxnSsn(txnssn);
		mBean.setIp(ip);
		mBean.setLat(location.getLatitude());
		mBean.setLnt(location.getLontitude());
		mBean.setCityCd(location.getCityCode());
		mBean.setAcntId(acntId);
		if (SDKBtGloable.isICCard()) {
			mBean.setIcSerial(icSerial);
			mBean.setIcReserved(icReserved);
			mBean.setIcCardData(icCardData);
		}

		// In fallback mode the reserved field is set; the fallback flag itself is reset by the
		// response handler, not here.
		if (SDKBtGloable.isFallback())
			mBean.setIcReserved(icReserved);
		return mBean;
	}

	protected void commit(Map<String, Object> map) {
		if (map != null) {
			// For example "￥12.50" becomes "1250"; if the key is absent, mMoney keeps its earlier
			// value.
			if (map.get("result_inputMoney") != null) // 输入金额
				mMoney = map.get("result_inputMoney").toString()
						.replace("￥", "").replace(".", "");
			if (map != null) {
				// Kept in the inherited printerState; the success branch treats 4 as having no
				// printer.
				if (map.containsKey("result_printTest")
						&& map.get("result_printTest") != null)
					printerState = (Integer) map.get("result_printTest");
			}
			String txnssn = "";
			if (map.get("result_getSSN") != null)
				txnssn = ((GetSrcSSNResult) map.get("result_getSSN"))
						.getTxnSsn();
			// The serial number and the flush card data are copied into finals below so the
			// anonymous handler can use these commit-time values in onNoResp.
			String icCardData4Flushes = null;
			if (map.get("result_iccarddata_4_flushes") != null)
				icCardData4Flushes = map.get("result_iccarddata_4_flushes")
						.toString();
			MyHandler handler = null;
			if (handler == null) {
				final String origSsn = txnssn;
				final String icCardData4Flushes_1 = icCardData4Flushes;
				// Built on the main looper, so the response callbacks run on the main thread.
				handler = new MyHandler(mContext.getMainLooper()) {
					@Override
					public void dispatchMessage(Message msg) {
						switch (msg.what) {
						case SDKConnectionConfig.CONNECT_TIME_OUT:
						case SDKConnectionConfig.CONNECT_FAILURE:
							// Timeout and connection failure send a FLOW_FAIL failure message and
							// reset fallback; allowPosReverse stays false.
							sendMSG(servHandler,
									EnumBtCommand.GOLDEN_ACCOUNT_RECHARGE
											.ordinal(),
									EnumCmdMsgType.FAILURE.ordinal(),
									EnumExtraCmdState.FLOW_FAIL.ordinal(),
									"由于网络问题或者其他原因导致无法交易成功,请联系客服人员进行处理");
							SDKBtGloable.setFallback(false); // 还原回退标志状态
							SDKTools.showTaskMessage(servHandler,
									"收款failure|time out");
							break;
						case SDKConnectionConfig.RETURN_FAILURE:
							onConnectFail(msg,
									EnumBtCommand.GOLDEN_ACCOUNT_RECHARGE);
							SDKTools.showTaskMessage(servHandler, "失败，服务端返回错误");
							break;
						case SDKConnectionConfig.RETURN_SUCCESS:
							GoldenAccountRechargeResult result = (GoldenAccountRechargeResult) msg.obj;
							Map<String, Object> map4print = createMap4UI(result);
							// IC cards for which SDKTools.checkString returns false on the print
							// data go to createTcFlow with the card number added to the map; all
							// other responses print or report no printer.
							if (SDKBtGloable.isICCard()
									&& !SDKTools.checkString(result
											.getPrintData())) {
								String icCardData = result.getIcCardData();
								map.put("result_cardInfo", result.getCardNo());
								createTcFlow(map, icCardData,
										EnumBtCommand.GOLDEN_ACCOUNT_RECHARGE,
										map4print);
							} else {
								if (printerState == 4) {
									// With no printer the current device command is cancelled and
									// success is sent with NO_PRINT_DEVICE instead of printing.
									cancelCurrentCmdNoThrow();
									sendMSG(servHandler,
											EnumBtCommand.GOLDEN_ACCOUNT_RECHARGE
													.ordinal(),
											EnumCmdMsgType.SUCCESS.ordinal(),
											EnumExtraCmdState.NO_PRINT_DEVICE
													.ordinal(), map4print);
								} else {
									printText(
											result.getPrintData(),
											result.getMac(),
											null,
											EnumBtCommand.GOLDEN_ACCOUNT_RECHARGE,
											map4print);
								}
								SDKBtGloable.setAllowPosReverse(true);
								SDKBtGloable.setFallback(false); // 还原回退标志状态
							}
							break;
						default:
							SDKBtGloable.setAllowPosReverse(true);
							SDKBtGloable.setFallback(false); // 还原回退标志状态
							super.dispatchMessage(msg);
							break;
						}
					}

					@Override
					public void onNoResp() {
						// A flush is started only when the network is available and fallback is
						// off, using the serial number and IC data captured at commit time.
						if (SDKTools.isNetworkAvailable(mContext)
								&& !SDKBtGloable.isFallback())
							createFlushesFlow(
									map,
									EnumBtCommand.GOLDEN_ACCOUNT_RECHARGE,
									origSsn, icCardData4Flushes_1);
						super.onNoResp();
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

			// On successful recovery the trade reruns from execute with the original first map.
			flowCallback4Resp = new FlowCallback() {
				@Override
				public boolean onFinish(Map<String, Object> map) {
					execute(firstMapData);
					return true;
				}

				@Override
				public boolean onShutdown(FlowNode finishNode) {
					return false;
				}
			};
			// Built before the request starts; this also sets mBean for createMap4UI.
			GoldenAccountRechargeBean bean = createRequBean(map);

			RequestGoldenAccountRecharge request = new RequestGoldenAccountRecharge(
					handler, bean);
			request.start();
			// Here the flag is cleared after start is called.
			SDKBtGloable.setAllowPosReverse(false);
		}
	}

	@Override
	protected Map<String, Object> createMap4UI(
			FyBaseJsonDataInteractEntity result) {
		Map<String, Object> result2Map = new HashMap<String, Object>();
		GoldenAccountRechargeResult res = (GoldenAccountRechargeResult) result;
		// amt is the bean's amount string, e.g. "1250" for an entry of "￥12.50".
		result2Map.put("amt", mBean.getAmt()); // 交易金额，单位为分
		result2Map.put("card_No", res.getCardNo()); // 卡号
		result2Map.put("cusMob", mBean.getPhnNo()); // 客户手机号
		result2Map.put("termId", mBean.getTermId());
		result2Map.put("traceNo", res.getTraceNo()); // 流水号
		result2Map.put("acntId", mBean.getAcntId()); // 账号ID
		String datedt = FyGloable.getDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(SDKTools.inspectionDate());
		result2Map.put("txnDt", datedt); // 交易日期
		result2Map.put("txnSsn", mBean.getTxnSsn());
		// The fixed format puts the space at index 10, so substring(11) keeps only the HH:mm:ss
		// part; the date is read from SDKTools.inspectionDate a second time for this value.
		result2Map.put("txnTm",
				(FyGloable.getDateFormat("yyyy-MM-dd HH:mm:ss")
						.format(SDKTools.inspectionDate())).substring(datedt
						.indexOf(' ') + 1)); // 交易时间
		result2Map.put("txnTp", mBean.getBusiCd());
		return result2Map;
	}

	@Override
	public void execute(Map<String, Object> firstMapData1) {
		super.execute(firstMapData1);
		// Stored so that flowCallback4Resp can rerun the trade with the same input.
		this.firstMapData = firstMapData1;
		Flow flow = createFullFlow();
		flow.startAllTask(this.firstMapData, new FlowCallback() {
			@Override
			public boolean onFinish(Map<String, Object> map) {
				commit(map);
				return true;
			}

			@Override
			public boolean onShutdown(FlowNode finishNode) {
				// A flow failure is reported through onFlowFail, followed by a task message;
				// commit is not called.
				onFlowFail(finishNode, EnumBtCommand.GOLDEN_ACCOUNT_RECHARGE);
				SDKTools.showTaskMessage(servHandler, "充值失败");
				return true;
			}
		});
	}

}
