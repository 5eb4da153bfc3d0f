/*
 * Card type constants keyed by a one-letter code, with a formatter that joins the names of
 * comma-separated codes and adds a card suffix.
 */
package com.talvatia.merchant.platform.entity.enums;

import com.talvatia.merchant.platform.utils.CommonUtils;

public enum EnumCrmCardType {

    JF("积分", "j"), DZ("打折", "d"), CZ("储值", "c"), UNKNOW("未知", ""),;

    /**
     * "j,c" becomes "积分储值卡": the names are joined with no separator and "卡" is appended once at
     * the end. Blank input, or a string of only commas, gives the fixed unknown-type text instead.
     */
    public static String formatTypeString(String s_cardType) {

	if (!CommonUtils.isNotBlank(s_cardType)) {
	    return "未知类型卡";
	}

	try {
	    StringBuffer sb_cardType = new StringBuffer();
	    String[] strArray_cardType = s_cardType.split(",");
	    if (strArray_cardType.length > 0) {
		for (String str : strArray_cardType) {
		    sb_cardType.append(mapTypes(str).getName());
		}
		return sb_cardType.append("卡").toString();
	    } else {
		return "未知类型卡";
	    }
	} catch (Exception e) {
	    return "未知类型卡";
	}
    }

    /**
     * Null input returns null, and any other value that does not match after trimming returns
     * UNKNOW.
     */
    public static EnumCrmCardType mapTypes(String type) {
	if (type == null) {
	    return null;
	} else if (JF.getCode().equals(type.trim())) {
	    return JF;
	} else if (DZ.getCode().equals(type.trim())) {
	    return DZ;
	} else if (CZ.getCode().equals(type.trim())) {
	    return CZ;
	} else {
	    return UNKNOW;
	}
    }

    private final String code;

    private final String name;

    EnumCrmCardType(String name, String code) {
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
