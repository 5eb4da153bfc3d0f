/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: reads a number or text typed on the terminal keypad. */
package com.newland.mtype.module.common.keyboard;

import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.lcd.DispType;

import java.util.concurrent.TimeUnit;

public interface KeyBoard {
	void readString(DispType type, String title, String msg, int minLength, int maxLength, int timeout, TimeUnit unit,
			DeviceEventListener<KeyBoardReadingEvent> listener);

	void readNumber(DispType type, String title, String msg, int minLength, int maxLength, int timeout, TimeUnit unit,
			DeviceEventListener<KeyBoardReadingEvent> listener);

	void cancelLastReading();
}
