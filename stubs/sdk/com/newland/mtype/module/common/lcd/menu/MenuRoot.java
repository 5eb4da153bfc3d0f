/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: the top of a menu. */
package com.newland.mtype.module.common.lcd.menu;

public class MenuRoot extends Menu {
	private MenuRoot() {
		super("", "");
	}

	public static MenuRoot newInstance() {
		return new MenuRoot();
	}
}
