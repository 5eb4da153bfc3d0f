/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: printer states. */
package com.newland.mtype.module.common.printer;

public enum PrinterStatus {
	NORMAL, BUSY, FLASH_READWRITE_ERROR, HEAT_LIMITED, OUTOF_PAPER
}
