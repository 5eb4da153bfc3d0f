package com.talvatia.merchant.platform.entity;

import com.talvatia.merchant.platform.utils.localfunction.LocalFunction;

public class FunctionSetting implements Comparable<FunctionSetting> {
	
	private LocalFunction function;//功能
	
	private int usedCount = 0;//功能被点击的次数
	
	public FunctionSetting(LocalFunction function, int usedCount) {
		this.function = function;
		this.usedCount = usedCount;
	}
	
	/**
	 * An extra value of 2 puts this item before any item without it, whatever the counts. Otherwise higher counts come
	 * first: if this has 3 and the other has 7, the result is 4 and the other sorts earlier.
	 */
	@Override
	public int compareTo(FunctionSetting function) {
		
		boolean thisTop = 2 == this.function.getExtraValue();
		boolean otherTop = 2 == function.getFunction().getExtraValue();
		if (thisTop != otherTop) {
			//当前功能置顶
			return thisTop ? -1 : 1;
		}
		//按使用次数从多到少排列
		return function.getUsedCount() - this.getUsedCount();
	}
	
	public LocalFunction getFunction() {
		return function;
	}
	
	public int getUsedCount() {
		return usedCount;
	}

	public void setFunction(LocalFunction function) {
		this.function = function;
	}
	
	public void setUsedCount(int usedCount) {
		this.usedCount = usedCount;
	}
}
