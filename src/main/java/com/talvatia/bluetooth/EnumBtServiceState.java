/*
 * Service connection states, each with an explicit code from 1 to 4; valueOf(int) finds a state by
 * linear search and returns STATE_NONE for unknown codes.
 */
package com.talvatia.bluetooth;

/**
 * 蓝牙服务状态枚举
 */
public enum EnumBtServiceState {
	STATE_NONE(1),
	STATE_CONNECTING(2),
	STATE_PREPARED(3), 
	STATE_PROCESSING(4);
	

	private int code;
	
	private EnumBtServiceState(int code){
		this.code = code;
	}
	
	public static EnumBtServiceState valueOf(int codeIn){
		for(EnumBtServiceState state : EnumBtServiceState.values()){
			if(state.code==codeIn){return state;}
		}
		return STATE_NONE;
	}
	public int getCode() {
		return code;
	}
	
}
