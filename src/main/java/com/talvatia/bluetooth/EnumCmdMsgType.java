/*
 * Result types for command messages, rebuilt from an int by ordinal; out-of-range numbers are
 * logged and mapped to EMPTY, so constant order matters.
 */
package com.talvatia.bluetooth;

import com.talvatia.merchant.platform.utils.AppLog;

public enum EnumCmdMsgType {
	EMPTY,
	FAILURE,
	SUCCESS,
	CONN_BTPOS_RESULT,
	CURRENT_DOING_MSG;
	
	public static EnumCmdMsgType valueOf(int oridinalNumIn){
		if(oridinalNumIn<0 || oridinalNumIn>=EnumCmdMsgType.values().length){
            AppLog.info("talvatiaSDK", "EnumCmdMsgType's method [ valueOf() ] has wrong input.");
			return EMPTY;
		}else{
			return EnumCmdMsgType.values()[oridinalNumIn];
		}
	}
}
