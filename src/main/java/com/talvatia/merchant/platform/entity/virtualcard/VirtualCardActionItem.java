/*
 * Describes one action entry through a name resource id, a function code, an icon resource, an
 * intent action string and a background color string. It is a plain holder with no behavior.
 */
package com.talvatia.merchant.platform.entity.virtualcard;

public class VirtualCardActionItem {
	/**
	 * @props #操作名称
	 */
	private int nameResId;

	/**
	 * @props #功能编号
	 */
	private int functionCode;

	/**
	 * @props #操作功能图标
	 */
	private int actionRes;

	/**
	 * @props #隐式Intent的Action
	 */
	private String intentAction;

	/**
	 * The color is kept as text, and no parsing or format check happens here.
	 */
	private String functionBackgroundColor;

	public int getActionRes() {
		return this.actionRes;
	}

	public String getFunctionBackgroundColor() {
		return this.functionBackgroundColor;
	}

	/**
	 * Int fields default to 0 until set, so an unset functionCode reads 0.
	 */
	public int getFunctionCode() {
		return this.functionCode;
	}

	public String getIntentAction() {
		return this.intentAction;
	}

	public int getNameResId() {
		return this.nameResId;
	}

	public void setActionRes(int actionRes) {
		this.actionRes = actionRes;
	}

	public void setFunctionBackgroundColor(String functionBackgroundColor) {
		this.functionBackgroundColor = functionBackgroundColor;
	}

	public void setFunctionCode(int functionCode) {
		this.functionCode = functionCode;
	}

	public void setIntentAction(String intentAction) {
		this.intentAction = intentAction;
	}

	public void setNameResId(int nameResId) {
		this.nameResId = nameResId;
	}
}
