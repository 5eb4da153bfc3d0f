/*
 * Defines the contract every device-specific POS controller fulfills: connection lifecycle, menu
 * and message capability checks, and commands for keys, card reading, PIN and amount entry,
 * printing and KMS exchange. A controller is paired with a BaseMethod and an Android Handler
 * through the setters here, while BTDeviceCenter picks both the concrete controller class and the
 * matching BaseMethod. Most commands return void and declare Exception, so their results never
 * come back as return values and a failure surfaces as a thrown exception.
 */
package com.talvatia.bluetooth.common;

import android.os.Handler;

import com.talvatia.bluetooth.BtMenuGroup;

/**
 * Implementations returned by BTDeviceCenter.buildController are chosen by POS type prefix, so
 * callers depend only on this interface.
 */
public interface BTController {

	/**
	 * Links the controller to the command set that BTDeviceCenter.createBaseMethod creates or
	 * reuses for the same device family.
	 */
	public void setBaseMethod(BaseMethod baseMethod);

	public BaseMethod getBaseMethod();

	/* 连接设备 */
	public void connect(String proType);

	/* 断开连接 */
	public void disConnect(boolean isReconnect);
	
	/* 是否连接 */
	public boolean isConnected();
	
	/* 是否支持菜单 */
	public boolean isMenuSupport();
	
	/* 是否支持清除消息 */
	public boolean isMessageClearSupport();
	
	/* 连接状态 */
	public int getConnectedState();
	
	/* 启动 */
	public void start();
	
	/**
	 * BaseMethod declares its own setHandler and getHandler alongside this pair, so the controller
	 * and its command set each expose a Handler.
	 */
	public void setHandler(Handler handler);
	
	public Handler getHandler();

	/* 获取设备参数 */
	public void getDeviceParams() throws Exception;
	/* 更新设备参数 */
	public void updateDeviceParams(String key, String addr, String time, String uploadTime)
			throws Exception;
	/* 更新TMK */
	public void updateTMK(byte[] randomData) throws Exception;
	/* 更新工作密钥 */
	public void updateWorkingKeys(byte[] checkValuePin, byte[] checkValueMAC,
			byte[] checkValueTrack, byte[] data, int keyType,
			byte[] oriPinKeyField0E, String hdFactoryCode) throws Exception;
	/* 取消当前指令 */
	public boolean cancelCurrentCmd() throws Exception;
	/* 显示消息 */
	public void showMessage(int type, String msg) throws Exception;
	/* 处理TC */
	public void processTC(String tc) throws Exception;
	/* 打印 */
	public void print(String data) throws Exception;
	/* 发送KMS数据 */
	public void kmsSocket(byte[] socketsBody);
	/* 下发KMS响应数据 */
	public void issueKMSApproData(byte[] response) throws Exception;
	/* 校验MAC并打印 */
	public void checkMacAndPrint(String version, String filePath) throws Exception;
	/* 查询密钥信息 */
	public void queryKeyInfo() throws Exception;
	/* 数据安全处理 */
	public void processDataSecurity(String data, byte[] SocketBody)
			throws Exception;

	/* 获取pos设备的信息参数 */
	public void getPosData(short timeOut) throws Exception;
	/* 输入文本 */
	public void inputText(String titleMsg, String text, short minLen,
			short maxLen) throws Exception;
	/* 输入金额 */
	public void inputMoney(String money) throws Exception;
	/* 带菜单组的提示框 */
	public void showMenuList(BtMenuGroup menuGroup, long timeOut) throws Exception;

	/* 获取打印状态 */
	public void getPrinterStatus() throws Exception;
	/* 获取加密文本 */
	public void getCipherText(int type, String pCardNo, String amount,
			String cardnoIsNeedPinBlock) throws Exception;

	/* 获取磁道信息 */
	public void getTrackText(int readCardType, String randomData, String cardno,
			String isInputAmount) throws Exception;
	/* 获取磁道信息 */
	public void getTrackText(int readCardType, String isInputAmount) throws Exception;
	/* 获取IC卡磁道信息 */
	public void getICTrackText(String cvmLimit, String lastICPublicKeyRid,
			int ICState) throws Exception;

	/* 获取IC卡参数 */
	public void getICParams(String result, int type) throws Exception;

	/* 获取IC卡公钥 */
	public void getICPublicKey(String rid, int index) throws Exception;
	/* 获取卡信息 */
	public void getCard_Info(int readCardType, String cardnoIsNeedPinBlock,
			String randomData) throws Exception;
	
}
