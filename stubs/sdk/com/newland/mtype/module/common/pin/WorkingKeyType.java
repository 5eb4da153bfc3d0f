/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: kinds of working key. */
package com.newland.mtype.module.common.pin;

public enum WorkingKeyType {
	PININPUT, MAC, DATAENCRYPT
}
