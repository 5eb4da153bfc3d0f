package com.talvatia.merchant.platform.utils.localfunction;

import android.graphics.drawable.Drawable;

import java.util.Map;

/**
 * Contract for a local function entry: a command code, a title and an icon chosen by type id, a
 * status, and an integer extra value.
 */
public interface LocalFunction {
	
	/**
	 * 方法的命令代码
	 */
	int getCode();
	
	/**
	 * 获取标题
	 */
	String getTitle(int typeId);
	
	/**
	 * 设置额外扩展值
	 * 
	 * @param value
	 */
	void setExtraValue(Object value);
	
	/**
	 * 执行方法动作
	 * 
	 * @param params 参数
	 * @return 是否执行
	 */
	boolean perform(Map params);
	
	/**
	 * 获取额外扩展值
	 */
	int getExtraValue();
	
	/**
	 * 获取图标对象
	 * 
	 * @param typeId
	 */
	Drawable getIcon(int typeId);
	
	/**
	 * 设置该功能当前状态
	 * 
	 * @param status
	 */
	void setStatus(Object status);
	
	/**
	 * 获取该功能当前状态
	 */
	int getStatus();
}
