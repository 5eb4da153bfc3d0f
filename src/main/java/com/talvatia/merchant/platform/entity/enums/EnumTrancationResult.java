/*
 * Transaction result constants with an int code and a display name, resolvable from either an int
 * or a string code. Codes 0 and 3 share the same name but stay distinct constants.
 */
package com.talvatia.merchant.platform.entity.enums;

/**
 * 交易结果 0未发送，1成功，2失败，3未发送，7超时
 */
public enum EnumTrancationResult {
	UNSEND_0(0, "未发送"),
	SUCCESS(1, "成功"),
	FAILED(2, "失败"),
	UNSEND_3(3, "未发送"),
	TIMEOUT(7, "超时");
	
	private int code;
	private String name;
	
	private EnumTrancationResult(int code, String name) {
		this.code = code;
		this.name = name;
	}

    /**
     * Any code outside 0, 1, 2, 3 and 7, such as 5, returns null rather than a fallback constant.
     */
    public static EnumTrancationResult mapEnum(int code){
        EnumTrancationResult result = null;
        switch (code){
            case 0:
                result = UNSEND_0;
                break;
            case 1:
                result = SUCCESS;
                break;
            case 2:
                result = FAILED;
                break;
            case 3:
                result = UNSEND_3;
                break;
            case 7:
                result = TIMEOUT;
                break;
        }
        return result;
    }

	/**
	 * Matches without trimming, so " 1" or null returns null.
	 */
	public static EnumTrancationResult mapEnum(String code){
		EnumTrancationResult result = null;
		
		if ("0".equals(code)){
			result = UNSEND_0;
		}else if ("1".equals(code)){
			result = SUCCESS;
		}else if ("2".equals(code)){
			result = FAILED;
		}else if ("3".equals(code)){
			result = UNSEND_3;
		}else if ("7".equals(code)){
			result = TIMEOUT;
		}

		return result;
	}

	public int getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	/**
	 * Changes the single shared constant for the whole process. mapEnum still matches on its fixed
	 * literals, so after setCode(9) on SUCCESS, mapEnum(1) still returns SUCCESS.
	 */
	public void setCode(int code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}
}
