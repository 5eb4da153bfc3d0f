/*
 * Runs a QQ top-up on a card terminal: a task flow asks for the QQ number and an amount chosen
 * from a menu, then reads the card. commit then sends the top-up request and handles the reply.
 * execute passes the menu to createFullFlow, and on finish commit builds the request with
 * createRequestBean, which reads the values the tasks stored in the result map. A successful reply
 * goes to the printer or, for IC cards, on to createTcFlow. printerState and flowCallback4Resp are
 * inherited fields that commit sets for its handler's later use.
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
import com.talvatia.bluetooth.bean.QQRechargeBean;
import com.talvatia.bluetooth.common.BTController;
import com.talvatia.bluetooth.connection.SDKConnectionConfig;
import com.talvatia.bluetooth.connection.request.RequestQQRecharge;
import com.talvatia.bluetooth.entity.FyBaseJsonDataInteractEntity;
import com.talvatia.bluetooth.entity.FyLocation;
import com.talvatia.bluetooth.entity.SDKMemberEntity;
import com.talvatia.bluetooth.result.GetSrcSSNResult;
import com.talvatia.bluetooth.result.QQRechargeResult;
import com.talvatia.bluetooth.util.FyLocationUtil;
import com.talvatia.bluetooth.util.MyHandler;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.bluetooth.workflow.core.Flow;
import com.talvatia.bluetooth.workflow.core.FlowCallback;
import com.talvatia.bluetooth.workflow.core.FlowNode;
import com.talvatia.bluetooth.workflow.tasks.GetUserSelectionTask;
import com.talvatia.bluetooth.workflow.tasks.InitDeviceTask;
import com.talvatia.bluetooth.workflow.tasks.InputTextTask;

import java.util.HashMap;
import java.util.Map;

/**
 * <Pre>
 * 功能描述:  QQ充值
 * </pre>
 */
public class QQRechage extends TradeImp {

	public QQRechage(Context mContext,BTController mBtControler,
			Handler servHandler) {
		this.mContext = mContext;
		this.mBtControler = mBtControler;
		this.servHandler = servHandler;
	}

	@Override
	public void execute() {
		super.execute();
		// The menu goes in under param_menu for GetUserSelectionTask; the chosen item's id comes
		// back as result_getUserSelection.
		HashMap<String, Object> menuMap = new HashMap<String, Object>();
		BtMenuGroup group = createQQMenu();
		menuMap.put("param_menu", group);
		createFullFlow().startAllTask(menuMap, new FlowCallback() {
			@Override
			public boolean onFinish(Map<String, Object> result) {
				onFlowFinish(result, EnumBtCommand.QQ_RECHARGE, "QQ充值任务完成", true);
				commit(result);
				return true;
			}

			@Override
			public boolean onShutdown(FlowNode lastNode) {
				onFlowFail(lastNode, EnumBtCommand.QQ_RECHARGE);
				return true;
			}
		});

	}

	private void commit(Map<String, Object> result) {
		FlowCallback flowCallback1;
		// A null result means no request is sent at all.
		if (result == null) {
			return;
		}
		if (result != null) {
			if (result.containsKey("result_printTest")
					&& result.get("result_printTest") != null) {
				// The printer test result from the flow sets printerState. The success branch
				// reads it, and a value of 4 means no print device is reported.
				printerState = (Integer) result.get("result_printTest");
			}
		}
		MyHandler handler1 = null;

		if (handler1 == null) {
			handler1 = new MyHandler() {
				
				@Override
				public void onForceUpdateICData() {
					forceUpdateICData(flowCallback4Resp);
					super.onForceUpdateICData();
				}
				
				@Override
				public void dispatchMessage(Message msg) {
					// Failure codes report through onConnectFail and show a task message; success
					// splits on whether the card was IC.
					switch (msg.what) {
					case SDKConnectionConfig.RETURN_FAILURE:
					case SDKConnectionConfig.CONNECT_TIME_OUT:
					case SDKConnectionConfig.CONNECT_FAILURE:
						onConnectFail(msg, EnumBtCommand.QQ_RECHARGE);
						SDKTools.showTaskMessage(servHandler, "QQ充值失败");
						break;
					case SDKConnectionConfig.RETURN_SUCCESS:
						SDKTools.showTaskMessage(servHandler, "QQ充值成功");
						QQRechargeResult res = (QQRechargeResult) msg.obj;
						Map<String, Object> map4UI = createMap4UI(res);
						if(!SDKBtGloable.isICCard()){
							if (printerState == 4) {
								// Without a printer, the current device command is cancelled and
								// the UI gets NO_PRINT_DEVICE along with map4UI; the print data is
								// still shown as a task message.
								cancelCurrentCmdNoThrow();
								sendMSG(servHandler, EnumBtCommand.QQ_RECHARGE.ordinal(), 
										EnumCmdMsgType.SUCCESS.ordinal(), 
										EnumExtraCmdState.NO_PRINT_DEVICE.ordinal(),
										map4UI);
								SDKTools.showTaskMessage(servHandler, "无打印设备");
								SDKTools.showTaskMessage(servHandler, "PrintData:\n" + res.getPrintData());
							} else {
								printText(res.getPrintData(), res.getMac(), null, EnumBtCommand.QQ_RECHARGE, map4UI);
								SDKTools.showTaskMessage(servHandler, "PrintData:\n" + res.getPrintData());
							}
							// Reversal is allowed again only on the non-IC path; the IC path
							// leaves that to createTcFlow.
							SDKBtGloable.setAllowPosReverse(true);
						}else{
							// For IC cards, the reply's card number is stored in the flow result
							// as result_cardInfo. The reply's IC data goes to createTcFlow with
							// the same map4UI.
							String icCardData = res.getIcCardData();
							result.put("result_cardInfo", res.getCardNo());
							createTcFlow(result, icCardData, EnumBtCommand.QQ_RECHARGE, map4UI);
						}
						
						break;
					default:
						// Unhandled codes allow reversal again before the base handler gets them.
						SDKBtGloable.setAllowPosReverse(true);
						super.dispatchMessage(msg);
						break;
					}
				}

				@Override
				public void onWorkKeyInvalid() {
					updateWorkKey(flowCallback4Resp);
					super.onWorkKeyInvalid();
				}

				@Override
				public void onLoginTimeOut() {
					loginTimeOut();
					super.onLoginTimeOut();
				}
			};
		}

		// onFinish calls execute(), which rebuilds the menu and restarts the whole top-up flow;
		// onShutdown returns false.
		flowCallback1 = new FlowCallback() {
			@Override
			public boolean onFinish(Map<String, Object> result) {
				execute();
				return true;
			}

			@Override
			public boolean onShutdown(FlowNode lastNode) {
				return false;
			}
		};
		flowCallback4Resp = flowCallback1;
		QQRechargeBean bean = createRequestBean(result);
		RequestQQRecharge request = new RequestQQRecharge(handler1, bean);
		request.start();
		// Reversal is blocked again right after the request starts.
		SDKBtGloable.setAllowPosReverse(false);
	}

	/**
	 * <pre>
	 * 功能描述:QQ充值流程方法
	 * </pre>
	 */
	private Flow createFullFlow() {
		Flow flow = new Flow();
		InitDeviceTask initTask = new InitDeviceTask(mContext, servHandler,
				mBtControler, false);
		flow.addTask(initTask);

		// The typed value is stored under the key inputQQ, which createRequestBean reads back as
		// the QQ number.
		InputTextTask qqTask = new InputTextTask(mContext, servHandler,
				"inputQQ", "请在POS机上输入QQ号码", "请输入QQ号码", 0, 15, "2",
				mBtControler);
		qqTask.setAppendTaskIndex(initTask.getTaskIndex());
		qqTask.setOnCheckResultListener(new InputTextTask.CheckResultListener() {	
			@Override
			public boolean checkResult(String result, Map<String, Object> dynamicContext) {
				// Accepts 5 to 15 characters. Shorter input, for example 1234, returns false and
				// puts the message under error in the context.
				if (result.equals("") || result.length() < 5
						|| result.length() > 15) {
					dynamicContext.put("error", "QQ号码为5-15位数字");
					return false;
				}
				return true;
			}
		});
		flow.addTask(qqTask);

		GetUserSelectionTask gusTask = new GetUserSelectionTask(mContext, servHandler, mBtControler);
		gusTask.setAppendTaskIndex(qqTask.getTaskIndex());
		flow.addTask(gusTask);
		
		// The remaining tasks are appended by the inherited createCommitFlow after the selection
		// task, with the code PY42.
		createCommitFlow(flow, gusTask, "PY42");

		return flow;
	}

	/**
	 * Each field stays an empty string when its key is missing or the map is null. The member and
	 * location lookups do not check for null.
	 */
	protected QQRechargeBean createRequestBean(Map<String, Object> dynamicInfo) {
		String qqNo = "";
		String amount = "";
		String track = "";
		String pwd = "";
		String txnSsn = "";
		String ip = "";// 终端的IP
		String encrData = "";
		String serialNo = "";
		String reserved = "";
		String cardNo = "";

		FyLocation fyLocation = FyLocationUtil.getLastSavedLocation(mContext);

		if (dynamicInfo != null && dynamicInfo.get("inputQQ") != null) {
			qqNo = dynamicInfo.get("inputQQ").toString();
		}
		if (dynamicInfo != null
				&& dynamicInfo.containsKey("result_getUserSelection")
				&& dynamicInfo.get("result_getUserSelection") != null) {
			String temp = dynamicInfo.get("result_getUserSelection").toString();
			// Both the menu ids and the short forms map to amounts: 00001 or 1 gives 10, 2 gives
			// 30, 3 gives 50, 4 gives 100. Any other value falls back to 10.
			if (temp.equals("00001") || temp.equals("1")) {
				amount = "10";
			} else if (temp.equals("00002") || temp.equals("2")) {
				amount = "30";
			} else if (temp.equals("00003") || temp.equals("3")) {
				amount = "50";
			} else if (temp.equals("00004") || temp.equals("4")) {
				amount = "100";
			} else {
				amount = "10";
			}
		}
		if (dynamicInfo != null && dynamicInfo.get("result_trackInfo") != null) {
			track = dynamicInfo.get("result_trackInfo").toString();
		}
		if (dynamicInfo != null && dynamicInfo.get("result_cipherText") != null) {
			pwd = dynamicInfo.get("result_cipherText").toString();
		}
		if ((dynamicInfo != null && dynamicInfo.get("result_getSSN") != null)) {
			txnSsn = ((GetSrcSSNResult) dynamicInfo.get("result_getSSN"))
					.getTxnSsn();
			ip = ((GetSrcSSNResult) dynamicInfo.get("result_getSSN")).getIp();
		}
		if (dynamicInfo != null && dynamicInfo.get("result_securityText") != null) {
			encrData = dynamicInfo.get("result_securityText").toString();
		}
		if (dynamicInfo != null && dynamicInfo.get("result_cardSequenceNumber") != null) {
			serialNo = dynamicInfo.get("result_cardSequenceNumber").toString();
		}
		if (dynamicInfo != null && dynamicInfo.get("result_icReserved") != null) {
			reserved = dynamicInfo.get("result_icReserved").toString();
		}
		if (dynamicInfo != null && dynamicInfo.get("result_icCardData") != null) {
			cardNo = dynamicInfo.get("result_icCardData").toString();
		}

		QQRechargeBean qqBean = new QQRechargeBean();

		// 获取用户信息
		SDKApplicationData appData = SDKApplicationData.getInstance();
		SDKMemberEntity member = appData.getMember(mContext);

		qqBean.setUserCd(member.getUserCd());
		qqBean.setMchntCd(member.getMchntCd());
		qqBean.setTermId(member.getTermId());

		qqBean.setQq(qqNo);
		qqBean.setCdtTrack(track);
		qqBean.setCdtPwd(pwd);
		// Two zeros are appended, so a selection of 00003 becomes 5000. With no selection the
		// value is just 00.
		qqBean.setAmt(amount + "00");

		qqBean.setBusiCd("PY42");

		qqBean.setLat(fyLocation.getLatitude());
		qqBean.setLnt(fyLocation.getLontitude());
		qqBean.setCityCd(fyLocation.getCityCode());
		qqBean.setMac(encrData);
		qqBean.setTxnSsn(txnSsn);
		qqBean.setIp(ip);

		// The IC serial, reserved data and card data are added only for IC cards.
		if(SDKBtGloable.isICCard()){
			qqBean.setIcSerial(serialNo);
			qqBean.setIcReserved(reserved);
			qqBean.setIcCardData(cardNo);
		}
		// In fallback, the reserved data is still sent and the flag is cleared, so the next
		// request no longer sees it.
		if(SDKBtGloable.isFallback()){
			qqBean.setIcReserved(reserved);
			SDKBtGloable.setFallback(false);
		}
		return qqBean;
	}

	/**
	 * <pre>
	 * 功能描述:创建QQ充值菜单
	 * </pre>
	 */
	private BtMenuGroup createQQMenu() {
		BtMenuGroup menuGroup;
		BtMenuLeaf menuLeaf;
		// The item ids here are the values createRequestBean maps to amounts.
		menuGroup = new BtMenuGroup("0", "root");
		menuLeaf = new BtMenuLeaf("00001", "10元");
		menuGroup.addItem(menuLeaf);
		menuLeaf = new BtMenuLeaf("00002", "30元");
		menuGroup.addItem(menuLeaf);
		menuLeaf = new BtMenuLeaf("00003", "50元");
		menuGroup.addItem(menuLeaf);
		menuLeaf = new BtMenuLeaf("00004", "100元");
		menuGroup.addItem(menuLeaf);
		return menuGroup;
	}

	/**
	 * The UI receives only the card number from the reply, under card_No.
	 */
	@Override
	protected Map<String, Object> createMap4UI(FyBaseJsonDataInteractEntity entityRes) {
		Map<String, Object> map4UI = new HashMap<String, Object>();
		map4UI.put("card_No", ((QQRechargeResult) entityRes).getCardNo());
		return map4UI;
	}

	
}
