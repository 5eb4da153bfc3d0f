/*
 * Lists the order-payment functions, each pairing a numeric code with a name string, an icon
 * drawable, a background drawable and a non-blank action string. Code lookups go through a
 * SparseArray that getAllFunctionsMap fills on first use. getAllFunctions lazily builds a list in
 * declaration order, and both collections hold all three constants.
 */
package com.talvatia.merchant.platform.entity.enums;

import android.content.Context;
import android.util.SparseArray;

import com.talvatia.merchant.platform.R;

import java.util.LinkedList;
import java.util.List;

public enum EnumOrderPaymentFunction
{
	BANK_TRANSFER(1001, R.string.order_bank_transfer, R.drawable.ic_bank_transfer, R.drawable.bg_order_purple, "com.talvatia.wpb.action.ORDER_BANK_TRANSFER"),

	ORDER_QUERY(1002, R.string.order_query, R.drawable.ic_order_query, R.drawable.bg_order_orange, "com.talvatia.wpb.action.ORDER_QUERY"),
	
	CARD_PAY(1003, R.string.card_pay, R.drawable.ic_order_query, R.drawable.bg_order_purple, "com.talvatia.wpb.action.CARD_PAY");

	/**
	 * The fourth argument is a background drawable, not a second icon. BANK_TRANSFER and CARD_PAY
	 * share bg_order_purple, and ORDER_QUERY and CARD_PAY share the ic_order_query icon.
	 */
	private EnumOrderPaymentFunction(int functionCode, int nameResId, int nomalIconResId, int functionBackground, String intentAction)
	{
		this.functionCode = functionCode;
		this.nameResId = nameResId;
		this.nomalIconResId = nomalIconResId;
		this.functionBackground = functionBackground;
		this.intentAction = intentAction;
	}

	public static EnumOrderPaymentFunction mappingEnum(int functionCode)
	{
		return getAllFunctionsMap().get(functionCode);
	}

	/**
	 * Unparseable input (null, empty, padded with spaces, non-digits or beyond int range) is
	 * caught and printed, giving null. "1003" resolves to CARD_PAY and "1004" to null.
	 */
	public static EnumOrderPaymentFunction mappingEnum(String functionCodeStr)
	{
		EnumOrderPaymentFunction status = null;

		try
		{
			int function_int_code = Integer.parseInt(functionCodeStr);
			status = getAllFunctionsMap().get(function_int_code);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return status;
	}
	
	/**
	 * Builds the list on first call and returns that same instance afterwards, in the order
	 * BANK_TRANSFER, ORDER_QUERY, CARD_PAY.
	 */
	public static List<EnumOrderPaymentFunction> getAllFunctions()
	{
		if (functionList == null)
		{
			functionList = new LinkedList<EnumOrderPaymentFunction>();
			functionList.add(BANK_TRANSFER);
			functionList.add(ORDER_QUERY);
			functionList.add(CARD_PAY);
		}
		return functionList;
	}

	public int getFunctionBackground()
	{
		return functionBackground;
	}

	public int getFunctionCode()
	{
		return functionCode;
	}

	public String getIntentAction()
	{
		return intentAction;
	}

	public String getName(Context mContext)
	{
		return mContext.getResources().getString(nameResId);
	}

	public int getNameResId()
	{
		return nameResId;
	}

	public int getNomalIconResId()
	{
		return nomalIconResId;
	}

	/**
	 * Each of the three constants has a non-blank action, so this currently returns false for all
	 * of them.
	 */
	public boolean isEmptyAction()
	{
		if (intentAction == null || intentAction.trim().length() == 0)
		{
			return true;
		} 
		else
		{
			return false;
		}
	}

	/**
	 * 背景颜色
	 */
	private final int functionBackground;

	/**
	 * 名字 res id
	 */
	private final int nameResId;

	/**
	 * 小的正常状态icon
	 */
	private final int nomalIconResId;

	/**
	 * 交易action
	 */
	private final String intentAction;

	/**
	 * 功能code
	 */
	private final int functionCode;
	
	/**
	 * 所有的功能列表
	 */
	private static LinkedList<EnumOrderPaymentFunction> functionList;
	
	private static SparseArray<EnumOrderPaymentFunction> functionMap;
	
	/**
	 * Filled once, on the first call from either mappingEnum overload or a direct caller, and
	 * returned as the same instance afterwards.
	 */
	public static SparseArray<EnumOrderPaymentFunction> getAllFunctionsMap()
	{
		if (functionMap == null)
		{
			functionMap = new SparseArray<EnumOrderPaymentFunction>();
			functionMap.put(BANK_TRANSFER.getFunctionCode(), BANK_TRANSFER);
			functionMap.put(ORDER_QUERY.getFunctionCode(), ORDER_QUERY);
			functionMap.put(CARD_PAY.getFunctionCode(), CARD_PAY);
		}
		return functionMap;
	}
}
