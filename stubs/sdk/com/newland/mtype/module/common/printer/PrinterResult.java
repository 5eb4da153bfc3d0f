/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: results of a print. */
package com.newland.mtype.module.common.printer;

public enum PrinterResult {
	SUCCESS, BUSY, DATA_ERROR, FLASH_READWRITE_ERROR, GENERAL_ERROR, HEAT_LIMITED, KEY_LENGTH_ERROR, KEY_ERROR, ALGORITHM_ERROR, OUTOF_PAPER, MAC_ERROR
}
