/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: the modules of a terminal. */
package com.newland.mtype;

public enum ModuleType {
	COMMON_CARDREADER, COMMON_EMV, COMMON_ICCARD, COMMON_KEYBOARD, COMMON_LCD, COMMON_PININPUT, COMMON_PRINTER, COMMON_SWIPER
}
