/*
 * Extra states that qualify a command's outcome, such as printer availability, swipe success or
 * failure and the kind of balance query, converted from an int by ordinal with EMPTY as the
 * fallback.
 */
package com.talvatia.bluetooth;

import com.talvatia.merchant.platform.utils.AppLog;

public enum EnumExtraCmdState {
	/** 空状态 */
	EMPTY,
	/** 无打印机设备 */
	NO_PRINT_DEVICE,
	/** 打印机设备自有 */
	OWN_PRINT_DEVICE,
	/** 没打印但可打印MAC
	 *  比如，无打印机，刷卡成功后打印消费单时就是这种状态；
	 * */
	NO_PRINT_BUT_CAN_LAST_PRINT,
	/** 打印MAC失败提示 */
	PRINT_MAC_FAILURE,
	/** 大客户刷卡交易 */
	MONEY_MORE_1000,
	/** 小客户刷卡交易 */
	MONEY_LESS_1000,
	/**小额刷卡*/
	COMMON_TRADE,
	/**一般商户余额查询 */
	COMMON_CARDBALANCE,
	/**联迪商户余额查询使用同一个方法 */
	FINANCE_CARDBALANCE,
	/** 刷卡失败状态 */
	FLUSHES_FAIL,
	/** 刷卡成功状态 */
	FLUSHES_SUCC,
	/** 指令打印测试状态：无MAC */
	WITH_MONEY_PRINT_TEST,
	/** 指令打印测试状态：含MAC */
	WITH_SIGN_PRINT_TEST,
	/**流水查询*/
	FLOW_SUCC,
	FLOW_FAIL,
	/**检查联迪端口是否连接
	 * 一个命令多个操作顺序执行 */
	LIANDI_PORT_CONNECT
	;
	/**
	 * Because lookup goes by ordinal (e.g. 1 gives NO_PRINT_DEVICE), adding constants anywhere but
	 * the end shifts every later mapping.
	 */
	public static EnumExtraCmdState valueOf(int oridinalNumIn){
		if(oridinalNumIn<0 || oridinalNumIn>=EnumExtraCmdState.values().length){
            AppLog.info("talvatiaSDK", "EnumExtraCmdState's method [ valueOf() ] has wrong input.");
			return EMPTY;
		}else{
			return EnumExtraCmdState.values()[oridinalNumIn];
		}
	}
}
