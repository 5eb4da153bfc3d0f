/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: key management (master key / session key). */
package com.newland.mtype.module.common.pin;

public enum PinManageType {
	MKSK
}
