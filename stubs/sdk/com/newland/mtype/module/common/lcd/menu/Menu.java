/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: a menu entry with a code, a name and sub entries. */
package com.newland.mtype.module.common.lcd.menu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Menu {
	private final String code;
	private final String name;
	private final List<Menu> subMenus = new ArrayList<Menu>();

	protected Menu(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public void addSubMenu(Menu menu) {
		subMenus.add(menu);
	}

	/** Sub entries in the order added (used by the terminal to show them). */
	public List<Menu> getSubMenus() {
		return Collections.unmodifiableList(subMenus);
	}

	public String getECode() {
		return code;
	}

	public String getMenuName() {
		return name;
	}
}
