/*
 * E-ticket states keyed by two-digit code strings. formatTypeString splits a comma-separated list
 * of codes and concatenates the display names that mapTypes resolves.
 */
package com.talvatia.merchant.platform.entity.enums;

import com.talvatia.merchant.platform.utils.CommonUtils;

public enum EnumETicketType {

    INEFFECTIVE("未失效", "00"), HAS_USED("已使用", "02"), NOT_USE("未使用", "05"), IS_FAILURE(
	    "已失效", "13"), REFUNDING("退款中", "12"), HAVE_REFUND("已退款", "14"), UNKNOW(
	    "未知", ""), ;

    /**
     * "02, 14" yields "已使用已退款" because mapTypes trims each token, and the names are joined without
     * separators. Blank input, or input of only commas, returns the unknown-status text.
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
     * Compares exact strings, so "2" does not match "02" and returns UNKNOW. Codes are not in
     * numeric order across the constants ("12" is REFUNDING, "13" is IS_FAILURE). Null returns
     * null.
     */
    public static EnumETicketType mapTypes(String status) {
	if (status == null) {
	    return null;
	} else if (INEFFECTIVE.getCode().equals(status.trim())) {
	    return INEFFECTIVE;
	} else if (HAS_USED.getCode().equals(status.trim())) {
	    return HAS_USED;
	} else if (NOT_USE.getCode().equals(status.trim())) {
	    return NOT_USE;
	} else if (IS_FAILURE.getCode().equals(status.trim())) {
	    return IS_FAILURE;
	} else if (REFUNDING.getCode().equals(status.trim())) {
	    return REFUNDING;
	} else if (HAVE_REFUND.getCode().equals(status.trim())) {
	    return HAVE_REFUND;
	} else {
	    return UNKNOW;
	}
    }

    private final String code;

    private final String name;

    EnumETicketType(String name, String code) {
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
