/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: how an input prompt is shown. */
package com.newland.mtype.module.common.lcd;

public enum DispType {
	NORMAL
}
