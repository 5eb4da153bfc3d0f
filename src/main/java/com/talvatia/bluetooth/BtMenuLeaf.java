/*
 * A menu entry with a code and a display name and no children; its empty sub-item list and true
 * isLeaf tell code walking the menu to stop here.
 */
package com.talvatia.bluetooth;

import java.util.Collections;
import java.util.List;

/**
 * 菜单叶子项：一个可选的菜单条目，没有子项
 */
public class BtMenuLeaf implements IBtMenuItem {

	private final String code;

	private final String name;

	public BtMenuLeaf(String code, String name) {
		this.code = code;
		this.name = name;
	}

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public List<IBtMenuItem> getSubItems() {
		// Shared immutable empty list, so no children can be added to a leaf.
		return Collections.emptyList();
	}

	@Override
	public boolean isLeaf() {
		return true;
	}

	/**
	 * The name alone is shown where the item is turned into text.
	 */
	public String toString() {
		return name;
	}
}
