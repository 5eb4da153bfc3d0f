/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: printer font sizes. */
package com.newland.mtype.module.common.printer;

public enum FontType {
	DOUBLE
}
