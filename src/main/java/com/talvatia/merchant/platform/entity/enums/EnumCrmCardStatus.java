/*
 * Card status constants keyed by a one-letter code. formatTypeString turns a comma-separated code
 * list into concatenated display names by resolving each token through mapTypes.
 */
package com.talvatia.merchant.platform.entity.enums;

import com.talvatia.merchant.platform.utils.CommonUtils;

public enum EnumCrmCardStatus {

    YX("有效", "I"), WKK("未开卡", "R"), TK("退卡", "X"), DJ("冻结", "S"), UNKNOW(
	    "未知", ""),;

    /**
     * For "I,S" this returns "有效冻结", and an unknown token such as "Z" contributes UNKNOW's name.
     * Input rejected by CommonUtils.isNotBlank returns the fixed unknown-status text, as does
     * input made only of commas, because split then yields no tokens.
     */
    public static String formatTypeString(String s_cardStatus) {

	if (!CommonUtils.isNotBlank(s_cardStatus)) {
	    return "未知状态";
	}

	try {
	    StringBuffer sb_cardStatus = new StringBuffer();
	    String[] strArray_cardStatus = s_cardStatus.split(",");
	    if (strArray_cardStatus.length > 0) {
		for (String str : strArray_cardStatus) {
		    sb_cardStatus.append(mapTypes(str).getName());
		}
		return sb_cardStatus.toString();
	    } else {
		return "未知状态";
	    }
	} catch (Exception e) {
	    return "未知状态";
	}
    }

    /**
     * Trims before comparing, so " R" matches WKK. Unmatched tokens, including an empty one, reach
     * UNKNOW through the else branch rather than by matching its empty code.
     */
    public static EnumCrmCardStatus mapTypes(String status) {
	if (status == null) {
	    return null;
	} else if (YX.getCode().equals(status.trim())) {
	    return YX;
	} else if (WKK.getCode().equals(status.trim())) {
	    return WKK;
	} else if (TK.getCode().equals(status.trim())) {
	    return TK;
	} else if (DJ.getCode().equals(status.trim())) {
	    return DJ;
	} else {
	    return UNKNOW;
	}
    }

    private final String code;

    private final String name;

    EnumCrmCardStatus(String name, String code) {
	this.code = code;
	this.name = name;
    }

    public String getCode() {
	return code;
    }

    public String getName() {
	return name;
    }
}
