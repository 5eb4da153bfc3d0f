/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: a button (leaf) or a sub list of a menu. */
package com.newland.mtype.module.common.lcd.menu;

public class MenuObj extends Menu {
	private MenuObj(String code, String name) {
		super(code, name);
	}

	public static MenuObj createButtonMenu(String code, String name) {
		return new MenuObj(code, name);
	}

	public static MenuObj createSubListMenu(String code, String name) {
		return new MenuObj(code, name);
	}
}
