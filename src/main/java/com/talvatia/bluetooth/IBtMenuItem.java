/*
 * Menu tree node with a code, a display name and child items.
 */
package com.talvatia.bluetooth;

import java.util.List;

/**
 * 菜单项接口
 */
public interface IBtMenuItem {
	public String getCode();
	
	public String getName();
	
	public List<IBtMenuItem> getSubItems(); 
	
	public boolean isLeaf();
 
}
