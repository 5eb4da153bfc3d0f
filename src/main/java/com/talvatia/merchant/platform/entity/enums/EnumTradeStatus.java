/*
 * Trade status constants, each with a display name and a one-digit string code; mapStatus turns a
 * code received as text back into a constant.
 */
package com.talvatia.merchant.platform.entity.enums;

/**
 * 交易状态 0未发送，1成功，2失败，3发送中，7超时
 */
public enum EnumTradeStatus {
    UNSEND("未发送", "0"),
	SUCCESS("成功", "1"),
	SENDING("发送中", "3"),
	TIMEOUT("超时", "7"),
	FAILED("失败", "2");
	
	private final String code;
	private final String name;

    private EnumTradeStatus(String name, String code) {
        this.code = code;
        this.name = name;
    }

	/**
	 * Trims before comparing, so " 1 " gives SUCCESS; null gives null, but any other unmatched
	 * code such as "5" falls back to FAILED.
	 */
	public static EnumTradeStatus mapStatus(String code){
		EnumTradeStatus result = null;
		if (code == null)return result;
		if ("1".equals(code.trim())){
			result = SUCCESS;
		}else if ("2".equals(code.trim())){
			result = FAILED;
		}else if ("7".equals(code.trim())){
			result = TIMEOUT;
		}else if ("3".equals(code.trim())){
			result = SENDING;
		} else if ("0".equals(code.trim())){
			result = UNSEND;
		} else {
			result = FAILED;
		}
		return result;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
