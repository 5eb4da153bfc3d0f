/*
 * Identity document types, pairing a code string with a display name, plus a lookup from display
 * name to constant.
 */
package com.talvatia.merchant.platform.entity.enums;

public enum EnumCredentialType {

    ID_CARD("0", "身份证"), PASSPORT("1", "护照"), MILITARY_ID("2", "军官证"), CARD_SOLDIERS(
	    "3", "士兵证"), HVPS("4", "回乡证"), ACCOUNTS("5", "户口本"), FOREIGN_PASSPORT(
	    "6", "外国护照"), OTHER("7", "其他"),;

    /**
     * Matches the trimmed input against each display name rather than the code, so " 护照 " gives
     * PASSPORT while "1" reaches the final branch. Any unmatched non-null input yields ID_CARD,
     * and only null yields null.
     */
    public static EnumCredentialType mapStatus(String status) {
	if (status == null) {
	    return null;
	} else if ("身份证".equals(status.trim())) {
	    return ID_CARD;
	} else if ("护照".equals(status.trim())) {
	    return PASSPORT;
	} else if ("军官证".equals(status.trim())) {
	    return MILITARY_ID;
	} else if ("士兵证".equals(status.trim())) {
	    return CARD_SOLDIERS;
	} else if ("回乡证".equals(status.trim())) {
	    return HVPS;
	} else if ("户口本".equals(status.trim())) {
	    return ACCOUNTS;
	} else if ("外国护照".equals(status.trim())) {
	    return FOREIGN_PASSPORT;
	} else if ("其他".equals(status.trim())) {
	    return OTHER;
	} else {
	    return ID_CARD;
	}
    }

    private String credCode;

    private String credName;

    EnumCredentialType(String credCode, String credName) {
	this.credCode = credCode;
	this.credName = credName;
    }

    public String getCredCode() {
	return credCode;
    }

    public String getCredName() {
	return credName;
    }
}
