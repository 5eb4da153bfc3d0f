/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: MAC algorithms. */
package com.newland.mtype.module.common.pin;

public enum MacAlgorithm {
	MAC_X99
}
