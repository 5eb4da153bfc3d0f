/*
 * Describes one payment action entry with integer codes for function, name, icon and background,
 * plus an action String; every int field starts at 0 until it is set.
 */
package com.talvatia.merchant.platform.entity.order;

public class OrderPaymentActionItem {
	private int functionCode;
	private int nameResId;
	private int FunctionIcon;
	private int FunctionBackground;
	private String intentAction;

	/**
	 * Returns the same FunctionIcon field as getFunctionIcon, so the two getters always agree.
	 */
	public int getActionRes() {
		return FunctionIcon;
	}

	public int getFunctionBackground() {
		return FunctionBackground;
	}

	public int getFunctionCode() {
		return functionCode;
	}

	public int getFunctionIcon() {
		return FunctionIcon;
	}

	public String getIntentAction() {
		return intentAction;
	}

	public int getNameResId() {
		return nameResId;
	}

	/**
	 * Assigns the capitalized field directly; the lowercase parameter name keeps the two distinct,
	 * so no this prefix is needed.
	 */
	public void setFunctionBackground(int functionBackground) {
		FunctionBackground = functionBackground;
	}

	public void setFunctionCode(int functionCode) {
		this.functionCode = functionCode;
	}

	public void setFunctionIcon(int functionIcon) {
		FunctionIcon = functionIcon;
	}

	public void setIntentAction(String intentAction) {
		this.intentAction = intentAction;
	}

	public void setNameResId(int nameResId) {
		this.nameResId = nameResId;
	}

}
