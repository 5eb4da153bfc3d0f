/*
 * Runs a bank-card balance inquiry. execute builds a flow that first initializes the device and
 * then adds the commit steps from createCommitFlow under business code PQ01. When the flow
 * finishes, commit turns its result map into a GetCardBalanceBean and sends it with
 * RequestGetCardBalance. The response handler either shows the card number and balance, or, for
 * some IC-card replies, starts a further flow through createTcFlow. flowCallback4Resp is shared
 * state: commit sets it, the work-key and IC-data handlers pass it on, and its onFinish restarts
 * the whole inquiry.
 */
package com.talvatia.bluetooth.trade;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.SDKApplicationData;
import com.talvatia.bluetooth.SDKBtGloable;
import com.talvatia.bluetooth.bean.GetCardBalanceBean;
import com.talvatia.bluetooth.common.BTController;
import com.talvatia.bluetooth.connection.SDKConnectionConfig;
import com.talvatia.bluetooth.connection.request.RequestGetCardBalance;
import com.talvatia.bluetooth.entity.FyBaseJsonDataInteractEntity;
import com.talvatia.bluetooth.entity.FyLocation;
import com.talvatia.bluetooth.entity.SDKMemberEntity;
import com.talvatia.bluetooth.result.GetCardBalanceResult;
import com.talvatia.bluetooth.result.GetSrcSSNResult;
import com.talvatia.bluetooth.util.FyLocationUtil;
import com.talvatia.bluetooth.util.MyHandler;
import com.talvatia.bluetooth.workflow.core.Flow;
import com.talvatia.bluetooth.workflow.core.FlowCallback;
import com.talvatia.bluetooth.workflow.core.FlowNode;
import com.talvatia.bluetooth.workflow.tasks.InitDeviceTask;

import java.util.HashMap;
import java.util.Map;

public class CardBalance extends TradeImp {
	/**
	 * Stores its arguments in inherited fields, which createFullFlow and createRequestBean later
	 * read.
	 */
	public CardBalance(Context mContext, BTController mBtControler,
			Handler servHandler, String posMsg4getTrack) {
		super();
		this.mContext = mContext;
		this.mBtControler = mBtControler;
		this.servHandler = servHandler;
		this.posMsg4getTrack = posMsg4getTrack;
	}

	/**
	 * Does nothing when the flow result map is null. The handler captures map so the IC branch can
	 * add the card number to it before handing it to createTcFlow.
	 */
	private void commit(final Map<String, Object> map) {
		if (map != null) {
			MyHandler responseHandler = new MyHandler() {
				@Override
				public void dispatchMessage(Message msg) {
					switch (msg.what) {
					// All three failure codes share one path, which reports the failure as a
					// CARD_BALANCE command.
					case SDKConnectionConfig.RETURN_FAILURE:
					case SDKConnectionConfig.CONNECT_TIME_OUT:
					case SDKConnectionConfig.CONNECT_FAILURE:
						CardBalance.this.onConnectFail(msg, EnumBtCommand.CARD_BALANCE);
						break;
					case SDKConnectionConfig.RETURN_SUCCESS:
						GetCardBalanceResult obj = (GetCardBalanceResult) msg.obj;
						// 最终显示出去的数据
						Map<String, Object> uiMap = CardBalance.this.createMap4UI(obj);
						// 没有成功流程 ,直接显示出去
						if (!SDKBtGloable.isICCard()) {
							// Magnetic-stripe cards have no follow-up step, so the balance is
							// shown at once.
							CardBalance.this.showCardBanlance(uiMap);
						} else {
							String icCardData = obj.getIcCardData();
							if (icCardData != null) {
								// This is a plain substring test anywhere in the IC data string.
								// When neither substring is found, or the data is null, the result
								// is shown directly.
								if (icCardData.contains("71")
										|| icCardData.contains("72")) {
									// The card number goes into the original flow map rather than
									// uiMap, so the follow-up flow receives it with the earlier
									// flow results.
									map.put("result_cardInfo", obj.getCardNo());
									CardBalance.this.createTcFlow(map, icCardData,
											EnumBtCommand.CARD_BALANCE, uiMap);
								} else {
									CardBalance.this.showCardBanlance(uiMap);
								}
							} else {
								CardBalance.this.showCardBanlance(uiMap);
							}
						}
						break;
					default:
						// Unmatched messages set the allow-pos-reverse flag again before the base
						// handler deals with them.
						SDKBtGloable.setAllowPosReverse(true);
						super.dispatchMessage(msg);
						break;
					}
				}

				@Override
				public void onLoginTimeOut() {
					CardBalance.this.loginTimeOut();
					super.onLoginTimeOut();
				}

				@Override
				public void onWorkKeyInvalid() {
					// Once the work key has been updated, flowCallback4Resp.onFinish runs execute
					// again, so the inquiry is repeated from device init.
					CardBalance.this.updateWorkKey(CardBalance.this.flowCallback4Resp);
					super.onWorkKeyInvalid();
				}

				@Override
				public void onForceUpdateICData() {
					CardBalance.this.forceUpdateICData(CardBalance.this.flowCallback4Resp);
					super.onForceUpdateICData();
				}

			};
			// 创建流程执行返回后的回调
			flowCallback4Resp = new FlowCallback() {

				@Override
				public boolean onShutdown(FlowNode node) {
					return false;
				}

				@Override
				public boolean onFinish(Map<String, Object> resultMap) {
					// Restarting means a whole new flow, including device initialization, rather
					// than resending the previous request.
					CardBalance.this.execute();
					return true;
				}
			};
			GetCardBalanceBean requestBean = createRequestBean(map);
			new RequestGetCardBalance(responseHandler, requestBean).start();
			// The flag is cleared only after start() has been called on the request.
			SDKBtGloable.setAllowPosReverse(false);
		}
	}

	/**
	 * 全部带刷卡流程
	 */
	private Flow createFullFlow() {
		Flow flow = new Flow();
		InitDeviceTask initNode = new InitDeviceTask(mContext, servHandler,
				mBtControler, false);
		flow.addTask(initNode);
		// 银行卡查余
		String busicd = "PQ01";
		// The same PQ01 code is hard-set again on the request bean in createRequestBean.
		createCommitFlow(flow, initNode, busicd);
		return flow;
	}

	@Override
	protected Map<String, Object> createMap4UI(FyBaseJsonDataInteractEntity obj) {
		Map<String, Object> createMap4UI = new HashMap<String, Object>();
		// Both values are read from the response object, which must be a GetCardBalanceResult for
		// these casts to succeed.
		createMap4UI.put("card_No", ((GetCardBalanceResult) obj).getCardNo());
		createMap4UI
				.put("card_Banlance", ((GetCardBalanceResult) obj).getBalance());
		return createMap4UI;
	}

	/**
	 * Absent map entries become empty strings. For example, with no result_getSSN entry, both
	 * txnSsn and ip are sent as "".
	 */
	protected GetCardBalanceBean createRequestBean(Map<String, Object> map) {
		FyLocation fyLocation = FyLocationUtil.getLastSavedLocation(mContext);
		// 磁道密文
		String track = (map.get("result_trackInfo") != null) ? map
				.get("result_trackInfo").toString() : "";
		// PIN密文
		String pwd = (map.get("result_cipherText") != null) ? map
				.get("result_cipherText").toString() : "";
		// ssn
		String txnSsn = "";
		String ip = "";
		if (map.get("result_getSSN") != null) {
			txnSsn = ((GetSrcSSNResult) map.get("result_getSSN")).getTxnSsn();
			ip = ((GetSrcSSNResult) map.get("result_getSSN")).getIp();
		}

		// mac
		String mac = "";
		if (map.get("result_securityText") != null) {
			mac = map.get("result_securityText").toString();
		}

		// ic卡序列号
		String icSerial = "";
		if (map.get("result_cardSequenceNumber") != null) {
			icSerial = map.get("result_cardSequenceNumber").toString();
		}
		// ic卡保留域
		String icReserved = "";
		if (map.get("result_icReserved") != null) {
			icReserved = map.get("result_icReserved").toString();
		}

		// ic卡IC子域数据
		String icCardData = "";
		if (map.get("result_icCardData") != null) {
			icCardData = map.get("result_icCardData").toString();
		}
		GetCardBalanceBean requestBean = new GetCardBalanceBean();
		SDKMemberEntity member = SDKApplicationData.getInstance().getMember(
				mContext);

		requestBean.setUserCd(member.getUserCd());
		requestBean.setMchntCd(member.getMchntCd());
		requestBean.setTermId(member.getTermId());

		requestBean.setTrack(track);
		requestBean.setPwd(pwd);
		requestBean.setBusiCd("PQ01");
		requestBean.setLat(fyLocation.getLatitude());
		requestBean.setLnt(fyLocation.getLontitude());
		requestBean.setMac(mac);
		requestBean.setTxnSsn(txnSsn);
		requestBean.setIp(ip);
		requestBean.setCityCd(fyLocation.getCityCode());
		// The three IC fields are filled only for IC cards; otherwise the bean's defaults are left
		// in place.
		if (SDKBtGloable.isICCard()) {
			requestBean.setIcSerial(icSerial);
			requestBean.setIcReserved(icReserved);
			requestBean.setIcCardData(icCardData);
		}
		// In fallback, icReserved is set even for a non-IC card. The flag is then cleared, so it
		// affects just this one request.
		if (SDKBtGloable.isFallback()) {
			requestBean.setIcReserved(icReserved);
			SDKBtGloable.setFallback(false);
		}

		return requestBean;
	}

	@Override
	public void execute() {
		// super.execute runs first, before the new flow is built.
		super.execute();
		Flow flow = createFullFlow();
		flow.startAllTask(null, new FlowCallback() {

			@Override
			public boolean onShutdown(FlowNode node) {
				// A node shutdown reports the failure and returns true, and commit is not reached.
				CardBalance.this.onFlowFail(node, EnumBtCommand.CARD_BALANCE);
				return true;
			}

			@Override
			public boolean onFinish(Map<String, Object> resultMap) {
				// The flow success is reported first; commit then sends the network request with
				// the same result map.
				CardBalance.this.onFlowFinish(resultMap, EnumBtCommand.CARD_BALANCE, "查余任务成功",
						true);
				CardBalance.this.commit(resultMap);
				return true;
			}
		});
	}
}
