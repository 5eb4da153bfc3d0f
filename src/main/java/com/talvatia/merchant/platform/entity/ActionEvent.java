/*
 * Callback that takes an arbitrary data object and reports a boolean outcome.
 */
package com.talvatia.merchant.platform.entity;

/**
 * 针对Item的动作触发器
 *  */
public interface ActionEvent {
	public boolean onActionDone(Object actionDataList);
}
