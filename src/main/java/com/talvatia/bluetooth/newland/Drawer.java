/*
 * Callback that renders onto a device LCD using caller-supplied string parameters.
 */
package com.talvatia.bluetooth.newland;

import com.newland.mtype.module.common.lcd.LCD;

public interface Drawer {
	void draw(LCD lcd, String... params);
}
