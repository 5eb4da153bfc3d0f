/*
 * Notice kinds for plain text, Bluetooth and connection state changes, and execution outcomes,
 * rebuilt from an int by ordinal.
 */
package com.talvatia.bluetooth;

import com.talvatia.merchant.platform.utils.AppLog;

public enum EnumNoticeType {
	EMPTY,
	GENERAL_TEXT,
	BT_STATE_RECEIVED_DISABLE,
	CONNECT_STATE_RECEIVED_LOST,
	CONNECT_STATE_RECEIVED_FAILED,
	CONNECT_STATE_RECEIVED_SUCCESS,
	EXECUTION_FINISHED,
	EXECUTION_FAILED;
	
	/**
	 * For example, 5 yields CONNECT_STATE_RECEIVED_SUCCESS; negative or too-large numbers are
	 * logged and give EMPTY.
	 */
	public static EnumNoticeType valueOf(int oridinalNumIn){
		if(oridinalNumIn<0 || oridinalNumIn>=EnumNoticeType.values().length){
            AppLog.info("talvatiaSDK", "EnumNoticeType's method [ valueOf() ] has wrong input.");
			return EMPTY;
		}else{
			return EnumNoticeType.values()[oridinalNumIn];
		}
	}
}
