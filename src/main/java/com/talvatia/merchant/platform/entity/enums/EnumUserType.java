/*
 * User account types keyed by a string code. mapEnum scans values() for an exact code match and
 * falls back to BOSS, so "1" and a null code both yield BOSS.
 */
package com.talvatia.merchant.platform.entity.enums;

/**
 * 用户帐号类型
 */
public enum EnumUserType {
	
	BOSS("老板账户", "0"),
	CASHER("收银员账户", "2");
	
	private final String typeName;
	private final String typeCode;
	
	private EnumUserType(String typeName, String typeCode) {
		this.typeName = typeName;
		this.typeCode = typeCode;
	}

	public static EnumUserType mapEnum(String code){
		for (EnumUserType typeItem : EnumUserType.values()) {
			if (typeItem.getTypeCode().equals(code)) return typeItem;
		}
		return EnumUserType.BOSS;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public String getTypeName() {
		return typeName;
	}

}
