/*
 * Message types, each pairing a lowercase name with a numeric code string. Codes run from "1" to
 * "5", plus "21" for COMMON, and OTHERS carries the name "url".
 */
package com.talvatia.merchant.platform.entity.enums;

/**
 * 消息类型枚举
 */
public enum EnumMsgType
{
	/**
	 * 文字
	 */
	TEXT("text", "1"),

	/**
	 * 功能
	 */
	FUNCTION("function", "2"),

	/**
	 * 图片
	 */
	IMAGE("image", "3"),

	/**
	 * html
	 */
	HTML("html", "4"),

	/**
	 * url
	 */
	OTHERS("url", "5"),
	
	/**
	 * common
	 */
	COMMON("common", "21");

	/**
	 * Arguments are name then code, so TEXT gets name "text" and code "1".
	 */
	private EnumMsgType(String name, String code)
	{
		this.code = code;
		this.name = name;
	}

	public String getCode()
	{
		return code;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * 消息类型编码
	 */
	private final String code;

	/**
	 * 消息类型名称
	 */
	private final String name;
}
