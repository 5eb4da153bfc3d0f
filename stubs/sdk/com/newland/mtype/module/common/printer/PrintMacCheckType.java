/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: how the printer checks a MAC before printing. */
package com.newland.mtype.module.common.printer;

public enum PrintMacCheckType {
	MAC_X99
}
