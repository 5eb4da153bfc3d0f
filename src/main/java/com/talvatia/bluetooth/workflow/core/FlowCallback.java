package com.talvatia.bluetooth.workflow.core;

import java.util.Map;

/**
 * 任务流程的回调接口，完成一系列任务流程后回调。
 */
public interface FlowCallback{

	/**
	 * 任务完成成功，进入成功分支时调用。
	 * @param resultObject 最后一环任务的执行结果
	 */
	public boolean  onFinish(Map<String, Object> resultObject);
	
	/**
	 * 当有一个任务被中断时调用
	 * @param canceledTask 被终止的任务
	 */
	public boolean onShutdown(FlowNode canceledTask);
}
