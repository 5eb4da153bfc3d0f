package com.talvatia.merchant.platform.entity;

/**
 * A row of a function list: its title and icon.
 */
public class FunctionItem {

	private String name;
	private int iconRes;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIconRes() {
		return iconRes;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}
}
