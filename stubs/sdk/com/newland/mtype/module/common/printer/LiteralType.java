/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: printer character sets. */
package com.newland.mtype.module.common.printer;

public enum LiteralType {
	CHINESE
}
