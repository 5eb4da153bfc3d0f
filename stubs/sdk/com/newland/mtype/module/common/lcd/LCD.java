/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: the terminal screen; showMenu blocks until an item is chosen (null on cancel). */
package com.newland.mtype.module.common.lcd;

import com.newland.mtype.module.common.lcd.menu.Menu;
import com.newland.mtype.module.common.lcd.menu.MenuRoot;

import java.util.concurrent.TimeUnit;

public interface LCD {
	void clearScreen();

	void draw(String text);

	Menu showMenu(MenuRoot root, long timeout, TimeUnit unit);
}
