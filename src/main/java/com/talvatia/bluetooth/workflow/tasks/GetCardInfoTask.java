/*
 * Reads a card through the connected Bluetooth controller as a workflow node. It registers a
 * listener on the controller's callback instance and then starts the read. A non-empty card number
 * is stored under "result_cardInfo" and finishes the node, while an empty or null one records an
 * error and shuts it down. servHandler receives a progress message first and then a success or
 * failure message carrying the whole map.
 */
package com.talvatia.bluetooth.workflow.tasks;

import android.content.Context;
import android.os.Handler;

import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.bluetooth.common.BTController;
import com.talvatia.bluetooth.common.FyBaseBtCallback;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.bluetooth.workflow.core.FlowNode;

import java.util.Map;

/**
 * 获取卡片信息节点
 */
public class GetCardInfoTask extends FlowNode {
	private Handler servHandler;
	private BTController btController;
	private String cardType;
	private String posNotice;

	public GetCardInfoTask(Context context, Handler servHandler,
			String posInfo, String posNotice, String cardType,
			BTController controller) {
		super(context, "getCardInfo");
		btController = controller;
		// 61 s, one second longer than the 60 s passed to the reader in getCard_Info.
		setTimeOutValue(60 * 1000 + 1000);// 61秒超时
		// Falls back to a default prompt when posNotice fails checkString.
		this.posNotice = SDKTools.checkString(posNotice) ? posNotice
				: "请刷卡或插卡";
		// Only "1", "2" or "3" are kept. Any other value leaves cardType null, and null is passed
		// to getCard_Info as is.
		if ("2".equals(cardType) || "1".equals(cardType)
				|| "3".equals(cardType)) {
			this.cardType = cardType;
		}
		this.servHandler = servHandler;
	}

	@Override
	protected void onTaskRunning(final Map<String, Object> initParams) {
		if (btController == null || !btController.isConnected()) {
			initParams.put("error", "通讯失败，请检查蓝牙连接");
			setTaskResult(initParams);
			setCurrentStatus(STATE_SHUTDOWN);
			return;
		}
		sendMSG(servHandler,EnumBtCommand.GET_CARD_INFO.ordinal(),
				EnumCmdMsgType.CURRENT_DOING_MSG.ordinal(), 0,
				"正在获取卡片信息");
		// The listener is registered before the read starts, so the reply has a receiver. A failed
		// cast or call lands in the catch below.
		try {
			((FyBaseBtCallback) btController.getBaseMethod()
					.getCallbackInstance())
					.setOnGetCardNumberReceivedListener(new FyBaseBtCallback.StringReceivedListener() {
						@Override
						public void onReceived(String cardNumber) {
							// Null is treated like an empty number, which takes the failure
							// branch.
							if (cardNumber == null)
								cardNumber = "";
							if (cardNumber.length() > 0) {
								initParams.put("result_cardInfo", cardNumber);
								setTaskResult(initParams);
								sendMSG(servHandler,
										EnumBtCommand.GET_CARD_INFO.ordinal(),
										EnumCmdMsgType.SUCCESS.ordinal(), 0,
										initParams);
								setCurrentStatus(STATE_FINISH);
							} else {// 异常情况
								initParams.put("error", "获取卡号失败");
								sendMSG(servHandler,
										EnumBtCommand.GET_CARD_INFO.ordinal(),
										EnumCmdMsgType.FAILURE.ordinal(), 0,
										initParams);
								setTaskResult(initParams);
								setCurrentStatus(STATE_SHUTDOWN);
							}
						}
					});
			btController.getCard_Info(60 * 1000, posNotice, cardType);
		} catch (final Exception e) {
			e.printStackTrace();
			initParams.put("error", "获取卡号失败，请重新尝试");
			setTaskResult(initParams);
			setCurrentStatus(STATE_SHUTDOWN);
			return;
		}
	}

	@Override
	protected void onTaskCancel() {

	}

}
