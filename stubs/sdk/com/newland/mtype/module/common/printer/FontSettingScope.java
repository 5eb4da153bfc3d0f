/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: which font dimension a setting changes. */
package com.newland.mtype.module.common.printer;

public enum FontSettingScope {
	HEIGHT
}
