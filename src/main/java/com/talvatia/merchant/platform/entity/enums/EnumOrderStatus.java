/*
 * Order statuses, each pairing a display name with a two-digit code string; OTHER, with an empty
 * code, is the fallback.
 */
package com.talvatia.merchant.platform.entity.enums;

public enum EnumOrderStatus {
	
	CREATE("订单已生成", "00"),
	REPEAL("订单已撤消", "01"),
	MERGE("订单已合并", "02"),
	OVERDUE("订单已过期", "03"),
	CONFIRM("订单支付中", "04"),
	FAILURE("订单支付失败", "05"),
	PAY("订单已支付", "11"),
	SHIPMENTSING("已发货", "18"),
	SHIPMENTSED("已确认收货", "19"),
	OTHER("订单状态未知", "");

	/**
	 * 订单状态编码
	 */
	private final String code;

	/**
	 * 订单状态名称
	 */
	private final String name;
	
	private EnumOrderStatus(String name, String code)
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
	 * Null input gives null, and any other unmatched code, including "" and "99", gives OTHER. The
	 * code is trimmed before each comparison, so " 11 " maps to PAY.
	 */
	public static EnumOrderStatus mapStatus(String code) {
		if (code == null) {
			return null;
		}

		if ("00".equals(code.trim())) {
			return CREATE;
		} else if ("01".equals(code.trim())) {
			return REPEAL;
		} else if ("02".equals(code.trim())) {
			return MERGE;
		} else if ("03".equals(code.trim())) {
			return OVERDUE;
		} else if ("04".equals(code.trim())) {
			return CONFIRM;
		} else if ("05".equals(code.trim())) {
			return FAILURE;
		} else if ("11".equals(code.trim())) {
			return PAY;
		} else if ("18".equals(code.trim())) {
			return SHIPMENTSING;
		} else if ("19".equals(code.trim())) {
			return SHIPMENTSED;
		}else {
			return OTHER;
		}

	}
	
}
