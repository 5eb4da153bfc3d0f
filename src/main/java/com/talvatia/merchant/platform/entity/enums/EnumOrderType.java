/*
 * Order types keyed by a code string, each with a display name and an icon resource; ALL uses an
 * empty code.
 */
package com.talvatia.merchant.platform.entity.enums;

public enum EnumOrderType
{
	ALL("", "全部", 0),
	
	BCARD_TRANSFER("PT13", "银行卡转帐", 0),
	
	FUND_RECHARGE("PY59", "富余宝充值",0);
	
	private String code;
	private String name;
	private int iconRes;

	private EnumOrderType(String code, String name, int iconRes)
	{
		this.code = code;
		this.name = name;
		this.iconRes = iconRes;
	}

	public String getCode()
	{
		return code;
	}

	public int getIconRes()
	{
		return iconRes;
	}

	public String getName()
	{
		return name;
	}
	
	/**
	 * An instance method, so it must be called on some constant. It returns the first constant
	 * whose code equals the argument, so "PT13" gives BCARD_TRANSFER, "" gives ALL, and null or an
	 * unknown code gives null.
	 */
	public EnumOrderType mapEnum(String code)
	{
		for(EnumOrderType type: EnumOrderType.values())
		{
			if(type.getCode().equals(code))
			{
				return type;
			}
		}
		
		return null;
	}

	/**
	 * Changes the constant itself, so every user of that constant sees the new code, and mapEnum
	 * matches against it.
	 */
	public void setCode(String code)
	{
		this.code = code;
	}

	public void setIconRes(int iconRes)
	{
		this.iconRes = iconRes;
	}

	public void setName(String name)
	{
		this.name = name;
	}
}
