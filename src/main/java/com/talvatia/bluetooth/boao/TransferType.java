/*
 * Integer codes name each operation the Bluetooth card-reader layer can perform, from connecting
 * to starting an EMV trade; the values run 0 to 20 with no constant for 9.
 */
package com.talvatia.bluetooth.boao;

/**
 * Every member is a compile-time constant, so switch statements can use these codes directly as
 * case labels.
 */
public class TransferType {

	
	/**
	 * 连接设备
	 */
	public static final int CONNECT = 0;
	/**
	 * 获取设备的参数
	 */
	public static final int GET_DEVICE_PARAMS = 1;
	/**
	 * 更新设备的参数
	 */
	public static final int UPDATE_DEVICE_PARAMS = 2;
	/**
	 * 更新设备的密钥
	 */
	public static final int UPDATE_DEVICE_KEY = 3;
	/**
	 * 输入金额
	 */
	public static final int INPUT_AMT = 4;
	/**
	 * 输入文本
	 */
	public static final int INPUT_TEXT = 5;

	/**
	 * 获取磁道
	 */
	public static final int GET_TRACK = 6;
	/**
	 * 获取pin
	 */
	public static final int GET_PWD = 7;
	
	/**
	 * 加解密处理
	 */
	public static final int DATA_SECURITY = 8;
	
	/**
	 * 打印票据数据
	 */
	public static final int PRINT_DATA = 10;
	/**
	 * 获取卡号
	 */
	public static final int GET_CARD_NO = 11;
	
	/**
	 * 显示消息
	 */
	public static final int SHOW_MESSAGE = 12;
	/**
	 * 获取打印机状态
	 */
	public static final int GET_PRINTER_STATE = 13;
	/**
	 * 蓝牙连接断开
	 */
	public static final int DISCONNECT = 14;
	
	/**
	 * 取消当期的指令
	 */
	public static final int CANCEL_CURRENT_CMD = 15;
	/**
	 * 显示菜单
	 */
	public static final int SHOW_MENU = 16;

	/**
	 * 更新ic参数
	 */
	public static final int UPDATE_DEVICE_ICPARAMS = 17;
	/**
	 * 更新ic公钥
	 */
	public static final int UPDATE_DEVICE_ICPUBLICKEY = 18;	
	/**
	 * 使用ic55数据访问服务器（IC卡交易，第二步）
	 */
	public static final int UPDATE_IC_TC = 19;
	
	/**
	 * 刷IC卡修改初始化
	 */
	public static final int EMV_START_TRADE = 20;
	
	
}
